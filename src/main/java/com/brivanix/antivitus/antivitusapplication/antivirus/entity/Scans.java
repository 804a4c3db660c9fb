package com.brivanix.antivitus.antivitusapplication.antivirus.entity;

/**
 * One engine's verdict on an APK: "safe", or the name of the threat it found.
 */
public class Scans {
    private String result;

    public Scans(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
