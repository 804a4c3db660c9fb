package com.brivanix.antivitus.antivitusapplication.app.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.app.lock.service.LockWatcherService;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import util.common.LockManager;

/**
 * The lock password prompt: the right password closes it with RESULT_OK, a wrong or empty one gets a
 * message. Started by UnLockActivity.askPassword over a screen, or by LockWatcherService over the
 * locked app named in the "package" extra: that app is then let through, and Back goes home.
 */
public class PasswordActivity extends UnLockActivity implements View.OnClickListener {

    private EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!LockManager.getInstance(this).isPassword(mEtPassword.getText().toString())) {
            Toast.makeText(this, R.string.lock_password_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        LockWatcherService.sUnlocked = getIntent().getStringExtra("package");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("package") != null) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        super.onBackPressed();
    }
}
