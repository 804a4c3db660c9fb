package com.brivanix.antivitus.antivitusapplication;

import android.app.Application;

/**
 * The application. Its two static switches turn the ad slots on: adsEnabled for the home screen's
 * feature buttons, c for the scan result screen.
 */
public class AntiVirusApplication extends Application {

    public static boolean adsEnabled = true;
    public static boolean c = true;
}
