package com.brivanix.antivitus.antivitusapplication.antivirus.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.antivirus.entity.MD5Response;

import org.json.JSONException;

import java.io.IOException;

/**
 * Checks a newly installed app (PACKAGE_ADDED) the way the virus scan checks each app, off the
 * main thread, then opens CheckNewAppDialogActivity about it, with "hasAnti" when any engine's
 * verdict is not "safe". Updates and this app are not checked; when the package is gone or the
 * scan service can't be reached, nothing is shown.
 */
public class NewAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String packageName = intent.getData().getSchemeSpecificPart();
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || packageName.equals(context.getPackageName())) {
            return;
        }
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                    MD5Response response = MD5Activity.query(context.getString(R.string.scan_server_url), MD5Activity.md5(info.sourceDir));
                    Intent dialog = new Intent(context, CheckNewAppDialogActivity.class);
                    dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.putExtra("packageName", packageName);
                    dialog.putExtra("hasAnti", response.getThreatCount() > 0);
                    context.startActivity(dialog);
                } catch (PackageManager.NameNotFoundException | IOException | JSONException e) {
                    e.printStackTrace();
                } finally {
                    pendingResult.finish();
                }
            }
        }).start();
    }
}
