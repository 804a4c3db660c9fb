package com.brivanix.antivitus.antivitusapplication;

import android.app.Application;
import android.content.Intent;

import com.brivanix.antivitus.antivitusapplication.app.lock.service.LockWatcherService;

import util.common.LockManager;

/**
 * The application. Its two static switches turn the ad slots on: adsEnabled for the home screen's
 * feature buttons, resultAdsEnabled for the scan result screen. With apps locked, it starts the
 * lock watcher.
 */
public class AntiVirusApplication extends Application {

    public static boolean adsEnabled = true;
    public static boolean resultAdsEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        if (LockManager.getInstance(this).hasLockedApps()) {
            startService(new Intent(this, LockWatcherService.class));
        }
    }
}
