package com.brivanix.antivitus.antivitusapplication.antivirus.entity;

import java.util.HashMap;

public class MD5Response {
    private HashMap<String, Scans> scans;

    public HashMap<String, Scans> getScans() {
        return scans;
    }
}
