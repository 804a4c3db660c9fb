package com.brivanix.antivitus.antivitusapplication.recommend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.brivanix.antivirus.five.R;

import util.common.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the recommended app from the server named by R.string.scan_server_url into the app's
 * storage on the service's worker thread, then opens the package installer on the file.
 */
public class AsyncDownloadService extends IntentService {

    private static final String TAG = "AsyncDownloadService";
    /** The recommended app's file, under "files/" on the server and in the app's download folder. */
    private static final String FILE_NAME = "recommend.apk";

    public AsyncDownloadService() {
        super("AsyncDownloadService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, AsyncDownloadService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
        try {
            download(new URL(getString(R.string.scan_server_url) + "files/" + FILE_NAME), file);
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            return;
        }
        // A file: Uri is allowed to the installer because the app targets API 22.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    private static void download(URL url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            StreamUtils.copy(connection.getInputStream(), new FileOutputStream(file));
        } finally {
            connection.disconnect();
        }
    }
}
