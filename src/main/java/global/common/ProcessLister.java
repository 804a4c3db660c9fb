package global.common;

import android.content.Context;

import com.brivanix.antivitus.antivitusapplication.clean.memory.entity.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class ProcessLister {
    public static List<ProcessInfo> getProcesses(Context context) {
        return new ArrayList<ProcessInfo>();
    }

    public static List<ProcessInfo> getProcessesApi21(Context context) {
        return new ArrayList<ProcessInfo>();
    }
}
