/*
 * Shows a small dialog about one installed package, whose name comes from the "packageName" intent
 * extra. The layout, label and icon are filled from the PackageManager, and the "hasAnti" extra
 * picks between two modes: a plain OK message, or an ignore button plus an uninstall button. Both
 * buttons share the activity as their click listener, and onClick tells them apart by view id.
 */
package com.brivanix.antivitus.antivitusapplication.antivirus.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

public class CheckNewAppDialogActivity extends UnLockActivity implements View.OnClickListener {

    /**
     * Kept as a field because the uninstall branch of onClick builds its package URI from it after
     * onCreate has returned.
     */
    String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra("packageName");
            // A missing extra reads as false, so the dialog falls back to the plain OK mode
            // without an uninstall button.
            boolean hasAnti = intent.getBooleanExtra("hasAnti", false);
            if (TextUtils.isEmpty(packageName)) {
                finish();
            }
            setContentView(R.layout.activity_check_new_app_dialog);
            ImageView imageView = (ImageView) findViewById(R.id.iv_logo);
            TextView tvAppNameTextView = (TextView) findViewById(R.id.tv_app_name);
            TextView tvMessageTextView = (TextView) findViewById(R.id.tv_message);

            TextView tvOkTextView = (TextView) findViewById(R.id.tv_ok);
            TextView tvUnInstTextView = (TextView) findViewById(R.id.tv_uninstall);

            PackageManager packageManager = getPackageManager();
            // Starts as the package name so the title and message still have text if the label
            // lookup below fails.
            String appName = packageName;

            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                appName = packageManager.getApplicationLabel(appInfo).toString();
                imageView.setImageDrawable(packageManager.getApplicationIcon(appInfo));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                imageView.setImageDrawable(null);
            }
            tvAppNameTextView.setText(appName);
            // Only this mode makes the uninstall button visible and gives it a listener; in the
            // other mode it is GONE and never clicked.
            if (hasAnti) {
                tvOkTextView.setText(R.string.app_scan_button_ignore);
                tvUnInstTextView.setVisibility(View.VISIBLE);
                tvUnInstTextView.setOnClickListener(this);
                // The string resource is used as a format pattern, and appName fills its
                // placeholder.
                tvMessageTextView.setText(String.format(getString(R.string.app_scan_safe_security), appName));
            } else {
                tvOkTextView.setText(R.string.ok);
                tvUnInstTextView.setVisibility(View.GONE);
                tvMessageTextView.setText(String.format(getString(R.string.app_scan_safe_message), appName));
            }
            tvOkTextView.setOnClickListener(this);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_ok:
                finish();
                break;
            case R.id.tv_uninstall:
                Intent intent = new Intent();
                // The URI has the form "package:com.example.app", which is what ACTION_DELETE
                // expects. The dialog is not finished here, so it stays open behind the system
                // uninstall screen.
                Uri packageUri = Uri.parse("package:" + packageName);
                intent.setAction(Intent.ACTION_DELETE);
                intent.setData(packageUri);
                startActivity(intent);
                break;
        }
    }
}
