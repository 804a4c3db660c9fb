package com.brivanix.antivitus.antivitusapplication.antivirus.entity;

public class Scans {
    private String result;

    public String getResult() {
        return result;
    }
}
