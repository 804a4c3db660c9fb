package com.brivanix.antivitus.antivitusapplication.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.PasswordActivity;

/**
 * Base of every screen.
 */
public class UnLockActivity extends AppCompatActivity {

    /** A request code that no screen uses for its own requests. */
    private static final int REQUEST_PASSWORD = 1000;

    /**
     * Shows the password prompt over this screen when it is first created, unless it was opened with
     * the "unlocked" extra (by the wizard that has just set the password). Leaving the prompt without
     * the password closes the screen.
     */
    protected void askPassword(Bundle savedInstanceState) {
        if (savedInstanceState == null && !getIntent().getBooleanExtra("unlocked", false)) {
            startActivityForResult(new Intent(this, PasswordActivity.class), REQUEST_PASSWORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PASSWORD && resultCode != RESULT_OK) {
            finish();
        }
    }

    /**
     * Makes the layout's toolbar the action bar, with the given title and the Up arrow.
     */
    protected void setUpToolbar(int titleRes) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(titleRes);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
