/*
 * Stand-in for an analytics service, which can't be had here: it writes each event to the log and
 * sends nothing.
 */
package util.common;

import android.content.Context;
import android.util.Log;

public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String category, String action) {
        Log.i("EventReporter", category + " / " + action);
    }

    public void logEvent(String category, String action, String label) {
        Log.i("EventReporter", category + " / " + action + " / " + label);
    }
}
