/*
 * Drives the battery screen the way a user reaches it, through the home screen tile. The tests
 * check what the screen reads from the battery broadcast, the device switches and Settings.System,
 * and what its settings page changes on the home menu. Every test calls open(), which posts a
 * sticky battery broadcast, sets up the home activity, clicks its tile and builds the battery
 * activity from the intent that click started. open() also keeps the home controller in main,
 * paused and stopped, so a later step can bring it back and check whether it picked up a change.
 */
package com.brivanix.antivitus.antivitusapplication.battery;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatteryMainActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatterySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryMainActivityTest {

    /**
     * The same application context the activities run in, so system services and settings written
     * here are the ones they read.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); only the smart charge test brings it back afterwards.
     */
    private ActivityController<MainActivity> main;

    /** Sends a battery reading of 45 of 100, then opens the battery screen from the home tile. */
    private BatteryMainActivity open() {
        // Sticky, so a receiver the battery screen registers later still gets this reading at
        // once.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Battery temperature is in tenths of a degree Celsius, so 315 means 31.5 °C.
        battery.putExtra("level", 45).putExtra("scale", 100).putExtra("temperature", 315)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD);
        app.sendStickyBroadcast(battery);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_battery_management).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // Stops home as if the user left it, so restart() later has a stopped activity to bring
        // back.
        main.pause().stop();
        // The intent the tile started is passed on, so the screen gets the same component and
        // extras a real tap would send.
        return Robolectric.buildActivity(BatteryMainActivity.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        // Compares icons by the resource id the drawable was loaded from, so each check names a
        // drawable rather than comparing bitmaps.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int setting(String name) {
        // Returns -1 when the setting was never written.
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), name, -1);
    }

    @Test
    public void batteryBroadcastShowsLevelTemperatureHealthAndScaledEstimates() {
        BatteryMainActivity a = open();
        assertEquals("45%", text(a, R.id.progress_text));
        // At 45% the battery image is battery_60.
        assertEquals(R.drawable.battery_60, image(a, R.id.iv_battery));
        // 31.5 °C is 88.7 °F, shown as 88 with no decimals.
        assertEquals("88\u2109", text(a, R.id.lbltemperature));
        assertEquals("Good", text(a, R.id.lblhealth));
        // Full-charge hours 400, 12, 8, 40 and 9, each times 45 / 100.
        assertEquals("180 h", text(a, R.id.txtstandby));
        // 12 × 45 / 100 = 5.4 shows as 5, and 8 × 45 / 100 = 3.6 shows as 3 below, so estimates
        // are cut to whole hours, not rounded.
        assertEquals("5 h", text(a, R.id.txtphone));
        assertEquals("3 h", text(a, R.id.txtNetwork));
        assertEquals("18 h", text(a, R.id.txtMusic));
        assertEquals("4 h", text(a, R.id.txtVideo));
    }

    @Test
    public void togglesSwitchDeviceStateAndIcons() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starting states are Wi-Fi off, Bluetooth on and the ringer normal, so the first tap
        // turns each one the other way.
        wifi.setWifiEnabled(false);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        BatteryMainActivity a = open();
        // The first icons follow those states: wifi36 for Wi-Fi off, bluetooh_36 for Bluetooth on,
        // and sound_3_32 for the normal ringer.
        assertEquals(R.drawable.wifi36, image(a, R.id.imgbtnwifi));
        assertEquals(R.drawable.bluetooh_36, image(a, R.id.imgbtnbluetooth));
        assertEquals(R.drawable.sound_3_32, image(a, R.id.imgbtnSound));

        // One tap turns Wi-Fi on through WifiManager and swaps in wifi_36.
        a.findViewById(R.id.llwifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_36, image(a, R.id.imgbtnwifi));
        // One tap turns Bluetooth off, and its icon becomes bluetooh36.
        a.findViewById(R.id.llbluetooth).performClick();
        assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.getState());
        assertEquals(R.drawable.bluetooh36, image(a, R.id.imgbtnbluetooth));

        // Three taps cycle the ringer from normal to silent to vibrate and back to normal, each
        // with its own icon, ending where it started.
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.silent_32, R.drawable.vibrate_32, R.drawable.sound_3_32};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.llSound).performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], image(a, R.id.imgbtnSound));
        }

        // The platform refuses the hidden mobile-data switch here, so its icon keeps showing off.
        assertEquals(R.drawable.data36, image(a, R.id.imgbtnData));
        a.findViewById(R.id.llData).performClick();
        assertEquals(R.drawable.data36, image(a, R.id.imgbtnData));

        // GPS and flight mode are not switched in place; each tap only opens the matching system
        // settings screen.
        a.findViewById(R.id.llgps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.llFlightmode).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** 100 lies between the 63 and 127 steps: it reads as level 3, so the next tap goes to 4. */
    @Test
    public void brightnessAndTimeoutStepThroughTheSystemSettings() {
        // Brightness 100 and a 15000 ms timeout are written before the screen opens, so its first
        // icons come from them.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        BatteryMainActivity a = open();
        assertEquals(R.drawable.brightness_3_36, image(a, R.id.imgbtnbrightness));
        assertEquals(R.drawable.timeout_15s36, image(a, R.id.imgbtnTimeout));

        // Five taps walk up the brightness steps and wrap from 255 back to 25, so the last tap
        // lands on 127 and icon 3 again.
        int[] values = {191, 255, 25, 63, 127};
        int[] icons = {R.drawable.brightness_4_36, R.drawable.brightness_5_36, R.drawable.brightness_1_36,
                R.drawable.brightness_2_36, R.drawable.brightness_3_36};
        for (int i = 0; i < values.length; i++) {
            a.findViewById(R.id.llbrightness).performClick();
            assertEquals(values[i], setting(Settings.System.SCREEN_BRIGHTNESS));
            assertEquals(icons[i], image(a, R.id.imgbtnbrightness));
        }

        // Each timeout tap moves to the next step: from 15000 ms to 30000 ms, then to 60000 ms.
        a.findViewById(R.id.llTimeout).performClick();
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_30s_36, image(a, R.id.imgbtnTimeout));
        a.findViewById(R.id.llTimeout).performClick();
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_1m_36, image(a, R.id.imgbtnTimeout));
    }

    @Test
    @Config(shadows = NoWriteSettings.class)
    public void timeoutWithoutWriteSettingsAccessAsksForItAndKeepsTheIcon() {
        // Here every Settings.System write throws, so a timeout tap cannot store a new value.
        BatteryMainActivity a = open();
        a.findViewById(R.id.llTimeout).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        // Action and data are joined into one string, so a single assertion checks both the
        // write-settings screen and that it is aimed at this app's package.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:" + app.getPackageName(), ask.getAction() + " " + ask.getData());
        // The icon stays at the 15 s image because nothing was written.
        assertEquals(R.drawable.timeout_15s36, image(a, R.id.imgbtnTimeout));
    }

    /** Settings.System as for an app whose write-settings access was taken away. */
    @Implements(Settings.System.class)
    public static class NoWriteSettings extends ShadowSettings.ShadowSystem {
        /**
         * Settings.System.putInt writes pass through putStringForUser, so throwing here refuses
         * every System setting write.
         */
        @Implementation
        protected static boolean putStringForUser(ContentResolver cr, String name, String value, int userHandle) {
            throw new SecurityException("no WRITE_SETTINGS");
        }
    }

    @Test
    public void settingsSwitchTurnsTheHomeMenuToSmartChargeOn() {
        BatteryMainActivity a = open();
        // The toolbar's settings item opens BatterySettingActivity.
        shadowOf(a).clickMenuItem(R.id.action_setting);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BatterySettingActivity.class.getName(), next.getComponent().getClassName());
        BatterySettingActivity settings = Robolectric.buildActivity(BatterySettingActivity.class, next).setup().get();
        // Flips the smart charge switch, a change the home screen must pick up when it returns.
        settings.findViewById(R.id.sc_smart_charge).performClick();

        // Home was stopped in open(). Restarting and resuming it brings it back to the foreground,
        // where its smart charge item should now have no action view and the main_smart_close
        // icon.
        main.restart().resume();
        MenuItem item = ((ActionMenuView) main.get().findViewById(R.id.action_menu_view))
                .getMenu().findItem(R.id.smart_charge);
        assertNull(item.getActionView());
        assertEquals(R.drawable.main_smart_close, shadowOf(item.getIcon()).getCreatedFromResId());
    }
}
