package com.brivanix.antivitus.antivitusapplication.call.blacker.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

public class CallMainActivity extends UnLockActivity {
}
