package com.brivanix.antivitus.antivitusapplication.photo.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.common.PrefsHelper;

/**
 * The camera's new-picture broadcast: sets the flag behind the home screen's Private Image badge.
 */
public class NewPictureReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsHelper.getInstance(context).putBoolean("new_photo_found", true);
    }
}
