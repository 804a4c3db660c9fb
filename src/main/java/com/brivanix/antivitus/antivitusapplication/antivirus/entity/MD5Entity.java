/*
 * Carries one scanned app and its per-engine verdicts between activities as a Parcelable.
 * writeToParcel and CREATOR must write and read the same fields in the same order: the
 * ApplicationInfo first, then an engine count, then that many name and result string pairs.
 */
package com.brivanix.antivitus.antivitusapplication.antivirus.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A scanned app and the scan service's response for its APK, handed from MD5Activity to
 * MD5ResultActivity in the "entity" extra.
 */
public class MD5Entity implements Parcelable {
    private ApplicationInfo applicationInfo;
    private MD5Response response;

    public MD5Entity(ApplicationInfo applicationInfo, MD5Response response) {
        this.applicationInfo = applicationInfo;
        this.response = response;
    }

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

    /**
     * Writes the ApplicationInfo, then the number of engines and each engine's name and result.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        applicationInfo.writeToParcel(dest, flags);
        // The count goes first so the reader knows how many pairs follow; an empty map writes 0
        // and reads back as an empty map.
        dest.writeInt(response.getScans().size());
        for (Map.Entry<String, Scans> entry : response.getScans().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue().getResult());
        }
    }

    public static final Creator<MD5Entity> CREATOR = new Creator<MD5Entity>() {
        @Override
        public MD5Entity createFromParcel(Parcel source) {
            ApplicationInfo applicationInfo = ApplicationInfo.CREATOR.createFromParcel(source);
            HashMap<String, Scans> scans = new HashMap<String, Scans>();
            // Counts down from the written size, so a count of 3 reads three name and result pairs
            // in turn, the name first, as they were written.
            for (int i = source.readInt(); i > 0; i--) {
                scans.put(source.readString(), new Scans(source.readString()));
            }
            return new MD5Entity(applicationInfo, new MD5Response(scans));
        }

        @Override
        public MD5Entity[] newArray(int size) {
            return new MD5Entity[size];
        }
    };
}
