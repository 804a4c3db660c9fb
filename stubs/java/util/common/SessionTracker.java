/*
 * Stand-in for an analytics session service, which can't be had here: it writes each session start
 * to the log and sends nothing.
 */
package util.common;

import android.app.Activity;
import android.util.Log;

public class SessionTracker {

    public static void trackSession(Activity activity) {
        Log.i("SessionTracker", activity.getClass().getSimpleName());
    }
}
