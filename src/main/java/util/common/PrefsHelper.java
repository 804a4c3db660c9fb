/*
 * Stores boolean flags in a private preferences file. A flag can have a companion key, its name
 * plus a fixed suffix, that holds the time in milliseconds when it expires.
 */
package util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags. A value put with a lifetime holds for that many minutes; after that
 * getBoolean answers the default again.
 */
public class PrefsHelper {

    private static final String EXPIRES = "_expires_at";
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("prefs_helper", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context.getApplicationContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        // An expiry of 0 means none was set. A flag past its expiry is only hidden; its stored
        // boolean stays in the file.
        long expiresAt = prefs.getLong(key + EXPIRES, 0);
        if (expiresAt != 0 && System.currentTimeMillis() >= expiresAt) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // Drops any earlier expiry so the new value never lapses.
        prefs.edit().putBoolean(key, value).remove(key + EXPIRES).commit();
    }

    public void putBoolean(String key, boolean value, int minutes) {
        // Example: 30 minutes put at 1,000,000 ms gives an expiry of 2,800,000 ms.
        prefs.edit().putBoolean(key, value)
                .putLong(key + EXPIRES, System.currentTimeMillis() + minutes * 60 * 1000L).commit();
    }
}
