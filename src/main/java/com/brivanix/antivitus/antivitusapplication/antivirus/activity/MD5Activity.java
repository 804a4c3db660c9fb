package com.brivanix.antivitus.antivitusapplication.antivirus.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

public class MD5Activity extends UnLockActivity {
}
