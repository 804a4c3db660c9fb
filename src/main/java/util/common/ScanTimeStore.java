package util.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * When the last virus scan ended, in milliseconds; 0 when no scan has ended yet.
 */
public class ScanTimeStore {

    private static final String KEY = "last_scan_time";

    public static long getLastScanTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY, 0);
    }

    public static void setLastScanTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY, time).commit();
    }
}
