/*
 * Wraps system services and intents for the screens: network state, package lookups, memory
 * figures, and starting apps, store pages, a feedback mail and a version toast. Every method takes
 * a Context, and the class keeps no state of its own. Each activity start except launchApp's
 * catches ActivityNotFoundException, so a missing handler ends in a return value or a toast.
 */
package util.common;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.brivanix.antivirus.five.R;

/**
 * Device and store helpers shared by the screens.
 */
public class AppUtils {

    /**
     * A device with no active network gets null here, so the result is false rather than an
     * exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Any package the package manager can look up counts, even one with no launcher entry.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A fresh MemoryInfo is filled on each call, so the two getters below query the system
     * separately.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /** Free memory in bytes. */
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /** Total memory in bytes. */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launchable activity gives null and is skipped without notice.
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens the store app's page for the package; false when no store app can show it.
     */
    public static boolean tryOpenMarket(Context context, String packageName, String from) {
        // The from value ends up as utm_source in the referrer; e.g. "menu" gives
        // referrer=utm_source%3Dmenu, where %3D is an encoded '='.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + from));
        // Checking for a handler first lets the caller fall back without catching; the catch below
        // still turns a failed start into false.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the package's store page on the web. */
    public static void openMarketPage(Context context, String packageName, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + from));
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // With no app to open the link, only the package name is shown.
            Toast.makeText(context, packageName, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens an e-mail to the feedback address. */
    public static void openFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no mail app, the address itself is shown so it can be copied.
            Toast.makeText(context, R.string.feedback_email, Toast.LENGTH_LONG).show();
        }
    }

    /** Shows the installed version name. */
    public static void showVersionInfo(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version still fills the version_info text, so the toast is always shown.
            version = "";
        }
        Toast.makeText(context, context.getString(R.string.version_info, version), Toast.LENGTH_LONG).show();
    }
}
