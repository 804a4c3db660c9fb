package com.brivanix.antivitus.antivitusapplication.app.lock.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

public class AppListActivity extends UnLockActivity {
}
