package com.brivanix.antivitus.antivitusapplication.recommend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class AsyncDownloadService extends IntentService {

    public AsyncDownloadService() {
        super("AsyncDownloadService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, AsyncDownloadService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
