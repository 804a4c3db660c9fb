package com.brivanix.antivitus.antivitusapplication.clean.memory.entity;

import android.graphics.drawable.Drawable;

/**
 * One running app in the memory cleaner's list: its label, package, icon, memory in bytes and
 * whether it is checked for cleaning.
 */
public class ProcessInfo {
    private String appName;
    private String packName;
    private Drawable appIcon;
    private long memSize;
    private boolean checked;

    public ProcessInfo(String appName, String packName, Drawable appIcon, long memSize, boolean checked) {
        this.appName = appName;
        this.packName = packName;
        this.appIcon = appIcon;
        this.memSize = memSize;
        this.checked = checked;
    }

    public String getAppName() { return appName; }
    public String getPackName() { return packName; }
    public Drawable getAppIcon() { return appIcon; }
    public long getMemSize() { return memSize; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
