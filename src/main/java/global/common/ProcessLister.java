package global.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brivanix.antivitus.antivitusapplication.clean.memory.entity.ProcessInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the running apps for the memory cleaner, each with its label, icon and memory (the
 * process's total PSS, in bytes), checked unless it is this app.
 */
public class ProcessLister {

    /** One row a running app process. */
    public static List<ProcessInfo> getProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessInfo> list = new ArrayList<ProcessInfo>();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        // The system answers null when no process runs.
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                add(context, am, list, process.processName, process.pid);
            }
        }
        return list;
    }

    /** One row a package that runs a service, with the memory of its first service's process. */
    public static List<ProcessInfo> getProcessesApi21(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessInfo> list = new ArrayList<ProcessInfo>();
        Set<String> packages = new HashSet<String>();
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            String packName = service.service.getPackageName();
            if (packages.add(packName)) {
                add(context, am, list, packName, service.pid);
            }
        }
        return list;
    }

    /** Adds the installed app of that package; other processes (system daemons) are not listed. */
    private static void add(Context context, ActivityManager am, List<ProcessInfo> list, String packName, int pid) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packName, 0);
            long memSize = am.getProcessMemoryInfo(new int[]{pid})[0].getTotalPss() * 1024L;
            list.add(new ProcessInfo(info.loadLabel(pm).toString(), packName, info.loadIcon(pm), memSize,
                    !packName.equals(context.getPackageName())));
        } catch (PackageManager.NameNotFoundException e) {
            // Not an app: left out.
        }
    }
}
