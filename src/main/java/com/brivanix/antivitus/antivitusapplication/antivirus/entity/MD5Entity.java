package com.brivanix.antivitus.antivitusapplication.antivirus.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class MD5Entity implements Parcelable {
    private ApplicationInfo applicationInfo;
    private MD5Response response;

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public MD5Response getResponse() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
