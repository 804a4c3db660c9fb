/*
 * Runs the memory cleaner screen against a prepared ActivityManager and PackageManager: total and
 * free memory, running services with their pids, and installed packages with labels. open()
 * reaches the screen through the home tile and waits for its scan to finish. Tests then read the
 * list rows, the usage figures and the clean button, or press clean and check which packages were
 * killed. Services added by app() accumulate in one list per test. A boosted flag stored through
 * PrefsHelper with a ten-minute life decides whether a reopened screen scans again.
 */
package com.brivanix.antivitus.antivitusapplication.clean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import util.common.PrefsHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** util.common is instrumented so PrefsHelper's clock follows the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanMemoryActivityTest.PssShadow.class, instrumentedPackages = "util.common")
public class CleanMemoryActivityTest {

    /** The device's per-process memory: pid N has a total PSS of N MiB. */
    @Implements(ActivityManager.class)
    public static class PssShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // PSS fields count KiB, so pid 300 gives 307200 KiB, which is 300 MiB; only pids[0] is
            // answered, with one entry per call.
            info.otherPss = pids[0] * 1024;
            return new Debug.MemoryInfo[]{info};
        }
    }

    private static final long MIB = 1024 * 1024;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowActivityManager am = shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE));
    private final ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    private Activity screen;

    @Before
    public void memory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4 GB total with 1 GB free leaves 3 GB used, the 75% the screen shows.
        info.totalMem = 4000000000L;
        info.availMem = 1000000000L;
        am.setMemoryInfo(info);
    }

    /** A running service; a null label adds it to an installed package. */
    private void app(String pkg, String label, int pid) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        // Only labelled entries install a package; a null label relies on the package already
        // being installed.
        if (label != null) pm.installPackage(p);
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.service = new ComponentName(pkg, pkg + ".S");
        s.pid = pid;
        services.add(s);
        // The whole list is handed over again, so each call adds one service to those already
        // running.
        am.setServices(services);
    }

    private void runningApps() {
        app("com.small", "Small", 100);
        // The largest app, at 300 MiB, with a label longer than the screen shows.
        app("com.big", "A very long app name", 300);
        // A second service of com.small at 120 MiB; the list still shows com.small once, at the
        // 100 MiB of its first service.
        app("com.small", null, 120);
        // This app itself at 50 MiB; it is listed but starts unchecked.
        app(ctx.getPackageName(), null, 50);
    }

    /** Opens the screen from the home screen's clean tile and lets the scan and its counter end. */
    private void open() throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = home.get();
        main.findViewById(R.id.rl_clean).performClick();
        // Stops home as if the user left it, before the clean screen is built from the intent the
        // tile started.
        home.pause().stop();
        screen = Robolectric.buildActivity(CleanMemoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The scan finishes in real time, so this waits up to 500 rounds of 10 ms, draining the
        // main looper each round, until the list has an adapter or the clean panel is hidden.
        for (int i = 0; i < 500 && list().getAdapter() == null && view(R.id.rl_clean).isShown(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Then 4 s of looper time lets the counter and any delayed posts run out.
        idle(4000);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ListView list() {
        return (ListView) view(R.id.lv_process);
    }

    private View row(int i) {
        // Child views exist only after layout, and only for rows on screen.
        return list().getChildAt(i);
    }

    private String size(long bytes) {
        // Formats bytes the same way the screen does, so expected sizes match its text.
        return Formatter.formatFileSize(ctx, bytes);
    }

    @Test
    public void scanShowsMemoryAndListsAppsLargestFirst() throws Exception {
        runningApps();
        open();
        assertEquals("75", text(R.id.tv_memory));
        // Used memory is total minus available: 4000000000 − 1000000000 = 3000000000.
        assertEquals(size(3000000000L) + "/" + size(4000000000L), text(R.id.tv_memory_message));
        assertEquals(0.75f, ((WaveView) view(R.id.wv)).getLevel(), 0.001f);
        assertEquals(3, list().getCount());
        View big = row(0);
        // The name is cut to its first 16 characters.
        assertEquals("A very long app ", ((TextView) big.findViewById(R.id.tv_item_process_name)).getText());
        assertEquals(size(300 * MIB), ((TextView) big.findViewById(R.id.tv_item_process_size)).getText());
        assertTrue(((CheckBox) big.findViewById(R.id.cb_process)).isChecked());
        assertNotNull(((ImageView) big.findViewById(R.id.iv_process_icon)).getDrawable());
        // Row 2 is this app's own entry, the only one not checked.
        assertFalse(((CheckBox) row(2).findViewById(R.id.cb_process)).isChecked());
        // 300 + 100 MiB of checked apps; this app's 50 MiB is left out.
        assertEquals("Clean up (400M)", text(R.id.tv_clean_up));
        assertTrue(view(R.id.tv_clean_up).isEnabled());
    }

    @Test
    public void nothingRunningSlidesUpTheFinishedPanel() throws Exception {
        open();
        // With no apps found, the button shows no size, and the finished panel replaces the
        // cleaning panel.
        assertEquals("Clean up", text(R.id.tv_clean_up));
        assertEquals(View.GONE, view(R.id.rl_clean).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.sv_ad).getVisibility());
    }

    @Test
    public void checkboxesChangeTheTotal() throws Exception {
        runningApps();
        open();
        // Unchecking the 300 MiB app leaves 100; checking this app's 50 raises the total to 150.
        row(0).findViewById(R.id.cb_process).performClick();
        assertEquals("Clean up (100M)", text(R.id.tv_clean_up));
        row(2).findViewById(R.id.cb_process).performClick();
        assertEquals("Clean up (150M)", text(R.id.tv_clean_up));
    }

    @Test
    public void cleanKillsCheckedAppsAndTellsTheFreedMemory() throws Exception {
        runningApps();
        open();
        view(R.id.tv_clean_up).performClick();
        idle(4000);
        // Both checked apps are killed, and com.small is the last one, so it is the package the
        // activity manager records.
        assertEquals(2, CleanMemoryActivity.killedProcesses.size());
        assertEquals("com.small", am.getBackgroundPackage());
        assertEquals(400 * MIB, CleanMemoryActivity.releasedMemory);
        // The wave empties after cleaning, while the percentage still reads 75 because the memory
        // figures set here never change.
        assertEquals(0f, ((WaveView) view(R.id.wv)).getLevel(), 0.001f);
        assertEquals("75", text(R.id.tv_memory));
        assertEquals(size(400 * MIB) + " freed", text(R.id.tv_ad_success));
        assertEquals(View.GONE, view(R.id.rl_clean).getVisibility());
    }

    @Test
    public void againWithinTenMinutesShowsBoostedThenScans() throws Exception {
        runningApps();
        open();
        view(R.id.tv_clean_up).performClick();
        // Nine minutes after a clean the boosted flag still holds, so reopening shows the boosted
        // message and does not scan.
        idle(9 * 60000);
        open();
        assertEquals("Your phone is already boosted", text(R.id.tv_ad_success));
        assertNull(list().getAdapter());
        // At ten minutes the flag lapses, so a fresh open scans and lists the three apps again.
        idle(60000);
        open();
        assertEquals(3, list().getCount());
        assertTrue(view(R.id.rl_clean).isShown());
    }

    @Test
    public void flashlightOfferInstallsOrOpens() throws Exception {
        open();
        assertEquals("Install", text(R.id.tv_flash_install));
        view(R.id.tv_flash_install).performClick();
        // With nothing able to open market links, the install button goes to the web store.
        assertEquals("play.google.com", shadowOf(screen).getNextStartedActivity().getData().getHost());
        ComponentName store = new ComponentName("com.store", "com.store.Main");
        // A store activity that handles market: URIs makes the next tap use a market link instead.
        pm.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        pm.addIntentFilterForActivity(store, market);
        view(R.id.ll_flash_ad).performClick();
        assertEquals("market", shadowOf(screen).getNextStartedActivity().getScheme());

        // Once the flashlight package has a launcher activity, reopening the screen offers Open,
        // and tapping it starts that activity.
        ComponentName light = new ComponentName("com.apptool.flashlight27", "com.apptool.flashlight27.Main");
        pm.addActivityIfNotPresent(light);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(light, launcher);
        open();
        assertEquals("Open", text(R.id.tv_flash_install));
        view(R.id.tv_flash_install).performClick();
        assertEquals(light, shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void flagWithLifetimeHoldsForItsMinutesOnly() {
        PrefsHelper prefs = PrefsHelper.getInstance(ctx);
        // A 10-minute lifetime keeps the value through 599999 ms and drops it at 600000 ms.
        prefs.putBoolean("k", true, 10);
        idle(10 * 60000 - 1);
        assertTrue(prefs.getBoolean("k", false));
        idle(1);
        assertFalse(prefs.getBoolean("k", false));
        // Without a lifetime, the value still holds an hour later.
        prefs.putBoolean("k", true);
        idle(60 * 60000);
        assertTrue(prefs.getBoolean("k", false));
    }
}
