/*
 * Collects a new lock password from two fields and, in onClick, checks them, stores the password
 * and hands over to the next screen. finish after startActivity takes the wizard off the back
 * stack, so Back from the next screen does not return to it.
 */
package com.brivanix.antivitus.antivitusapplication.app.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;
import com.brivanix.antivitus.antivitusapplication.photo.lock.activity.PhotoVaultActivity;

import util.common.LockManager;

/**
 * Sets the lock password, typed twice, then opens the screen named by the "from" extra
 * ("applock": the app list, "imagelock": the photo vault) without asking for it, and closes.
 */
public class StartUpWizardActivity extends UnLockActivity implements View.OnClickListener {

    private EditText mEtPassword;
    private EditText mEtPasswordConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up_wizard);
        setUpToolbar(R.string.lock_wizard_title);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtPasswordConfirm = (EditText) findViewById(R.id.et_password_confirm);
        Button okButton = (Button) findViewById(R.id.bt_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * Refuses an empty or differing pair with a message; otherwise stores the password and moves on.
     */
    @Override
    public void onClick(View v) {
        String password = mEtPassword.getText().toString();
        String confirm = mEtPasswordConfirm.getText().toString();
        // Checked before the comparison, so two empty fields get the empty-password message
        // instead of passing as equal.
        if (password.isEmpty()) {
            Toast.makeText(this, R.string.lock_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // equals compares exactly, so "abc" and "abc " count as different.
        if (!password.equals(confirm)) {
            Toast.makeText(this, R.string.lock_password_differ, Toast.LENGTH_SHORT).show();
            return;
        }
        LockManager.getInstance(this).setPassword(password);
        // Any "from" value other than "imagelock", or no extra at all, goes to the app list, so
        // "applock" and a missing extra end up in the same place.
        if ("imagelock".equals(getIntent().getStringExtra("from"))) {
            startActivity(new Intent(this, PhotoVaultActivity.class).putExtra("unlocked", true));
        } else {
            startActivity(new Intent(this, AppListActivity.class).putExtra("unlocked", true));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the wizard without storing anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
