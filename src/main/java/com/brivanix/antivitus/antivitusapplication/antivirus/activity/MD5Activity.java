/*
 * Hashes each installed non-system app's APK other than this app, asks the scan service about each
 * hash on a background thread and fills a list with the verdicts as they arrive. onCreate gathers
 * the apps on the main thread and hands them to scan, which posts every result back through
 * runOnUiThread, so entities and the adapter change only on the main thread. md5 and query are
 * static and are also used by NewAppReceiver. onActivityResult drops the row held in openedEntity
 * when the result screen answers RESULT_OK.
 */
package com.brivanix.antivitus.antivitusapplication.antivirus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.antivirus.entity.MD5Entity;
import com.brivanix.antivitus.antivitusapplication.antivirus.entity.MD5Response;
import com.brivanix.antivitus.antivitusapplication.antivirus.entity.Scans;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.common.ScanTimeStore;
import util.common.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Virus scan: sends the MD5 of each installed non-system app's APK to the scan service and lists
 * each app with its verdict. A row opens MD5ResultActivity; the row goes when the app was
 * uninstalled there.
 */
public class MD5Activity extends UnLockActivity {

    /**
     * Request code that lets onActivityResult tell the result screen's answer apart from others.
     */
    private static final int REQUEST_RESULT = 100;

    private ListView mLv;
    /**
     * The adapter holds this same list object, so adding to it and calling notifyDataSetChanged is
     * what updates the screen.
     */
    private List<MD5Entity> entities = new ArrayList<MD5Entity>();
    private ScanAdapter adapter;
    /** The entity whose result screen is open, removed when that screen answers RESULT_OK. */
    private MD5Entity openedEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5);
        setUpToolbar(R.string.virus_scan);

        mLv = (ListView) findViewById(R.id.lv);
        adapter = new ScanAdapter(this, entities);
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered here because onActivityResult reads only the result code, not the
                // returned data, to know which row to drop.
                openedEntity = entities.get(position);
                Intent intent = new Intent(MD5Activity.this, MD5ResultActivity.class);
                intent.putExtra("entity", openedEntity);
                startActivityForResult(intent, REQUEST_RESULT);
            }
        });

        final List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            // FLAG_SYSTEM is one bit in flags, so the mask keeps only apps without it; this app's
            // own package is skipped as well.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(getPackageName())) {
                apps.add(info);
            }
        }
        // Android refuses network requests on the main thread, and hashing every APK there would
        // stall the screen; the app list is final so the thread can read it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(apps);
            }
        }).start();
    }

    /**
     * Runs on a background thread: one request per app, each row shown as its answer comes. The
     * scan time is recorded once every app is answered; a failed request ends the scan with a
     * toast.
     */
    private void scan(List<ApplicationInfo> apps) {
        String serverUrl = getString(R.string.scan_server_url);
        try {
            // Apps are handled one after another, so 30 apps make 30 requests in turn and rows
            // appear in that order.
            for (ApplicationInfo info : apps) {
                final MD5Entity entity = new MD5Entity(info, query(serverUrl, md5(info.sourceDir)));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        entities.add(entity);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // Posted after every per-app post, so it runs after the last row is added; it is never
            // reached when any request throws.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ScanTimeStore.setLastScanTime(MD5Activity.this, System.currentTimeMillis());
                }
            });
        } catch (IOException | JSONException e) {
            // An exception for any app stops the loop, so later apps get no row while the rows
            // already added stay.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MD5Activity.this, R.string.scan_service_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** The lower-case hex MD5 of the file. */
    static String md5(String path) throws IOException {
        MessageDigest digest;
        try {
            // Every Java platform must provide MD5, so this catch only turns an unlikely failure
            // into the IOException that scan already handles.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns how many bytes it filled, which may be fewer than 8192, so only the
            // first n are hashed; -1 marks the end of the file.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // b & 0xff turns the signed byte into 0..255, so -1 becomes ff rather than ffffffff;
            // %02x pads, so 0x0a gives 0a and the 16-byte digest always gives 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Asks the scan service about one hash: GET scan?md5=... answers
     * {"scans":{"engine":{"result":"safe" or a threat name},...}}.
     */
    static MD5Response query(String serverUrl, String md5) throws IOException, JSONException {
        // serverUrl is used as a plain prefix, so it must end with the separator before "scan";
        // the hex hash needs no URL encoding.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "scan?md5=" + md5).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // getInputStream throws IOException on an HTTP error status, which ends the whole
            // scan; disconnect in finally runs either way.
            StreamUtils.copy(connection.getInputStream(), body);
        } finally {
            connection.disconnect();
        }
        JSONObject json = new JSONObject(body.toString("UTF-8")).getJSONObject("scans");
        HashMap<String, Scans> scans = new HashMap<String, Scans>();
        Iterator<String> engines = json.keys();
        // Each key under "scans" is an engine name; an engine object without "result" throws
        // JSONException.
        while (engines.hasNext()) {
            String engine = engines.next();
            scans.put(engine, new Scans(json.getJSONObject(engine).getString("result")));
        }
        return new MD5Response(scans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the app was uninstalled from the result screen.
        if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK) {
            // MD5Entity does not override equals, so this removes the exact object that was
            // tapped.
            entities.remove(openedEntity);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen like Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * A row per scanned app: icon, name, and "safe" or how many engines flagged it.
     */
    class ScanAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<MD5Entity> items;

        ScanAdapter(Context context, List<MD5Entity> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_md5, viewGroup, false);
            }
            MD5Entity entity = items.get(position);
            PackageManager packageManager = getPackageManager();
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(entity.getApplicationInfo().loadIcon(packageManager));
            ((TextView) view.findViewById(R.id.tv_name)).setText(packageManager.getApplicationLabel(entity.getApplicationInfo()));
            // 0 means every engine answered "safe"; an answer with no engines at all also gives 0
            // and shows as safe.
            int threats = entity.getResponse().getThreatCount();
            TextView resultView = (TextView) view.findViewById(R.id.tv_result);
            if (threats == 0) {
                resultView.setText(R.string.scan_result_safe);
                resultView.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                resultView.setText(String.format(getString(R.string.scan_result_threats), threats));
                resultView.setTextColor(getResources().getColor(R.color.red));
            }
            return view;
        }
    }
}
