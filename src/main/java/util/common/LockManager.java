package util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock password and the locked packages, kept in the app's preferences.
 */
public class LockManager {

    private final SharedPreferences prefs;

    private LockManager(Context context) {
        prefs = context.getSharedPreferences("lock_manager", Context.MODE_PRIVATE);
    }

    public static LockManager getInstance(Context context) {
        return new LockManager(context.getApplicationContext());
    }

    public boolean isPasswordSet() {
        return prefs.getString("password", null) != null;
    }

    /** Whether the text is the lock password. */
    public boolean isPassword(String password) {
        return password.equals(prefs.getString("password", null));
    }

    /** Stores the lock password. */
    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    /** Whether the package is locked. */
    public boolean isLocked(String packageName) {
        return prefs.getBoolean("locked_" + packageName, false);
    }

    /** Locks or unlocks the package. */
    public void setLocked(String packageName, boolean locked) {
        prefs.edit().putBoolean("locked_" + packageName, locked).apply();
    }

    /** Whether any package is locked (the locks are the only true values kept). */
    public boolean hasLockedApps() {
        return prefs.getAll().containsValue(Boolean.TRUE);
    }
}
