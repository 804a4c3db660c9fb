package com.brivanix.antivitus.antivitusapplication.antivirus.entity;

import java.util.HashMap;

/**
 * The scan service's answer for one APK hash: engine name to that engine's verdict.
 */
public class MD5Response {
    private HashMap<String, Scans> scans;

    public MD5Response(HashMap<String, Scans> scans) {
        this.scans = scans;
    }

    public HashMap<String, Scans> getScans() {
        return scans;
    }

    /** How many engines found a threat: as on the result screen, any verdict but "safe" counts. */
    public int getThreatCount() {
        int threats = 0;
        for (Scans result : scans.values()) {
            if (!"safe".equals(result.getResult())) {
                threats++;
            }
        }
        return threats;
    }
}
