/*
 * Shows a dialog telling the user that a call from a given number was intercepted, then either
 * opens the call blocker screen or closes. onCreate inflates the layout, binds the four views,
 * fills the message from the intent's number and wires the two buttons. Each button records its
 * click with both reporters under the same category and action, differing only in the label.
 */
package com.brivanix.antivitus.antivitusapplication.call.blacker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import util.common.StatsReporter;
import util.common.EventReporter;

/**
 * Dialog that reports a call from a blocked number or a stranger and offers to open the call
 * blocker screen or dismiss.
 */
public class BlackListDialogActivity extends UnLockActivity {
    @Bind(R.id.tv_ok)
    TextView mTvOk;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.tv_message)
    TextView mTvMessage;
    @Bind(R.id.iv_top)
    ImageView mIvTop;
    /**
     * Shown in the message when the launching intent carries no "number" extra; an extra that is
     * present but null replaces it and is formatted as "null".
     */
    String phoneNumber = "unKnow";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_scan_layout);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("number")) {
            phoneNumber = intent.getStringExtra("number");
        }
        mTvMessage.setText(String.format(getString(R.string.black_number_message), phoneNumber));
        mIvTop.setImageResource(R.drawable.black_list_dialog_top);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the two log calls after it still run.
                finish();
                StatsReporter.getInstance(BlackListDialogActivity.this).logEvent("陌生人拦截弹窗", "点击", "取消");
                EventReporter.getInstance(BlackListDialogActivity.this).logEvent("陌生人拦截弹窗", "点击", "取消");
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(BlackListDialogActivity.this, MainActivity.class);
                Intent callIntent = new Intent(BlackListDialogActivity.this, CallMainActivity.class);
                callIntent.putExtra("from_dialog", true);
                // Launching both intents together puts MainActivity under CallMainActivity on the
                // back stack, so leaving the call screen returns to the main screen rather than to
                // whatever was open before.
                startActivities(new Intent[]{mainIntent, callIntent});
                StatsReporter.getInstance(BlackListDialogActivity.this).logEvent("陌生人拦截弹窗", "点击", "OK");
                EventReporter.getInstance(BlackListDialogActivity.this).logEvent("陌生人拦截弹窗", "点击", "OK");
                finish();
            }
        });
    }
}
