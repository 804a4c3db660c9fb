package com.brivanix.antivitus.antivitusapplication.batterysaver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

/**
 * The battery settings: a switch for the "smart_charge" preference, which MainActivity's menu
 * follows when it starts again.
 */
public class BatterySettingActivity extends UnLockActivity {

    private SwitchCompat mScSmartCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_setting);
        setUpToolbar(R.string.battery_setting);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mScSmartCharge = (SwitchCompat) findViewById(R.id.sc_smart_charge);
        mScSmartCharge.setChecked(prefs.getBoolean("smart_charge", false));
        // Each change is written at once, so the home screen reads it on its next start.
        mScSmartCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("smart_charge", isChecked).commit();
            }
        });
    }

    /**
     * The Up arrow closes the screen like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
