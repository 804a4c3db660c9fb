package com.brivanix.antivitus.antivitusapplication.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.brivanix.antivirus.five.R;

/**
 * Base of every screen.
 */
public class UnLockActivity extends AppCompatActivity {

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
