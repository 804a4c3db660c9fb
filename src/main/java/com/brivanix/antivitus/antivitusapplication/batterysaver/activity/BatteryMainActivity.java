/*
 * Shows the battery level, temperature, health and estimated usage times, and offers one-tap rows
 * for Wi-Fi, Bluetooth, GPS, airplane mode, mobile data, sound, screen timeout and brightness.
 * onCreate binds the views and runs initialize, which stores the screen size, system services and
 * lookup maps in ConstantData and in preferences. onResume re-creates and registers five broadcast
 * receivers. The battery, Bluetooth, airplane and location broadcasts each lead to
 * updateBatteryLevel plus updateUi, which redraws every icon from current system state and
 * reattaches the row click listeners. Battery readings are shared through
 * ConstantData.batteryInfo, so the last known level can be shown on resume before a new broadcast
 * arrives, and onDestroy unregisters the receivers and reverses the preference flags set in
 * initialize.
 */
package com.brivanix.antivitus.antivitusapplication.batterysaver.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import common.data.ConstantData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Lifecycle order matters here: initialize, run from onCreate, sets audioManager, deviceSizeFlag
 * and the lookup maps before the first broadcast received after onResume can reach updateViews,
 * which reads all of them.
 */
public class BatteryMainActivity extends UnLockActivity {

    /**
     * Memory-bounded bitmap cache built in initialize; its budget and its entries are both
     * measured in bytes rather than in entry counts.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private int cacheSize;

    /**
     * Filled by the generated binder inside ButterKnife.bind; these fields must stay non-private
     * so the binder can assign them.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @Bind(R.id.progress_text)
    TextView mProgressText;
    @Bind(R.id.imgbtnwifi)
    ImageView mImgbtnwifi;
    @Bind(R.id.txtwifioption)
    TextView mTxtwifioption;
    @Bind(R.id.llwifi)
    LinearLayout mLlwifi;
    @Bind(R.id.imgbtnbluetooth)
    ImageView mImgbtnbluetooth;
    @Bind(R.id.txtbluetoothoption)
    TextView mTxtbluetoothoption;
    @Bind(R.id.llbluetooth)
    LinearLayout mLlbluetooth;
    @Bind(R.id.imgbtngps)
    ImageView mImgbtngps;
    @Bind(R.id.txtgpsoption)
    TextView mTxtgpsoption;
    @Bind(R.id.llgps)
    LinearLayout mLlgps;
    @Bind(R.id.imgbtnFlightmode)
    ImageView mImgbtnFlightmode;
    @Bind(R.id.txtFlightmodeoption)
    TextView mTxtFlightmodeoption;
    @Bind(R.id.llFlightmode)
    LinearLayout mLlFlightmode;
    @Bind(R.id.imgbtnData)
    ImageView mImgbtnData;
    @Bind(R.id.txtData)
    TextView mTxtData;
    @Bind(R.id.llData)
    LinearLayout mLlData;
    @Bind(R.id.imgbtnSound)
    ImageView mImgbtnSound;
    @Bind(R.id.txtSound)
    TextView mTxtSound;
    @Bind(R.id.llSound)
    LinearLayout mLlSound;
    @Bind(R.id.imgbtnTimeout)
    ImageView mImgbtnTimeout;
    @Bind(R.id.txtTimeout)
    TextView mTxtTimeout;
    @Bind(R.id.llTimeout)
    LinearLayout mLlTimeout;
    @Bind(R.id.imgbtnbrightness)
    ImageView mImgbtnbrightness;
    @Bind(R.id.txtbrightnessoption)
    TextView mTxtbrightnessoption;
    @Bind(R.id.llbrightness)
    LinearLayout mLlbrightness;
    /**
     * Estimate rows; updateViews writes only their txt views, scaled from the time strings held in
     * ConstantData.
     */
    @Bind(R.id.lblstandby)
    TextView mLblstandby;
    @Bind(R.id.txtstandby)
    TextView mTxtstandby;
    @Bind(R.id.llstandby)
    LinearLayout mLlstandby;
    @Bind(R.id.lblphone)
    TextView mLblphone;
    @Bind(R.id.txtphone)
    TextView mTxtphone;
    @Bind(R.id.llphone)
    LinearLayout mLlphone;
    @Bind(R.id.lblNetwork)
    TextView mLblNetwork;
    @Bind(R.id.txtNetwork)
    TextView mTxtNetwork;
    @Bind(R.id.llnetwork)
    LinearLayout mLlnetwork;
    @Bind(R.id.lblmusic)
    TextView mLblmusic;
    @Bind(R.id.txtMusic)
    TextView mTxtMusic;
    @Bind(R.id.llmusic)
    LinearLayout mLlmusic;
    @Bind(R.id.lblvideo)
    TextView mLblvideo;
    @Bind(R.id.txtVideo)
    TextView mTxtVideo;
    @Bind(R.id.llvideo)
    LinearLayout mLlvideo;
    @Bind(R.id.lbltemperature)
    TextView mLbltemperature;
    @Bind(R.id.lblhealth)
    TextView mLblhealth;
    @Bind(R.id.iv_battery)
    ImageView mIvBattery;


    /**
     * Static, so one reference is shared across instances; both initialize and onResume reassign
     * it.
     */
    public static ConnectivityManager connectivityManager;
    /**
     * Anonymous receiver created again on every onResume; it is kept in a field so the next
     * onResume and onDestroy can unregister it.
     */
    private BroadcastReceiver batteryReceiver;
    private int memoryClass;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Screen size class from getScreenSizeClass; it decides whether the sound row works on music
     * volume or on ringer mode.
     */
    private int deviceSizeFlag;
    private int screenHeight, screenWidth;

    private LocationManager locationManager;
    public NotificationManager notificationManager;
    private WifiManager wifiManager;
    private BluetoothAdapter bluetoothAdapter;
    private AudioManager audioManager;
    /**
     * soundVolume holds either a stream volume or a ringer mode, depending on deviceSizeFlag.
     * brightnessValue is the system reading from 0 to 255, with 25 as the fallback.
     * brightnessLevel is the step that the next brightness tap advances from, and it is kept
     * between 0 and 4.
     */
    private int soundVolume, brightnessValue = 25, brightnessLevel = 0;
    private BatteryWIFIReceiver wifiReceiver;
    private BatteryBluetoothReceiver bluetoothReceiver;
    private BatteryFlightModeReceiver flightModeReceiver;
    private BatteryGPSModeReceiver gpsModeReceiver;

    private Intent powerUsageIntent;
    /**
     * Snapshots of the airplane, GPS and mobile-data states; the click handlers read each one
     * again before using it.
     */
    private boolean airplaneModeOn, gpsEnabled = false;
    private boolean mobileDataEnabled = false;
    /**
     * Holds milliseconds after a read, and a step index from 0 to 5 just before setScreenTimeout
     * is called.
     */
    private int screenTimeout = 0;
    private int chargeLevel;
    private Window window;
    private WindowManager.LayoutParams windowParams;

    /**
     * Raw values copied from the last ACTION_BATTERY_CHANGED intent; the screen reads them back
     * through ConstantData.batteryInfo.
     */
    private int batteryHealth;
    private int batteryIcon;
    private int plugType;
    private boolean batteryPresent;
    private String batteryTechnology;
    private int batteryTemperature;
    private int batteryVoltage;
    private int batteryLevel;
    private int batteryStatus;
    private int batteryScale;
    /**
     * Whole percent from 0 to 100 as long as the level never exceeds the scale; both the battery
     * receiver and updateBatteryLevel compute it.
     */
    private int batteryPercent = 0;


    /**
     * The layout has to be inflated before ButterKnife.bind, and binding has to happen before the
     * toolbar calls, or mToolbar would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_main);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.battery_activity_name);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Guarded against a null action bar. The up arrow it enables reports android.R.id.home,
        // which onOptionsItemSelected answers with finish.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Runs once per creation; onResume depends on the services and maps that it fills.
        initialize();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.battery_activtiy_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Every item returns true, including ids not listed here. The settings item opens
        // BatterySettingActivity and the home item closes this screen.
        switch (item.getItemId()) {
            case R.id.action_setting:
                Intent intent = new Intent(this, BatterySettingActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    /**
     * Writes connecting_plug=true and startflag=false to the default preferences, which onDestroy
     * reverses. It also sizes the bitmap cache, records the display size and size class in
     * ConstantData and in preferences, looks up system services and fills three lookup maps keyed
     * by the string form of BatteryManager integer codes.
     */
    private void initialize() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("connecting_plug", true);
        // commit writes synchronously on the calling thread; each group of puts here is committed
        // right away.
        prefsEditor.commit();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = am.getMemoryClass();
        //Get 1/10th of the available memory
        cacheSize = 1024 * 1024 * memoryClass / 10;
        // The budget is in bytes: a memoryClass of 64 (MB) gives 1024*1024*64/10 = 6,710,886
        // bytes. sizeOf must use the same unit, which is why it returns each bitmap's byte count.
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            // Height times bytes per row is the size of the pixel buffer; for example, 100 rows of
            // 400 bytes count as 40,000 bytes against the budget.
            protected int bitmapSize(String key, Bitmap value) {
                return value.getHeight() * value.getRowBytes();
            }
        };
        // Pixel size of the default display in its current orientation. updateViews compares
        // ConstantData.screenWidth with 480 to decide whether the captions fit.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        ConstantData.screenWidth = screenWidth;
        ConstantData.screenHeight = screenHeight;
        Log.e("width", "" + screenWidth);
        Log.e("height", "" + screenHeight);
        Log.e("Build.VERSION.SDK_INT", "" + Build.VERSION.SDK_INT);
        // Stored as a Configuration size constant (SMALL 1, NORMAL 2, LARGE 3, XLARGE 4).
        // updateViews compares it with SCREENLAYOUT_SIZE_LARGE, so it must stay on this scale.
        deviceSizeFlag = getScreenSizeClass(BatteryMainActivity.this);
        // Shared through ConstantData and saved under devicesize_flag, so the same class is
        // available outside this activity.
        ConstantData.deviceSizeFlag = deviceSizeFlag;
        prefsEditor.putInt("devicesize_flag", deviceSizeFlag);
        prefsEditor.commit();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //Get reference for connectivityManager
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //Get reference for audioManager
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // startflag stays false while this screen is alive; onDestroy sets it back to true.
        prefsEditor.putBoolean("startflag", false);
        prefsEditor.commit();

        // Keys are BatteryManager health codes written as strings, because updateViews looks them
        // up with String.valueOf(getHealth()). For example, health 3 reads "Over Heat". A code
        // outside 0 to 7 finds no entry, so the label is set to null and shows empty.
        ConstantData.healthMap.put("0", "Unknown");
        ConstantData.healthMap.put("1", "Unknown");
        ConstantData.healthMap.put("2", "Good");
        ConstantData.healthMap.put("3", "Over Heat");
        ConstantData.healthMap.put("4", "Dead");
        ConstantData.healthMap.put("5", "Over Voltage");
        ConstantData.healthMap.put("6", "Unspecified Failure");
        ConstantData.healthMap.put("7", "Cold");

        // Status codes 0 to 5 as string keys, filled here for use through ConstantData.
        ConstantData.statusMap.put("0", "Unknown");
        ConstantData.statusMap.put("1", "Unknown");
        ConstantData.statusMap.put("2", "Charging");
        ConstantData.statusMap.put("3", "Discharging");
        ConstantData.statusMap.put("4", "Not Charging");
        ConstantData.statusMap.put("5", "Full");

        //Setting the HashMap Plug type
        ConstantData.plugTypeMap.put("0", "Unknown");
        // Keys follow the EXTRA_PLUGGED values: 1 is AC, 2 is USB and 4 is wireless, while 0 and 3
        // map to Unknown.
        ConstantData.plugTypeMap.put("1", "AC");
        ConstantData.plugTypeMap.put("2", "USB");
        ConstantData.plugTypeMap.put("3", "Unknown");
        ConstantData.plugTypeMap.put("4", "Wireless");
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK to keep only the size bits, then returns the
     * matching constant. For example, a layout whose size bits are 3 returns
     * SCREENLAYOUT_SIZE_LARGE. Each flag reads the configuration again, and at most one of them
     * can be true because all four compare the same masked value.
     */
    public int getScreenSizeClass(Context context) {
        Log.e("screenLayout", String.valueOf(context.getResources().getConfiguration().screenLayout));
        Log.e("SCREENLAYOUT_SIZE_MASK", "15");// bit:1111
        boolean xLarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean normal = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL);
        // The order of the checks can't change the result because at most one flag holds. XLARGE's
        // higher numeric value is what the greater-than-LARGE test in updateViews relies on.
        if (xLarge) {
            return Configuration.SCREENLAYOUT_SIZE_XLARGE;
        } else if (large) {
            return Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else if (normal) {
            return Configuration.SCREENLAYOUT_SIZE_NORMAL;
        } else if (small) {
            return Configuration.SCREENLAYOUT_SIZE_SMALL;
        } else {
            // An undefined size is treated as normal
            return Configuration.SCREENLAYOUT_SIZE_NORMAL;
        }
    }

    /**
     * Runs on every return to this screen. It refreshes preferences and services, shows the cached
     * level, probes the power-usage screen, and then swaps in fresh receivers. Old receivers are
     * unregistered first so each kind is registered only once. Any error while unregistering, such
     * as a receiver that is no longer registered, is logged and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Shows the last shared reading at once; zero values, as found before any broadcast has
        // arrived, are skipped.
        if (ConstantData.batteryInfo.getLevel() != 0 && ConstantData.batteryInfo.getScale() != 0) {
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
        }

        // Only checks whether any activity handles the power-usage summary, and shows a toast if
        // none does.
        powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (getPackageManager().resolveActivity(powerUsageIntent, 0) == null) {
            Toast.makeText(this, "Not Support!", Toast.LENGTH_LONG).show();
        }
        //Unregister previously registered receivers
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        // Registered for ACTION_BATTERY_CHANGED further down. Because that broadcast is sticky,
        // registering delivers the current state at once, so the screen fills in right after
        // onResume.
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                batteryIcon = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // EXTRA_PRESENT and EXTRA_TECHNOLOGY are read through getExtras(); every other
                // extra defaults to 0 when it is absent.
                batteryPresent = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
                batteryTechnology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Integer percent: for example, level 37 at scale 100 gives 37, and level 150 at
                // scale 200 gives 75.
                batteryPercent = (batteryLevel * 100) / batteryScale;
                // Shared copy that updateViews, updateBatteryLevel and the other receivers read.
                // Presence, icon and percent are kept only in this activity's fields.
                ConstantData.batteryInfo.setHealth(batteryHealth);
                ConstantData.batteryInfo.setLevel(batteryLevel);
                ConstantData.batteryInfo.setPlugged(plugType);
                ConstantData.batteryInfo.setScale(batteryScale);
                ConstantData.batteryInfo.setStatus(batteryStatus);
                ConstantData.batteryInfo.setTechnology(batteryTechnology);
                ConstantData.batteryInfo.setTemperature(batteryTemperature);
                ConstantData.batteryInfo.setVoltage(batteryVoltage);
                // The level is drawn first, then the rest of the screen is redrawn.
                updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
                updateUi();
            }
        };
        ConstantData.init(this);

        try {
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        try {
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        try {
            if (flightModeReceiver != null) {
                unregisterReceiver(flightModeReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (gpsModeReceiver != null) {
                unregisterReceiver(gpsModeReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }


        // Registration happens only after every old receiver has been removed, so the new
        // instances replace them one for one.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The Wi-Fi receiver's onReceive body is empty, so Wi-Fi broadcasts leave the screen
        // unchanged. The Wi-Fi icon changes only on a tap or when another receiver triggers a
        // redraw.
        wifiReceiver = new BatteryWIFIReceiver();
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        bluetoothReceiver = new BatteryBluetoothReceiver();
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        flightModeReceiver = new BatteryFlightModeReceiver();
        registerReceiver(flightModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));

        gpsModeReceiver = new BatteryGPSModeReceiver();
        registerReceiver(gpsModeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }


    /**
     * Public entry point that the receivers call; it only delegates to updateViews.
     */
    public void updateUi() {
        updateViews();
    }

    /**
     * Redraws every derived view from live system state: temperature, health, estimates and
     * caption size, then the timeout, sound, brightness, Bluetooth, Wi-Fi, GPS, airplane and data
     * icons. Finally it reattaches all eight row click listeners. It runs on every broadcast, so
     * each call replaces the listeners set by the previous call. NewApi is suppressed because
     * Settings.Global is used only behind the SDK check further down.
     */
    @SuppressLint("NewApi")
    private void updateViews() {
        float temperature = ConstantData.batteryInfo.getTemperature();
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius. For example, 300 becomes 300 * 1.8 /
        // 10 + 32 = 86, and the cast to long drops any fraction.
        long temperatureF = (long) (temperature * 1.8f / 10.0f + 32.0f);
        String strTemp = temperatureF + "\u2109";
        mLbltemperature.setText(strTemp);


        String healthStatus = ConstantData.healthMap.get(String.valueOf(ConstantData.batteryInfo.getHealth()));
        mLblhealth.setText(healthStatus);

        // Only standbyTime is null-checked; the phone, network, music and video strings are parsed
        // under the same check. Each estimate is the full time scaled by the raw level. For
        // example, a standbyTime of 400 at level 50 gives 400 * 50 / 100 = 200 h. The raw level
        // stands in for a percent here, which matches while the battery scale is 100.
        if (ConstantData.standbyTime != null) {
            Log.e("ConstantData", String.valueOf(ConstantData.standbyTime));
            chargeLevel = ConstantData.batteryInfo.getLevel();
            Log.e("intLevel", String.valueOf(chargeLevel));
            int standbyHours = (Integer.parseInt(ConstantData.standbyTime) * chargeLevel) / 100;
            mTxtstandby.setText(standbyHours + " h");
            int phoneHours = (Integer.parseInt(ConstantData.phoneTime) * chargeLevel) / 100;
            mTxtphone.setText(phoneHours + " h");
            int networkHours = (Integer.parseInt(ConstantData.networkTime) * chargeLevel) / 100;
            mTxtNetwork.setText(networkHours + " h");
            int musicHours = (Integer.parseInt(ConstantData.musicTime) * chargeLevel) / 100;
            mTxtMusic.setText(musicHours + " h");
            int videoHours = (Integer.parseInt(ConstantData.videoTime) * chargeLevel) / 100;
            Log.e("Videodisplay", String.valueOf(ConstantData.videoTime));
            Log.e("intLevel", String.valueOf(chargeLevel));
            mTxtVideo.setText(videoHours + " h");
        }

        // A size class above LARGE means XLARGE only, and the option labels are enlarged. On other
        // sizes, a width of 480 px or less hides the labels and leaves only the icons.
        if (ConstantData.deviceSizeFlag > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mTxtwifioption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtbluetoothoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtbrightnessoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtgpsoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtFlightmodeoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtData.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtSound.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtTimeout.setTextSize(getResources().getDimension(R.dimen.textlargesize));
        } else {
            // Captions are only hidden here and never shown again, so once hidden they stay GONE
            // for the life of these views.
            if (ConstantData.screenWidth <= 480) {
                mTxtwifioption.setVisibility(View.GONE);
                mTxtbluetoothoption.setVisibility(View.GONE);
                mTxtgpsoption.setVisibility(View.GONE);
                mTxtFlightmodeoption.setVisibility(View.GONE);
                mTxtbrightnessoption.setVisibility(View.GONE);
                mTxtData.setVisibility(View.GONE);
                mTxtSound.setVisibility(View.GONE);
                mTxtTimeout.setVisibility(View.GONE);
            }
        }

        // SCREEN_OFF_TIMEOUT is in milliseconds; a missing setting reads as 0.
        screenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
        Log.e("getTimeout", String.valueOf(screenTimeout));
        // Only the six steps that the timeout row cycles through have their own icon. Any other
        // value, such as 0 or 300000, shows the 15 s icon.
        if (screenTimeout == 15000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        } else if (screenTimeout == 30000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
        } else if (screenTimeout == 60000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
        } else if (screenTimeout == 120000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
        } else if (screenTimeout == 600000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
        } else if (screenTimeout == 1800000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
        } else {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        }

        // LARGE and XLARGE show and change the music stream volume; smaller screens use the
        // ringer mode. The click handler uses the same split, so both must change together.
        if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Music volume 0 counts as silent, 1 to 2 as low, 3 to 6 as medium and 7 or more as
            // high. For example, a volume of 5 shows the medium icon.
            soundVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (soundVolume <= 0) {
                mImgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (soundVolume <= 2) {
                mImgbtnSound.setImageResource(R.drawable.sound_1_32);
            } else if (soundVolume >= 7) {
                mImgbtnSound.setImageResource(R.drawable.sound_3_32);
            } else {
                mImgbtnSound.setImageResource(R.drawable.sound_2_32);
            }
        } else {
            // The ringer mode picks the silent, vibrate or normal icon; any other value leaves the
            // icon as it was.
            soundVolume = audioManager.getRingerMode();
            if (soundVolume == AudioManager.RINGER_MODE_SILENT) {
                mImgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (soundVolume == AudioManager.RINGER_MODE_VIBRATE) {
                mImgbtnSound.setImageResource(R.drawable.vibrate_32);
            } else if (soundVolume == AudioManager.RINGER_MODE_NORMAL) {
                mImgbtnSound.setImageResource(R.drawable.sound_3_32);
            }
        }

        // windowParams is kept for the brightness tap handler, which edits it and writes it back
        // with setAttributes.
        window = getWindow();
        windowParams = window.getAttributes();

        // 获得系统亮度 0~255
        try {
            // The read throws SettingNotFoundException when the value is absent; in that case 25
            // is used and a toast is shown.
            brightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", String.valueOf(brightnessValue));
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
            Log.e("Exception", e1.toString());
            brightnessValue = 25;
            Toast.makeText(BatteryMainActivity.this, getResources().getString(R.string.battery_setting_not_found), Toast.LENGTH_SHORT).show();
        }
        // Maps the 0 to 255 reading onto five icon steps. For example, 100 falls in the 64 to 127
        // band and gives level 3, so the next tap moves to 4. The top band stores 0 so the next
        // tap wraps to the dimmest step. A reading of 0, or one above 255, leaves brightnessLevel
        // unchanged.
        if (brightnessValue != 0) {
            if (brightnessValue <= 25) {			// level 1
                brightnessLevel = 1;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
            } else if (brightnessValue <= 63) {		// level 2
                brightnessLevel = 2;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
            } else if (brightnessValue <= 127) {	// level 3
                brightnessLevel = 3;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
            } else if (brightnessValue <= 191) {	// level 4
                brightnessLevel = 4;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
            } else if (brightnessValue <= 255) {	// level 5
                brightnessLevel = 0;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
            }
        }

        // Null means the device has no Bluetooth adapter; every redraw then shows the toast again.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(this, R.string.battery_device_does_not_support_bluetooth, Toast.LENGTH_SHORT).show();
        } else {		// Device support Bluetooth
            // Transitional states, such as turning on or turning off, keep the previous icon.
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mImgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
            } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                mImgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
            }
        }

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // isWifiEnabled is true only in the fully enabled state, so a radio that is still turning
        // on is shown as off.
        if (wifiManager.isWifiEnabled()) {
            mImgbtnwifi.setImageResource(R.drawable.wifi_36);
        } else {
            mImgbtnwifi.setImageResource(R.drawable.wifi36);
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location alone doesn't change the icon.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("gps_enabled", String.valueOf(gpsEnabled));
        if (gpsEnabled) {
            mImgbtngps.setImageResource(R.drawable.gps_36);
        } else {
            mImgbtngps.setImageResource(R.drawable.gps36);
        }

        try {
            // Before API 17 the airplane flag lives in Settings.System, and from API 17 in
            // Settings.Global; a value of 1 means on. A failure while reading shows a toast and
            // leaves the icon as it was.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                airplaneModeOn = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            } else {
                airplaneModeOn = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }

            if (airplaneModeOn) {
                mImgbtnFlightmode.setImageResource(R.drawable.flight_36);
            } else {
                mImgbtnFlightmode.setImageResource(R.drawable.flight36);
            }
            Log.e("flightmode_enable", String.valueOf(airplaneModeOn));
        } catch (Exception e) {
            Toast.makeText(BatteryMainActivity.this, getResources().getString(R.string.battery_setting_not_found), Toast.LENGTH_SHORT).show();
        }

        // isMobileDataEnabled yields false when its reflective call fails, so in that case the
        // icon shows data as off.
        mobileDataEnabled = isMobileDataEnabled();
        if (mobileDataEnabled) {
            mImgbtnData.setImageResource(R.drawable.data_36);
        } else {
            mImgbtnData.setImageResource(R.drawable.data36);
        }

        //---------------------------------------
        //以下是ourclick事件的对象
        //---------------------------------------

        mLlData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the state on every tap instead of trusting the field set during the
                // last redraw. The icon changes only when the switch was applied.
                mobileDataEnabled = isMobileDataEnabled();
                if (mobileDataEnabled) {
                    if (setMobileDataEnabled(false, BatteryMainActivity.this)) {
                        mImgbtnData.setImageResource(R.drawable.data36);
                    }
                } else {
                    if (setMobileDataEnabled(true, BatteryMainActivity.this)) {
                        mImgbtnData.setImageResource(R.drawable.data_36);
                    }
                }
            }
        });


        // Each tap reads the current timeout and writes the next step in the cycle 15 s, 30 s, 1
        // min, 2 min, 10 min, 30 min and back to 15 s. For example, 60000 ms sets index 3, which
        // setScreenTimeout turns into 120000 ms. A value outside the cycle restarts at index 0.
        // The icon is set before the write.
        mLlTimeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
                Log.e("setTimeout", String.valueOf(screenTimeout));

                if (screenTimeout == 15000) {
                    screenTimeout = 1;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
                } else if (screenTimeout == 30000) {
                    screenTimeout = 2;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
                } else if (screenTimeout == 60000) {
                    screenTimeout = 3;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
                } else if (screenTimeout == 120000) {
                    screenTimeout = 4;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
                } else if (screenTimeout == 600000) {
                    screenTimeout = 5;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
                } else if (screenTimeout == 1800000) {
                    screenTimeout = 0;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
                } else {
                    screenTimeout = 0;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
                }
                setScreenTimeout(screenTimeout);
            }
        });

        // On LARGE screens and up, the music and notification volumes move together through 0, 2,
        // 4 and 7. For example, 7 or more drops to 0, and 3 to 6 jumps to 7. A flags value of 0
        // changes the volume without showing the system volume panel. Smaller screens cycle the
        // ringer from normal to silent to vibrate and back, saving each new mode under sound_mode.
        mLlSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    soundVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.e("sound_mode", String.valueOf(soundVolume));
                    if (soundVolume >= 7) {
                        mImgbtnSound.setImageResource(R.drawable.silent_32);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                    } else if (soundVolume <= 0) {
                        mImgbtnSound.setImageResource(R.drawable.sound_1_32);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
                    } else if (soundVolume <= 2) {
                        mImgbtnSound.setImageResource(R.drawable.sound_2_32);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
                    } else {
                        mImgbtnSound.setImageResource(R.drawable.sound_3_32);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                    }
                } else {
                    soundVolume = audioManager.getRingerMode();
                    if (soundVolume == AudioManager.RINGER_MODE_NORMAL) {
                        mImgbtnSound.setImageResource(R.drawable.silent_32);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                        prefsEditor.commit();
                    } else if (soundVolume == AudioManager.RINGER_MODE_SILENT) {
                        mImgbtnSound.setImageResource(R.drawable.vibrate_32);
                        prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                        prefsEditor.commit();
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    } else if (soundVolume == AudioManager.RINGER_MODE_VIBRATE) {
                        mImgbtnSound.setImageResource(R.drawable.sound_3_32);
                        prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                        prefsEditor.commit();
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        });

        // Toggles based on the enabled state read at tap time. The icon changes at once, without
        // waiting for a Wi-Fi broadcast.
        mLlwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    mImgbtnwifi.setImageResource(R.drawable.wifi36);
                } else {
                    wifiManager.setWifiEnabled(true);
                    mImgbtnwifi.setImageResource(R.drawable.wifi_36);
                }
            }
        });

        // A tap enables the adapter when it is off and disables it when it is on. A tap while the
        // radio is turning off enables it again, and a tap while it is turning on does nothing.
        // Any exception is swallowed and the icon stays as it was.
        mLlbluetooth.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                try {
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        // Device does not support Bluetooth
                        Toast.makeText(BatteryMainActivity.this, getResources().getString(R.string.battery_device_does_not_support_bluetooth), Toast.LENGTH_SHORT).show();
                    } else {		// Device support Bluetooth
                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                            bluetoothAdapter.disable();
                            mImgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
                        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                            bluetoothAdapter.enable();
                            mImgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
                        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                            bluetoothAdapter.enable();
                            mImgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // Both branches open the location source settings. Only the request code differs: it
        // records whether GPS was on (0) or off (1) at tap time.
        mLlgps.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnabled) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                }
            }
        });
        // Before API 17 the handler writes the flipped flag itself, updates the icon and sends
        // ACTION_AIRPLANE_MODE_CHANGED with the new state in the "state" extra. From API 17 on, it
        // opens the airplane-mode settings screen instead. The value written is airplaneModeOn ? 0
        // : 1, so on turns off and off turns on.
        mLlFlightmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    airplaneModeOn = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                } else {
                    airplaneModeOn = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                }
                if (airplaneModeOn) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
                        mImgbtnFlightmode.setImageResource(R.drawable.flight36);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !airplaneModeOn);
                        sendBroadcast(intent);
                    } else {
                        startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
                        mImgbtnFlightmode.setImageResource(R.drawable.flight_36);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !airplaneModeOn);
                        sendBroadcast(intent);
                    } else {
                        // Only the turn-on path falls back to the general settings screen when the
                        // airplane-mode screen can't be opened; a second failure is ignored.
                        try {
                            startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                        } catch (Exception e) {
                            try {
                                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
                            } catch (Exception e1) {
                            }
                        }
                    }
                }
            }
        });

        // Each tap advances brightnessLevel by one step and maps steps 1 to 5 onto window
        // brightness 0.1, 0.25, 0.5, 0.75 and 1.0. Reaching 5 stores 0, so the next tap returns to
        // 0.1. The window value takes effect on this screen at once, and the system value is also
        // written; for example, 0.75 * 255 = 191.
        mLlbrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float windowBrightness = 0.1f;
                brightnessLevel = brightnessLevel + 1;

                Log.e("brighnessvalue", String.valueOf(brightnessLevel));

                if (brightnessLevel == 1) {
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
                    windowParams.screenBrightness = 0.1f;
                    windowBrightness = 0.1f;
                } else if (brightnessLevel == 2) {
                    windowParams.screenBrightness = 0.25f;
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
                    windowBrightness = 0.25f;
                } else if (brightnessLevel == 3) {
                    windowParams.screenBrightness = 0.5f;
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
                    windowBrightness = 0.5f;
                } else if (brightnessLevel == 4) {
                    windowParams.screenBrightness = 0.75f;
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
                    windowBrightness = 0.75f;
                } else if (brightnessLevel == 5) {
                    brightnessLevel = 0;
                    windowParams.screenBrightness = 1.0f;
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
                    windowBrightness = 1.0f;
                }
                Log.e("brightness", String.valueOf(windowBrightness));
                // screenBrightness takes effect only once the edited params are passed back
                // through setAttributes.
                window.setAttributes(windowParams);
                int valBacklight = (int) (windowBrightness * 255);
                Log.e("SysBackLightValue", String.valueOf(valBacklight));
                // Writing SCREEN_BRIGHTNESS can throw when the app lacks write-settings access,
                // and the catch then opens this app's write-settings screen. The window change
                // above has already been applied either way.
                try {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, valBacklight);
                } catch (Exception e) {
                    // Ask the user for permission to write system settings
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, packageURI);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置屏幕休眠等待时间
     *
     * @param value int型，取值范围为0 - 5,例如：1表示等待30秒，5表示等待30分钟等
     */
    private void setScreenTimeout(int value) {
        // Turns a step index into milliseconds; for example, index 3 gives 2 * 60 * 1000 = 120000.
        // An index outside 0 to 5 keeps -1, and then nothing is written.
        int time = -1;    //设置为无效时长
        switch (value) {
            case 0:
                time = 15 * 1000;   //等待15秒
                break;
            case 1:
                time = 30 * 1000;   //等待30秒
                break;
            case 2:
                time = 1 * 60 * 1000;   //等待1分钟
                break;
            case 3:
                time = 2 * 60 * 1000;   //等待2分钟
                break;
            case 4:
                time = 10 * 60 * 1000;   //等待10分钟
                break;
            case 5:
                time = 30 * 60 * 1000;   //等待30分钟
                break;
            default:
                break;
        }
        // As for brightness, a failed write asks for write-settings access; the icons are
        // redrawn from the setting that stays.
        try {
            if (time != -1) Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
        } catch (Exception e) {
            updateViews();
            Uri packageURI = Uri.parse("package:" + getPackageName());
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, packageURI));
        }
    }

    //设置手机网络的状态
    boolean setMobileDataEnabled(boolean enabled, Context context) {
        // Returns true only when every reflective step completes without throwing; any failure
        // returns false and changes nothing. On API 8 it calls enableDataConnectivity or
        // disableDataConnectivity on the object returned by getITelephony. On other versions it
        // takes the object in ConnectivityManager's mService field and calls its
        // setMobileDataEnabled(boolean). setAccessible lets these calls go through even when the
        // members are not public.
        boolean retVal = false;
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
                // Class.forName on the runtime class name gives the concrete implementation class,
                // whose own declared members getDeclaredMethod searches.
                final Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
                final Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
                getITelephonyMethod.setAccessible(true);
                final Object iTelephony = getITelephonyMethod.invoke(telephonyManager);
                final Class<?> iTelephonyClass = Class.forName(iTelephony.getClass().getName());
                Method dataConnectivityMethod;
                if (enabled) {
                    dataConnectivityMethod = iTelephonyClass.getDeclaredMethod("enableDataConnectivity");
                } else {
                    dataConnectivityMethod = iTelephonyClass.getDeclaredMethod("disableDataConnectivity");
                }
                dataConnectivityMethod.setAccessible(true);
                dataConnectivityMethod.invoke(iTelephony);
            }else {
                ConnectivityManager conman  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Class<?> conmanClass = Class.forName(conman.getClass().getName());
                Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);

                Object iConnectivityManager = iConnectivityManagerField.get(conman); 	// IConnectivityManager
                Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
            }
            retVal = true;

        } catch (Exception e) {
        }
        return retVal;
    }

    //检查手机网络连接的状态
    public boolean isMobileDataEnabled() {
        // Calls ConnectivityManager's getMobileDataEnabled through reflection and unboxes the
        // result. Any exception leaves the default of false, so a false result can also mean the
        // state could not be read. This local shadows the field of the same name, and callers
        // assign the returned value to the field.
        boolean mobileDataEnabled = false;
        ConnectivityManager conman  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> conmanClass = Class.forName(conman.getClass().getName());
            Method method = conmanClass.getDeclaredMethod( "getMobileDataEnabled" );
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(conman);
            Log.e("mobileDataEnabled", String.valueOf(mobileDataEnabled));
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }

    /**
     * Skips the update when either value is 0, so the previous text and image stay. Otherwise it
     * writes the percent and picks one of five images in 20-point bands. For example, level 45 at
     * scale 100 gives 45 and the 60 image. A percent above 100 keeps the old image.
     */
    private void updateBatteryLevel(int batLevel, int batScale) {
        if (batLevel != 0 && batScale != 0) {
            batteryPercent = (batLevel * 100) / batScale;
            mProgressText.setText(batteryPercent + "%");

            if (batteryPercent <= 20) {
                mIvBattery.setImageResource(R.drawable.battery_20);
            } else if (batteryPercent <= 40) {
                mIvBattery.setImageResource(R.drawable.battery_40);
            } else if (batteryPercent <= 60) {
                mIvBattery.setImageResource(R.drawable.battery_60);
            } else if (batteryPercent <= 80) {
                mIvBattery.setImageResource(R.drawable.battery_80);
            } else if (batteryPercent <= 100) {
                mIvBattery.setImageResource(R.drawable.battery_100);
            }
        }
    }

    /**
     * Registered in onResume for WIFI_STATE_CHANGED_ACTION; its onReceive body does nothing.
     */
    public class BatteryWIFIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }

    /**
     * Logs the new Bluetooth state, then redraws the whole screen, so the Bluetooth icon follows
     * changes made outside this screen. EXTRA_STATE defaults to ERROR, which matches no case and
     * so is not logged.
     */
    public class BatteryBluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        Log.e("Bluetooth state: ", "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("Bluetooth state: ", "STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("Bluetooth state: ", "STATE_TURNING_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
                        break;
                }
            }
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
            updateUi();
        }
    }

    /**
     * Airplane-mode broadcasts only log and redraw; updateViews reads the flag again from
     * settings.
     */
    public class BatteryFlightModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AirplaneMode", "Service state changed");
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
            updateUi();
        }
    }

    /**
     * PROVIDERS_CHANGED_ACTION fires for a change in any location provider, and the redraw reads
     * the GPS state again.
     */
    public class BatteryGPSModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("GPSMode", "GPSMode state changed");
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
            updateUi();
        }
    }

    /**
     * Sets startflag back to true and connecting_plug to false, the reverse of initialize, then
     * unregisters all five receivers. Each unregister sits in its own try block, so one failure
     * doesn't stop the others.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefsEditor.putBoolean("startflag", true );
        prefsEditor.commit();
        prefsEditor.putBoolean("connecting_plug", false);
        prefsEditor.commit();
        //Unregister receivers
        try{
            if( batteryReceiver != null ){
                unregisterReceiver( batteryReceiver );
            }
        } catch( Exception e ){ }

        try{
            if( wifiReceiver != null ){
                unregisterReceiver( wifiReceiver );
            }
        } catch( Exception e ){ }

        try{
            if( bluetoothReceiver != null ){
                unregisterReceiver( bluetoothReceiver );
            }
        } catch( Exception e ){ }

        try{
            if( flightModeReceiver != null ){
                unregisterReceiver( flightModeReceiver );
            }
        } catch( Exception e ){ }

        try{
            if( gpsModeReceiver != null ){
                unregisterReceiver( gpsModeReceiver );
            }
        } catch( Exception e ){ }

        // Requests garbage collection twice, through System and through Runtime; both calls are
        // only hints to the VM.
        System.gc();
        Runtime rt = Runtime.getRuntime();
        rt.gc();
    }

}
