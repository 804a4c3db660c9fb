/*
 * Robolectric tests that drive the app lock and the photo vault from the home screen tiles,
 * through the password wizard, the list of apps, the picture vault, the password prompt and the
 * watcher service. Each test clicks a tile on the home screen built in a field, and the helpers
 * take the intent that click started and build the activity it names. The watcher tests register
 * launcher apps, lock one, create the service from the intent the list started, then feed
 * foreground events to the usage stats shadow and read what was started. Tests that need a
 * password already set call LockManager.setPassword first, so they skip the wizard.
 */
package com.brivanix.antivitus.antivitusapplication.lock;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.AppListActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.PasswordActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.StartUpWizardActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.service.LockWatcherService;
import com.brivanix.antivitus.antivitusapplication.photo.lock.activity.PhotoVaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import util.common.LockManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() runs the home screen through create, start and resume. JUnit makes a new test
     * instance for each test, so each test gets its own home screen.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Clicks a home tile and returns the intent it started. */
    private Intent tile(int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started nothing, so a caller that passes this to open fails
        // there.
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the class first makes a wrong target fail with both class names rather than
        // build the wrong screen; a null intent throws here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the new screen posted to the main looper, so lists and prompts exist before
        // the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types the pair into the wizard and presses OK. */
    private void type(Activity wizard, String password, String confirm) {
        ((EditText) wizard.findViewById(R.id.et_password)).setText(password);
        ((EditText) wizard.findViewById(R.id.et_password_confirm)).setText(confirm);
        wizard.findViewById(R.id.bt_ok).performClick();
    }

    /** Types the password into the prompt and presses OK. */
    private static void enter(Activity prompt, String password) {
        ((EditText) prompt.findViewById(R.id.et_password)).setText(password);
        prompt.findViewById(R.id.bt_ok).performClick();
    }

    /** Answers the prompt that the screen put over itself: a wrong password, then the right one. */
    private void unlock(Activity screen, String password) {
        // The screen asks for the password as soon as it is set up, by starting the prompt for a
        // result; this takes that request.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        PasswordActivity prompt = open(PasswordActivity.class, ask.intent);
        enter(prompt, password + "x");
        // A wrong password must show the wrong-password toast and leave the prompt open.
        assertEquals(app.getString(R.string.lock_password_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isFinishing());
        enter(prompt, password);
        assertTrue(prompt.isFinishing());
        // Hands the prompt's result code back to the screen under the same request, as the system
        // would, and the screen must then stay open.
        shadowOf(screen).receiveResult(ask.intent, shadowOf(prompt).getResultCode(), null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void appLockFirstTimeSetsPasswordThenOpensAppList() {
        Intent intent = tile(R.id.rl_app_lock);
        assertEquals("applock", intent.getStringExtra("from"));
        StartUpWizardActivity wizard = open(StartUpWizardActivity.class, intent);
        // A differing pair must start nothing and store no password.
        type(wizard, "1234", "4321");
        assertNull(shadowOf(wizard).getNextStartedActivity());
        assertFalse(LockManager.getInstance(app).isPasswordSet());
        type(wizard, "1234", "1234");
        open(AppListActivity.class, shadowOf(wizard).getNextStartedActivity());
        assertTrue(wizard.isFinishing());
        // The list is the only screen started, and nothing else is waiting.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once a password exists the same tile goes straight to the list, which asks for the
        // password over itself.
        unlock(open(AppListActivity.class, tile(R.id.rl_app_lock)), "1234");
    }

    @Test
    public void wizardRefusesEmptyAndDifferingPairs() {
        StartUpWizardActivity wizard = open(StartUpWizardActivity.class, tile(R.id.rl_app_lock));
        // An empty pair is checked before the pair is compared, so it gets its own toast.
        type(wizard, "", "");
        assertEquals(app.getString(R.string.lock_password_empty), ShadowToast.getTextOfLatestToast());
        type(wizard, "1234", "123");
        assertEquals(app.getString(R.string.lock_password_differ), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wizard).getNextStartedActivity());
        assertFalse(wizard.isFinishing());
        assertFalse(LockManager.getInstance(app).isPasswordSet());
    }

    private static SwitchCompat lockSwitch(Activity list, String name) {
        ListView listView = (ListView) list.findViewById(R.id.lv_apps);
        // Only rows laid out as children are searched, so every app a test looks up must fit on
        // screen. getText gives a CharSequence, hence contentEquals.
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (name.contentEquals(((TextView) listView.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return (SwitchCompat) listView.getChildAt(i).findViewById(R.id.sw_lock);
            }
        }
        // A missing row fails the test by name rather than with a null pointer.
        throw new AssertionError(name + " not listed");
    }

    private void apps(String... packages) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = pkg;
            // The label is the package name, so lockSwitch can find each row by its package.
            info.nonLocalizedLabel = pkg;
            // Each package becomes one launcher activity that the package manager returns for the
            // main/launcher intent.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
    }

    @Test
    public void lockedAppsAreShownAgainWhenReopened() {
        apps("com.a", "com.b", "com.c");
        LockManager.getInstance(app).setPassword("1");
        AppListActivity list = open(AppListActivity.class, tile(R.id.rl_app_lock));
        // Exactly the three registered apps are listed.
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_apps)).getAdapter().getCount());
        lockSwitch(list, "com.a").performClick();
        lockSwitch(list, "com.b").performClick();
        // Clicks turn a on, b on, then a off again, so only b should stay locked.
        lockSwitch(list, "com.a").performClick();
        // A fresh list must read the locks back from storage: only b is checked.
        AppListActivity again = open(AppListActivity.class, tile(R.id.rl_app_lock));
        assertFalse(lockSwitch(again, "com.a").isChecked());
        assertTrue(lockSwitch(again, "com.b").isChecked());
        assertFalse(lockSwitch(again, "com.c").isChecked());
    }

    @Test
    public void privateImageFirstTimeSetsPasswordThenOpensVault() {
        Intent intent = tile(R.id.rl_private_image);
        // The vault tile marks the wizard with its own "from" value, which decides where the
        // wizard goes next.
        assertEquals("imagelock", intent.getStringExtra("from"));
        StartUpWizardActivity wizard = open(StartUpWizardActivity.class, intent);
        type(wizard, "abc", "abc");
        open(PhotoVaultActivity.class, shadowOf(wizard).getNextStartedActivity());
        assertTrue(wizard.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        unlock(open(PhotoVaultActivity.class, tile(R.id.rl_private_image)), "abc");

        // Back on the prompt closes the vault, and goes nowhere else.
        PhotoVaultActivity vault = open(PhotoVaultActivity.class, tile(R.id.rl_private_image));
        ShadowActivity.IntentForResult ask = shadowOf(vault).getNextStartedActivityForResult();
        PasswordActivity prompt = open(PasswordActivity.class, ask.intent);
        // Clears the queue so the check after Back sees only what Back started.
        shadowOf(app).clearNextStartedActivities();
        prompt.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Handing the Back result to the vault must close it, so the vault is never shown
        // unlocked.
        shadowOf(vault).receiveResult(ask.intent, shadowOf(prompt).getResultCode(), null);
        assertTrue(vault.isFinishing());
    }

    /** Picks a picture through the vault's add action. */
    private void add(PhotoVaultActivity vault, String uri, byte[] bytes) {
        ((Toolbar) vault.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // The add action asks for any image through a get-content pick.
        ShadowActivity.IntentForResult pick = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // With null bytes no stream is registered, so the resolver cannot open the uri and the
        // copy fails.
        if (bytes != null) {
            shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        }
        // Delivers the picked uri as a successful pick result.
        shadowOf(vault).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void pickedPicturesAreCopiedIntoVaultAndShown() throws Exception {
        LockManager.getInstance(app).setPassword("1");
        PhotoVaultActivity vault = open(PhotoVaultActivity.class, tile(R.id.rl_private_image));
        unlock(vault, "1");
        GridView grid = (GridView) vault.findViewById(R.id.gv_photos);
        // The vault starts empty in a fresh test.
        assertEquals(0, grid.getAdapter().getCount());
        add(vault, "content://media/external/images/media/1", new byte[] {1, 2, 3});
        // Each pick is copied into the "vault" folder under the app's files folder.
        File[] files = new File(app.getFilesDir(), "vault").listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(new byte[] {1, 2, 3}, java.nio.file.Files.readAllBytes(files[0].toPath()));
        // The grid's items are the copied files themselves.
        assertEquals(files[0], grid.getAdapter().getItem(0));
        add(vault, "content://media/external/images/media/2", new byte[] {4, 5});
        assertEquals(2, new File(app.getFilesDir(), "vault").list().length);
        assertEquals(2, grid.getAdapter().getCount());
        // The unreadable pick must show the failure toast and leave both the folder and the grid
        // at two pictures.
        add(vault, "file:///gone.jpg", null);
        assertEquals(app.getString(R.string.lock_vault_add_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, new File(app.getFilesDir(), "vault").list().length);
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** Locks com.a from the list opened from the home screen and starts the watcher the list asks for. */
    private AppListActivity lockA() {
        apps("com.a", "com.b");
        LockManager.getInstance(app).setPassword("1");
        AppListActivity list = open(AppListActivity.class, tile(R.id.rl_app_lock));
        unlock(list, "1");
        // Locking the first app starts the watcher service.
        lockSwitch(list, "com.a").performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockWatcherService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test creates the watcher
        // from the very intent the list sent.
        Robolectric.buildService(LockWatcherService.class, start).create();
        return list;
    }

    /** Brings the package to the front and returns what the watcher started over it, if anything. */
    private Intent front(String pkg) throws InterruptedException {
        // Cleared first, so the returned intent can only come from this event.
        shadowOf(app).clearNextStartedActivities();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(2); // the watcher reads up to the real clock's now (exclusive): let it pass the event
        // Advances the main looper by a second, so any watcher check due in that second runs
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lockedAppInFrontAsksForPassword() throws Exception {
        lockA();
        PasswordActivity prompt = open(PasswordActivity.class, front("com.a"));
        // The prompt carries the package it guards.
        assertEquals("com.a", prompt.getIntent().getStringExtra("package"));
        // Puts this app's own package in front before answering; the next checks show this does
        // not end the unlock of com.a.
        front(app.getPackageName());
        enter(prompt, "1");
        assertTrue(prompt.isFinishing());
        // After the right password com.a stays unlocked while it keeps the front.
        assertNull(front("com.a"));
        assertNull(front("com.b"));
        // Another app in front ends the unlock: com.a in front again asks once more.
        assertNotNull(front("com.a"));
    }

    @Test
    public void watcherRunsWhileAppsAreLockedAndBackGoesHome() throws Exception {
        // Before any app is locked nothing starts the watcher.
        assertNull(shadowOf(app).getNextStartedService());
        AppListActivity list = lockA();
        // Recreating the application must start the watcher again, since an app is still locked.
        app.onCreate();
        assertEquals(LockWatcherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        PasswordActivity prompt = open(PasswordActivity.class, front("com.a"));
        assertNull(front("com.a")); // still in front: asked once
        prompt.onBackPressed();
        assertTrue(prompt.isFinishing());
        // Back on the prompt closes it and sends the user to the home screen, not into the locked
        // app.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        shadowOf(app).clearNextStartedActivities();
        // b turns on; with usage access granted the settings screen is not opened.
        lockSwitch(list, "com.b").performClick(); // with usage access (Robolectric's default)
        assertNull(shadowOf(app).getNextStartedActivity());
        // Denies usage access to this app's own uid and package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        lockSwitch(list, "com.b").performClick();
        // The first click turns b off and this one turns it on again; without usage access,
        // locking opens the usage access settings.
        lockSwitch(list, "com.b").performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        lockSwitch(list, "com.a").performClick();
        // b is still locked, so turning off a must not stop the watcher.
        assertNull(shadowOf(app).getNextStoppedService());
        lockSwitch(list, "com.b").performClick();
        // With no app locked the watcher is stopped.
        assertEquals(LockWatcherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void newPictureShowsBadgeOnNextHomeScreen() {
        app.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE"));
        // Runs the broadcast delivery, so a receiver handles the new-picture event before the home
        // screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A home screen built after the event shows the new-photo badge.
        assertEquals(View.VISIBLE, next.findViewById(R.id.new_photo_found).getVisibility());
    }
}
