package com.brivanix.antivitus.antivitusapplication.photo.lock.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

public class PhotoVaultActivity extends UnLockActivity {
}
