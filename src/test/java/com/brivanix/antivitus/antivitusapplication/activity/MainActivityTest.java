/*
 * Tests the home screen under Robolectric: the tiles, the last-scan label and icon, the delayed
 * smart-charge prompt, the menu actions and where each tile leads. Each check builds a fresh
 * MainActivity with start(), so a preference written just before it is what the new screen reads.
 * Started activities and services are not run; the tests read them from the shadow's queue. Looper
 * idling is driven by hand so that delayed prompts and work posted by clicks run at chosen points.
 */
package com.brivanix.antivitus.antivitusapplication.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.antivirus.activity.MD5Activity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.AppListActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.StartUpWizardActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatteryMainActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity;
import com.brivanix.antivitus.antivitusapplication.photo.lock.activity.PhotoVaultActivity;
import com.brivanix.antivitus.antivitusapplication.recommend.AsyncDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import util.common.LockManager;
import util.common.PrefsHelper;
import util.common.ScanTimeStore;
import util.common.TimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context shares its preferences with the activities under test, so values
     * written here are the ones the app reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the returned screen has already read the stored
     * state.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Compares drawables by the resource id they were inflated from, which lets the tests assert
     * against R.drawable constants.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The menu lives in the ActionMenuView, not in an options menu, so items are looked up there.
     */
    private static MenuItem item(MainActivity activity, int id) {
        return ((ActionMenuView) activity.findViewById(R.id.action_menu_view)).getMenu().findItem(id);
    }

    /**
     * Removes the intent from the queue of started activities, so each call sees only what this
     * click started; it returns null when the click started none.
     */
    private static Intent clickAndNext(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTilesAndTheLastScanState() {
        MainActivity activity = start();
        for (int id : new int[]{R.id.rl_clean, R.id.rl_app_lock, R.id.rl_private_image, R.id.rl_battery_management, R.id.iv_recommend}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // While smart charge is off, its menu item shows an action view.
        assertNotNull(item(activity, R.id.smart_charge).getActionView());
        // No scan time is stored yet, so the label is hidden and the button uses the no-scan
        // selector.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_last_scan_time).getVisibility());
        assertEquals(R.drawable.main_stay_big_roundno_scan_selector, imageOf((ImageView) activity.findViewById(R.id.iv_stay_big_round)));

        // A scan one hour ago counts as recent: the label shows the formatted time and the normal
        // selector is used.
        long recent = System.currentTimeMillis() - 3600 * 1000;
        ScanTimeStore.setLastScanTime(context, recent);
        activity = start();
        TextView label = (TextView) activity.findViewById(R.id.tv_last_scan_time);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Last scan: " + TimeFormatter.formatTime(recent), label.getText().toString());
        assertEquals(R.drawable.main_stay_big_round_selector, imageOf((ImageView) activity.findViewById(R.id.iv_stay_big_round)));

        // A scan 8 days old brings back the no-scan selector, so the cutoff for a recent scan lies
        // between one hour and 8 days.
        ScanTimeStore.setLastScanTime(context, System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        activity = start();
        assertEquals(R.drawable.main_stay_big_roundno_scan_selector, imageOf((ImageView) activity.findViewById(R.id.iv_stay_big_round)));
    }

    @Test
    public void smartChargePromptTurnsTheFeatureOnAndOff() {
        MainActivity activity = start();
        // At 1000 ms no dialog exists yet, and at 1600 ms it is showing, so the prompt's delay
        // falls in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.tv_open).performClick();
        // Runs the work the click posted before the preference, toast and menu are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("smart_charge", false));
        assertEquals(context.getString(R.string.success_open_smart_charge), ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isShowing());
        MenuItem smart = item(activity, R.id.smart_charge);
        // Turning the feature on removes the action view and sets the closed icon.
        assertNull(smart.getActionView());
        assertEquals(R.drawable.main_smart_close, shadowOf(smart.getIcon()).getCreatedFromResId());

        ((ActionMenuView) activity.findViewById(R.id.action_menu_view)).getMenu().performIdentifierAction(R.id.smart_charge, 0);
        // With the feature on, the menu item opens a second dialog whose close button clears the
        // preference and restores the action view.
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("smart_charge", false));
        assertNotNull(item(activity, R.id.smart_charge).getActionView());
    }

    @Test
    public void cancellingThePromptKeepsItFromOpeningAgain() {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // cancel() takes the cancel path, as back or an outside tap would, not the open button.
        prompt.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cancel_smart_charge_dialog", false));

        start();
        // After the flag is set, waiting well past the delay creates no new dialog: the latest one
        // is still the cancelled prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuOpensRatingFeedbackVersionAndPrivacy() {
        MainActivity activity = start();
        android.view.Menu menu = ((ActionMenuView) activity.findViewById(R.id.action_menu_view)).getMenu();
        // With no handler for the market scheme, the rating item falls back to a web page; this
        // call's intent comes from the application's queue, not the activity's.
        menu.performIdentifierAction(R.id.give_us_five_stars, 0);
        Intent web = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.brivanix.antivirus.five&referrer=utm_source%3Dmenu_five", web.getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.brivanix.antivirus.five&referrer=utm_source%3Dmenu_five"));
        // Registering a resolver makes the market intent resolvable, so the second tap uses the
        // market scheme instead.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        menu.performIdentifierAction(R.id.give_us_five_stars, 0);
        assertEquals("market", shadowOf(activity.getApplication()).getNextStartedActivity().getData().getScheme());

        menu.performIdentifierAction(R.id.feedback, 0);
        Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Feedback opens a mail composer addressed through a mailto URI built from the
        // feedback_email string.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + context.getString(R.string.feedback_email), mail.getDataString());

        menu.performIdentifierAction(R.id.version, 0);
        assertEquals("Version 1.0", ShadowToast.getTextOfLatestToast());

        menu.performIdentifierAction(R.id.privacy_policy, 0);
        // The privacy page is started from the activity itself, so it is read from the activity's
        // queue.
        assertEquals("https://privacy.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(CleanMemoryActivity.class.getName(), clickAndNext(activity, R.id.rl_clean).getComponent().getClassName());
        assertEquals(MD5Activity.class.getName(), clickAndNext(activity, R.id.iv_stay_big_round).getComponent().getClassName());
        assertEquals(BatteryMainActivity.class.getName(), clickAndNext(activity, R.id.rl_battery_management).getComponent().getClassName());

        // With no password set, app lock goes to the setup wizard and tells it the request came
        // from app lock.
        Intent wizard = clickAndNext(activity, R.id.rl_app_lock);
        assertEquals(StartUpWizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("applock", wizard.getStringExtra("from"));
        // A stored new_photo_found flag shows a badge on the private image tile when the screen
        // next starts.
        PrefsHelper.getInstance(context).putBoolean("new_photo_found", true);
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_photo_found).getVisibility());
        assertEquals("imagelock", clickAndNext(activity, R.id.rl_private_image).getStringExtra("from"));
        // Opening the private image tile hides the badge and clears the flag in PrefsHelper.
        assertEquals(View.GONE, activity.findViewById(R.id.new_photo_found).getVisibility());
        assertFalse(PrefsHelper.getInstance(context).getBoolean("new_photo_found", false));

        // Once a password exists, both lock tiles skip the wizard and open their screens directly.
        LockManager.getInstance(context).setPassword("1234");
        assertEquals(AppListActivity.class.getName(), clickAndNext(activity, R.id.rl_app_lock).getComponent().getClassName());
        assertEquals(PhotoVaultActivity.class.getName(), clickAndNext(activity, R.id.rl_private_image).getComponent().getClassName());

        activity.findViewById(R.id.iv_recommend).performClick();
        // The recommend button starts a service, not an activity.
        assertEquals(AsyncDownloadService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the scan button starts nothing and shows the no_network toast.
        assertNull(clickAndNext(activity, R.id.iv_stay_big_round));
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
