/*
 * Runs the scan features end to end against a local HTTP server that StandInServer.start serves
 * from stubs/server, on the port in scan_server_url. Before each test two packages are installed
 * whose APK files are written under target. The tests then drive the home, scan, result and
 * new-app dialog screens. Robolectric does not launch activities or services that the code starts,
 * so each is built by hand from the intent taken from a shadow. Background work is awaited by
 * polling with waitFor, which also idles the main looper.
 */
package com.brivanix.antivitus.antivitusapplication.antivirus;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.*;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.antivirus.activity.*;
import com.brivanix.antivitus.antivitusapplication.antivirus.entity.*;
import com.brivanix.antivitus.antivitusapplication.recommend.AsyncDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import util.common.ScanTimeStore;
import util.common.TimeFormatter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A scan counts as finished once it stores a non-zero time, because ScanTimeStore uses 0 for
     * no scan yet.
     */
    private final BooleanSupplier scanned = () -> ScanTimeStore.getLastScanTime(app) != 0;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The port is read from the app's own scan URL, so requests from the app reach this
        // server.
        int port = Uri.parse(app.getString(R.string.scan_server_url)).getPort();
        server = StandInServer.start(port, new File("stubs/server"));
        // The expected verdicts and labels in the tests below rest on these two installs.
        install("com.example.safe", "Safe App", "harmless\n");
        install("com.example.bad", "Bad App", "stand-in infected sample\n");
    }

    @After
    public void stopServer() {
        // Stops with no delay so the next test can bind the same port.
        server.stop(0);
    }

    @Test
    public void scanListsVerdictsAndHomeShowsLastScan() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView lv = scan(main, scanned).findViewById(R.id.lv);
        // Row order is sorted by rows(), so the assertion holds whatever order the adapter uses.
        assertEquals("{Bad App=2 engine(s) found a threat red, Safe App=Safe black}", rows(lv));
        // Moves the home screen out of and back into the started state, so it reads the newly
        // stored scan time.
        main.pause().stop().restart();
        TextView last = main.get().findViewById(R.id.tv_last_scan_time);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertEquals("Last scan: " + TimeFormatter.formatTime(ScanTimeStore.getLastScanTime(app)), last.getText());
    }

    @Test
    public void resultListsEnginesAndUninstallRemovesRow() throws Exception {
        MD5Activity scan = scan(Robolectric.buildActivity(MainActivity.class).setup(), scanned);
        ListView lv = scan.findViewById(R.id.lv);
        // The adapter's order is not fixed, so the Bad App row's position is found from the first
        // row's name.
        int bad = "Bad App".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_name)) ? 0 : 1;
        lv.performItemClick(null, bad, 0);
        Intent open = shadowOf(scan).getNextStartedActivity();
        // Writing the entity to a Parcel and reading it back checks that the fields the result
        // screen needs survive parcelling.
        Parcel parcel = Parcel.obtain();
        ((MD5Entity) open.getParcelableExtra("entity")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = new Intent(open).putExtra("entity", MD5Entity.CREATOR.createFromParcel(parcel));
        MD5ResultActivity result = Robolectric.buildActivity(MD5ResultActivity.class, copy).setup().get();
        assertEquals("Bad App", ((TextView) result.findViewById(R.id.tv_name)).getText());
        assertNotNull(((ImageView) result.findViewById(R.id.iv_icon)).getDrawable());
        assertEquals("{EngineA=Android.Trojan.FakeInst red, EngineB=safe black, EngineC=Adware.Sample.B red}",
                rows((ListView) result.findViewById(R.id.lv)));

        result.findViewById(R.id.bt_uninstall).performClick();
        Intent delete = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:com.example.bad", delete.getAction() + " " + delete.getData());
        // While the package is still installed, a returned result leaves the screen's result code
        // at RESULT_CANCELED.
        shadowOf(result).receiveResult(delete, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
        // After the package is removed, the same cancelled result gives RESULT_OK and finishes the
        // screen. The result screen therefore decides by whether the package is still installed,
        // not by the code it receives.
        shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
        shadowOf(result).receiveResult(delete, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());
        // The scan screen ignores a cancelled result and removes the row only on RESULT_OK.
        shadowOf(scan).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertFalse(scan.isFinishing());
        shadowOf(scan).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("{Safe App=Safe black}", rows(lv));
    }

    @Test
    public void unlistedAppShowsNoEngineTextAndWithoutEntityCloses() throws Exception {
        MD5Activity scan = scan(Robolectric.buildActivity(MainActivity.class).setup(), scanned);
        ListView lv = scan.findViewById(R.id.lv);
        // Selects the Safe App row, whose package has no engine list.
        lv.performItemClick(null, "Safe App".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_name)) ? 0 : 1, 0);
        MD5ResultActivity result = Robolectric.buildActivity(MD5ResultActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.app_scan_result_safe), text(result.getWindow().getDecorView(), R.id.tv_safe));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_safe).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.lv).getVisibility());
        // Started without extras, the result screen finishes at once.
        assertTrue(Robolectric.buildActivity(MD5ResultActivity.class).setup().get().isFinishing());
    }

    @Test
    public void scanServiceErrorShowsToast() throws Exception {
        // With the server down, the scan ends with an error toast, so the wait condition is the
        // toast rather than a stored time.
        server.stop(0);
        scan(Robolectric.buildActivity(MainActivity.class).setup(), () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.scan_service_error), ShadowToast.getTextOfLatestToast());
        // A failed scan must leave the stored time at 0.
        assertEquals(0, ScanTimeStore.getLastScanTime(app));
    }

    @Test
    public void newAppIsCheckedAndShownInDialog() throws Exception {
        CheckNewAppDialogActivity dialog = Robolectric.buildActivity(CheckNewAppDialogActivity.class, added("com.example.bad", false)).setup().get();
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_logo)).getDrawable());
        // The last field is the uninstall button's visibility: 0 is VISIBLE and 8 is GONE.
        assertEquals("Bad App|Bad App may put your security at risk|Ignore|0", dialogTexts(dialog));
        Intent safe = added("com.example.safe", false);
        // The dialog is started from a broadcast receiver, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((safe.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Safe App|Safe App is safe|OK|8", dialogTexts(Robolectric.buildActivity(CheckNewAppDialogActivity.class, safe).setup().get()));
        // A package that is replacing an earlier install, an unknown package, and a failed server
        // call each open no dialog.
        assertNull(added("com.example.bad", true));
        assertNull(added("com.example.gone", false));
        server.stop(0);
        assertNull(added("com.example.bad", false));
        // Built directly for an unknown package, the dialog falls back to the package name and
        // shows no logo.
        dialog = dialog("com.example.gone", false);
        assertEquals("com.example.gone|com.example.gone is safe|OK|8", dialogTexts(dialog));
        assertNull(((ImageView) dialog.findViewById(R.id.iv_logo)).getDrawable());
    }

    @Test
    public void recommendDownloadsAndOpensInstaller() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_recommend).performClick();
        // The started service is only recorded, so it is created and given a start command by
        // hand.
        Robolectric.buildService(AsyncDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The installer must receive the file the server holds, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/recommend.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    private void install(String pkg, String label, String content) throws Exception {
        // The scan reads the file that sourceDir points to, so each test package's APK content is
        // whatever is written here.
        File apk = new File("target", pkg + ".apk");
        Files.write(apk.toPath(), content.getBytes());
        PackageInfo info = new PackageInfo();
        ApplicationInfo ai = info.applicationInfo = new ApplicationInfo();
        info.packageName = ai.packageName = pkg;
        // nonLocalizedLabel is the name shown in rows and dialogs, such as "Bad App".
        ai.nonLocalizedLabel = label;
        ai.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps the home screen's scan button, opens the scan screen and waits until done. */
    private MD5Activity scan(ActivityController<MainActivity> main, BooleanSupplier done) throws Exception {
        main.get().findViewById(R.id.iv_stay_big_round).performClick();
        // Consumes the intent the click queued; the scan screen is then built from it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        MD5Activity scan = Robolectric.buildActivity(MD5Activity.class, intent).setup().get();
        waitFor(done);
        return scan;
    }

    /**
     * Sends PACKAGE_ADDED for pkg to the receiver that the manifest registers for it (addressed by
     * class: Robolectric's manifest filters keep no data scheme), waits for it to end and answers
     * the activity it opened.
     */
    private Intent added(String pkg, boolean replacing) throws Exception {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED);
        // Uses the first receiver that the manifest registers for the action.
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(intent).get(0);
        app.sendBroadcast(intent.setClass(app, receiver.getClass()).setData(Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        // Runs onReceive, which is dispatched on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // A receiver that called goAsync finishes on another thread, so its pending result is
        // awaited for up to 5 seconds.
        if (shadowOf(receiver).wentAsync()) {
            ((ShadowBroadcastPendingResult) Shadow.extract(shadowOf(receiver).getOriginalPendingResult())).getFuture().get(5, TimeUnit.SECONDS);
        }
        // Null when the receiver started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private CheckNewAppDialogActivity dialog(String pkg, boolean hasAnti) {
        // Starts the dialog with the extras set by hand, without going through the receiver or the
        // server.
        Intent intent = new Intent(app, CheckNewAppDialogActivity.class)
                .putExtra("packageName", pkg).putExtra("hasAnti", hasAnti);
        return Robolectric.buildActivity(CheckNewAppDialogActivity.class, intent).setup().get();
    }

    private static String dialogTexts(Activity a) {
        View v = a.getWindow().getDecorView();
        return text(v, R.id.tv_app_name) + "|" + text(v, R.id.tv_message) + "|" + text(v, R.id.tv_ok)
                + "|" + a.findViewById(R.id.tv_uninstall).getVisibility();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, and idles the main looper each
        // round so that results posted from background threads run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check makes a timeout fail the test instead of letting it go on.
        assertTrue(done.getAsBoolean());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row as "name=result colour", sorted by name. */
    private String rows(ListView lv) {
        // The TreeMap sorts rows by name, so the string does not depend on adapter order.
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            int color = ((TextView) row.findViewById(R.id.tv_result)).getCurrentTextColor();
            // Any colour other than the two known ones is marked "?" with no leading space, so the
            // mismatch shows in the assertion.
            String c = color == app.getColor(R.color.red) ? " red" : color == app.getColor(R.color.text_black) ? " black" : "?";
            rows.put(text(row, R.id.tv_name), text(row, R.id.tv_result) + c);
        }
        return rows.toString();
    }
}
