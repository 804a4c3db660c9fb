/*
 * Stand-in for the analytics SDK's game agent, which can't be had here: it writes each event to
 * the log and sends nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {

    public static void onEvent(Context context, String event) {
        Log.i("UMGameAgent", event);
    }
}
