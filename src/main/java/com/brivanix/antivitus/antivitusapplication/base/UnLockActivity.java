package com.brivanix.antivitus.antivitusapplication.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen.
 */
public class UnLockActivity extends AppCompatActivity {
}
