package com.brivanix.antivitus.antivitusapplication.batterysaver.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

public class BatterySettingActivity extends UnLockActivity {
}
