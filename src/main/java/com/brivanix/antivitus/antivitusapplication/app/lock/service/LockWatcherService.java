/*
 * Polls every INTERVAL milliseconds on the main looper for the app in front and starts
 * PasswordActivity when that app is locked. From API 21 it reads the MOVE_TO_FOREGROUND usage
 * events since the previous poll; below that it reads the top running task. onForeground acts only
 * when the front app changes, and sUnlocked, set by PasswordActivity, lets one locked app stay
 * open until a different app comes forward.
 */
package com.brivanix.antivitus.antivitusapplication.app.lock.service;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.brivanix.antivitus.antivitusapplication.app.lock.activity.PasswordActivity;

import java.util.List;

import util.common.LockManager;

/**
 * Runs while apps are locked: looks every second at which app is in front (usage events from API 21,
 * the running tasks below) and shows the password prompt over a locked one.
 */
public class LockWatcherService extends Service {

    private static final long INTERVAL = 1000;

    /** The locked package whose password was given; it stays open until another app comes to the front. */
    public static String sUnlocked;

    /**
     * Bound to the main looper, so mWatch, mForeground and mLastQuery are only used on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mForeground;
    private long mLastQuery;

    private final Runnable mWatch = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                long now = System.currentTimeMillis();
                UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                // Each poll covers mLastQuery to now, then moves mLastQuery forward, so each event
                // is read once; when two apps came forward in one second, both pass through
                // onForeground in order and the later one is left in mForeground.
                UsageEvents events = usm.queryEvents(mLastQuery, now);
                mLastQuery = now;
                UsageEvents.Event event = new UsageEvents.Event();
                while (events.getNextEvent(event)) {
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        onForeground(event.getPackageName());
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> tasks =
                        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
                // getRunningTasks(1) returns at most the top task and may return none, hence the
                // check.
                if (!tasks.isEmpty()) {
                    onForeground(tasks.get(0).topActivity.getPackageName());
                }
            }
            // Rescheduling itself keeps the loop going until onDestroy removes the callback.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    /** Whether the app may read which app is in front: usage access from API 21, always below. */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starting at the creation time keeps the first query from replaying events that came
        // earlier.
        mLastQuery = System.currentTimeMillis();
        mHandler.postDelayed(mWatch, INTERVAL);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mWatch);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onForeground(String packageName) {
        // Repeated reports of the same front app stop here, so a locked app already in front is
        // not prompted for again each second.
        if (packageName.equals(mForeground)) {
            return;
        }
        mForeground = packageName;
        // Example: after the password for app A is given, A coming forward keeps sUnlocked;
        // opening app B clears it, and returning to A then prompts again.
        if (!packageName.equals(sUnlocked)) {
            sUnlocked = null;
            if (LockManager.getInstance(this).isLocked(packageName)) {
                startActivity(new Intent(this, PasswordActivity.class).putExtra("package", packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
