package com.brivanix.antivitus.antivitusapplication.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.AppListActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.StartUpWizardActivity;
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
import java.util.Arrays;

import util.common.LockManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Clicks a home tile and returns the intent it started. */
    private Intent tile(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types the pair into the wizard and presses OK. */
    private void type(Activity wizard, String password, String confirm) {
        ((EditText) wizard.findViewById(R.id.et_password)).setText(password);
        ((EditText) wizard.findViewById(R.id.et_password_confirm)).setText(confirm);
        wizard.findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void appLockFirstTimeSetsPasswordThenOpensAppList() {
        Intent intent = tile(R.id.rl_app_lock);
        assertEquals("applock", intent.getStringExtra("from"));
        StartUpWizardActivity wizard = open(StartUpWizardActivity.class, intent);
        type(wizard, "1234", "4321");
        assertNull(shadowOf(wizard).getNextStartedActivity());
        assertFalse(LockManager.getInstance(app).isPasswordSet());
        type(wizard, "1234", "1234");
        open(AppListActivity.class, shadowOf(wizard).getNextStartedActivity());
        assertTrue(wizard.isFinishing());
        open(AppListActivity.class, tile(R.id.rl_app_lock));
    }

    @Test
    public void wizardRefusesEmptyAndDifferingPairs() {
        StartUpWizardActivity wizard = open(StartUpWizardActivity.class, tile(R.id.rl_app_lock));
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
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (name.contentEquals(((TextView) listView.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return (SwitchCompat) listView.getChildAt(i).findViewById(R.id.sw_lock);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void lockedAppsAreShownAgainWhenReopened() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : Arrays.asList("com.a", "com.b", "com.c")) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = pkg;
            info.nonLocalizedLabel = pkg;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
        LockManager.getInstance(app).setPassword("1");
        AppListActivity list = open(AppListActivity.class, tile(R.id.rl_app_lock));
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_apps)).getAdapter().getCount());
        lockSwitch(list, "com.a").performClick();
        lockSwitch(list, "com.b").performClick();
        lockSwitch(list, "com.a").performClick();
        AppListActivity again = open(AppListActivity.class, tile(R.id.rl_app_lock));
        assertFalse(lockSwitch(again, "com.a").isChecked());
        assertTrue(lockSwitch(again, "com.b").isChecked());
        assertFalse(lockSwitch(again, "com.c").isChecked());
    }

    @Test
    public void privateImageFirstTimeSetsPasswordThenOpensVault() {
        Intent intent = tile(R.id.rl_private_image);
        assertEquals("imagelock", intent.getStringExtra("from"));
        StartUpWizardActivity wizard = open(StartUpWizardActivity.class, intent);
        type(wizard, "abc", "abc");
        open(PhotoVaultActivity.class, shadowOf(wizard).getNextStartedActivity());
        assertTrue(wizard.isFinishing());
        open(PhotoVaultActivity.class, tile(R.id.rl_private_image));
    }

    /** Picks a picture through the vault's add action. */
    private void add(PhotoVaultActivity vault, String uri, byte[] bytes) {
        ((Toolbar) vault.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        ShadowActivity.IntentForResult pick = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        shadowOf(vault).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void pickedPicturesAreCopiedIntoVaultAndShown() throws Exception {
        LockManager.getInstance(app).setPassword("1");
        PhotoVaultActivity vault = open(PhotoVaultActivity.class, tile(R.id.rl_private_image));
        GridView grid = (GridView) vault.findViewById(R.id.gv_photos);
        assertEquals(0, grid.getAdapter().getCount());
        add(vault, "content://media/external/images/media/1", new byte[] {1, 2, 3});
        File[] files = new File(app.getFilesDir(), "vault").listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(new byte[] {1, 2, 3}, java.nio.file.Files.readAllBytes(files[0].toPath()));
        assertEquals(files[0], grid.getAdapter().getItem(0));
        add(vault, "content://media/external/images/media/2", new byte[] {4, 5});
        assertEquals(2, new File(app.getFilesDir(), "vault").list().length);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
