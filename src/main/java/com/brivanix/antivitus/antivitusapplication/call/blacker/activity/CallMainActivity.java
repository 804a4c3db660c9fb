package com.brivanix.antivitus.antivitusapplication.call.blacker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import app.common.BlockedNumberDatabase;
import util.common.StatsReporter;

/**
 * The call blocker screen: lists the blocked numbers and opens CallLogActivity to add one. The list
 * is read again each time the screen comes back.
 */
public class CallMainActivity extends UnLockActivity {
    ListView mLvBlocked;
    Button mBtAdd;
    SimpleCursorAdapter mAdapter;
    BlockedNumberDatabase blockedStore = new BlockedNumberDatabase(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.call_blocker_title);
        // True when BlackListDialogActivity's OK opened this screen.
        boolean fromDialog = getIntent().getBooleanExtra("from_dialog", false);
        StatsReporter.getInstance(this).logEvent("来电拦截", "屏幕浏览", fromDialog ? "拦截弹窗" : "其他");
        mLvBlocked = (ListView) findViewById(R.id.lv_blocked);
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{BlockedNumberDatabase.COLUMN_NAME, BlockedNumberDatabase.COLUMN_NUMBER},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        mLvBlocked.setAdapter(mAdapter);
        mBtAdd = (Button) findViewById(R.id.bt_add);
        mBtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallMainActivity.this, CallLogActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the store again, so a number picked in CallLogActivity shows on return.
        mAdapter.changeCursor(blockedStore.getBlockedNumbers());
    }

    @Override
    protected void onDestroy() {
        mAdapter.changeCursor(null);
        blockedStore.close();
        super.onDestroy();
    }
}
