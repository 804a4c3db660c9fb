/*
 * Stand-in for an analytics service, which can't be had here: it writes each event to the log and
 * sends nothing.
 */
package util.common;

import android.content.Context;
import android.util.Log;

public class StatsReporter {

    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String category, String action) {
        Log.i("StatsReporter", category + " / " + action);
    }

    public void logEvent(String category, String action, String label) {
        Log.i("StatsReporter", category + " / " + action + " / " + label);
    }
}
