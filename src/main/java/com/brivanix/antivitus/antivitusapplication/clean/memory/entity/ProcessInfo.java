package com.brivanix.antivitus.antivitusapplication.clean.memory.entity;

import android.graphics.drawable.Drawable;

public class ProcessInfo {
    private String appName;
    private String packName;
    private Drawable appIcon;
    private long memSize;
    private boolean checked;

    public String getAppName() { return appName; }
    public String getPackName() { return packName; }
    public Drawable getAppIcon() { return appIcon; }
    public long getMemSize() { return memSize; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
