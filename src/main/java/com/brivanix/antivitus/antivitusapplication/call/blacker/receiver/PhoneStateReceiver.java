package com.brivanix.antivitus.antivitusapplication.call.blacker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brivanix.antivitus.antivitusapplication.call.blacker.activity.BlackListDialogActivity;

import app.common.BlockedNumberDatabase;

/**
 * Opens BlackListDialogActivity when a call rings from a blocked number, which is also ended where
 * the platform has a public way (API 28 and up), or from a stranger: a number not in the contacts,
 * or no number at all. A contact's call opens nothing.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            return;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        Intent dialog = new Intent(context, BlackListDialogActivity.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(number)) {
            BlockedNumberDatabase store = new BlockedNumberDatabase(context);
            // Spaces and dashes dropped, as CallLogActivity stores both forms.
            boolean blocked = store.isBlocked(number.replaceAll("[\\s-]", ""));
            store.close();
            if (blocked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
                }
            } else {
                Cursor contact = context.getContentResolver().query(Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                        new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
                boolean known = contact.getCount() > 0;
                contact.close();
                if (known) {
                    return;
                }
            }
            dialog.putExtra("number", number);
        }
        context.startActivity(dialog);
    }
}
