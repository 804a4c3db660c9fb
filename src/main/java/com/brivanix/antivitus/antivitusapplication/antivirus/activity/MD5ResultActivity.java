/*
 * Shows the scan results for one app, which arrives as an MD5Entity in the "entity" intent extra.
 * It also lets the user uninstall that app and reports the outcome to the caller as an activity
 * result. onCreate turns the response's scans map into a ScanItem list. If that list is non-empty,
 * ScanAdapter shows it; if it is empty, a safe message appears, with an ad slot that can be
 * filled. The uninstall button launches the system delete screen with request code 101.
 * onActivityResult then checks whether the package is still installed, returns RESULT_OK if it is
 * gone and RESULT_CANCELED if not, and finishes in both cases.
 */
package com.brivanix.antivitus.antivitusapplication.antivirus.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.AntiVirusApplication;
import com.brivanix.antivitus.antivitusapplication.antivirus.entity.MD5Entity;
import com.brivanix.antivitus.antivitusapplication.antivirus.entity.Scans;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import util.common.AdManager;
import util.common.AppUtils;
import util.common.EventReporter;
import util.common.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MD5ResultActivity extends UnLockActivity{


    /**
     * These fields stay null until ButterKnife.bind(this) runs in onCreate, which fills them
     * through the generated ViewBinder.
     */
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.bt_uninstall)
    Button mBtUninstall;
    @Bind(R.id.tv_safe)
    TextView mTvSafe;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.native_layout)
    FrameLayout mNativeLayout;
    /**
     * Set once in onCreate. It is later read by the uninstall click and by onActivityResult, which
     * both need the package name from its ApplicationInfo.
     */
    private MD5Entity entity = null;
    /**
     * Holds one entry per key of the scans map. Its order follows HashMap iteration, so rows are
     * not sorted. The adapter displays this same list object.
     */
    private List<ScanItem> scanItems = new ArrayList<ScanItem>();
    private HashMap<String, Scans> scanResults;
    private ScanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5_result);
        // Must come after setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        entity = this.getIntent().getParcelableExtra("entity");
        // Returning here keeps the rest of onCreate, and later the click handler, from
        // dereferencing a null entity or response.
        if(entity == null||entity.getResponse() == null){
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // The icon and label come from the ApplicationInfo carried inside the entity, so the app
        // does not need a fresh lookup by package name.
        mIvIcon.setImageDrawable(entity.getApplicationInfo().loadIcon(getPackageManager()));
        mTvName.setText(getPackageManager().getApplicationLabel(entity.getApplicationInfo()));
        // Scans that can't be read, such as a null map, close the screen as a missing response
        // does, rather than showing the app as safe.
        try {
            scanResults = entity.getResponse().getScans();
            for(String key : scanResults.keySet()){
                ScanItem item = new ScanItem();
                item.name = key;
                // A null Scans value for a key throws here, and that exception reaches the catch
                // below.
                item.result = scanResults.get(key).getResult();
                scanItems.add(item);
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // With no results, the list is hidden and the safe text is shown. The ad slot is filled
        // only when AntiVirusApplication.resultAdsEnabled is set.
        if(scanItems == null||scanItems.size() == 0){
            mLv.setVisibility(View.GONE);
            mTvSafe.setVisibility(View.VISIBLE);
            if(AntiVirusApplication.resultAdsEnabled) {
                // A native ad is preferred. If none is ready, the banner from getAdView is used
                // when it is non-null. removeAllViews keeps at most one ad view in the slot.
                AdManager.getInstance(getApplicationContext()).loadAds();
                if (AdManager.getInstance(getApplicationContext()).hasNativeAd()) {
                    FrameLayout.LayoutParams nativeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    View view = AdManager.getInstance(getApplicationContext()).getNativeAdView();
                    mNativeLayout.removeAllViews();
                    mNativeLayout.addView(view, nativeParams);
                } else {
                    View view = AdManager.getInstance(getApplicationContext()).getAdView();
                    if (view != null) {
                        FrameLayout.LayoutParams nativeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        mNativeLayout.removeAllViews();
                        mNativeLayout.addView(view, nativeParams);
                    }
                }
            }
        } else {
            mLv.setVisibility(View.VISIBLE);
            mTvSafe.setVisibility(View.GONE);
            adapter = new ScanAdapter(this, scanItems);
            mLv.setAdapter(adapter);
        }
        mBtUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same category, action and label are sent to both reporters.
                StatsReporter.getInstance(MD5ResultActivity.this).logEvent("APK详细界面", "点击", "卸载");
                EventReporter.getInstance(MD5ResultActivity.this).logEvent("APK详细界面", "点击", "卸载");
                Intent intent = new Intent();
                Uri packageUri = Uri.parse("package:" + entity.getApplicationInfo().packageName);
                intent.setAction(Intent.ACTION_DELETE);
                intent.setData(packageUri);
                // Request code 101 is the only one handled in onActivityResult.
                startActivityForResult(intent, 101);
            }
        });

    }

    /**
     * Pressing Up finishes without calling setResult, so the caller gets the default
     * RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Returning false leaves any other menu item to default handling.
        return false;
    }


    /**
     * Holds one row of the list: name is the scans map key, and result is the text that
     * Scans.getResult returned for it.
     */
    class ScanItem {
        String name;
        String result;
    }

    public class ScanAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ScanItem> items;

        @Override
        public Object getItem(int i) {
            return getScanItem(i);
        }

        public ScanAdapter(Context context, List<ScanItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items ;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ScanItem getScanItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, since items have no identifier of their own.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row keeps its ViewHolder in the tag, so inflating and looking up views
            // only happens for new rows.
            if (view == null) {
                view = inflater.inflate(R.layout.item_md5_result, viewGroup, false);
                view.setTag(new ViewHolder(view));
            }
            ScanItem item = getScanItem(position);
            bindView(item, (ViewHolder) view.getTag());
            return view;
        }

        private void bindView(ScanItem item, ViewHolder view) {
            // Appending "" makes a null field display as the text "null" instead of failing in
            // setText.
            view.nameView.setText(item.name + "");
            view.resultView.setText(item.result+"");
            // Only the exact string "safe" is shown in black. Any other value, including null, is
            // shown in red, so a result of "infected" would appear red.
            if("safe".equals(item.result)){
                view.resultView.setTextColor(getResources().getColor(R.color.text_black));
            }else{
                view.resultView.setTextColor(getResources().getColor(R.color.red));
            }
        }


        /**
         * Caches the two TextViews of a row, so rebinding a recycled row skips findViewById.
         */
        public class ViewHolder {

            private TextView nameView;
            private TextView resultView;


            public ViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.tv_name);
                resultView = (TextView) view.findViewById(R.id.tv_result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // resultCode is only printed. Whether the uninstall worked is judged by querying the
            // installed packages, not by what the delete screen returned.
            System.out.println("requestCode:" + requestCode);
            System.out.println("resultCode:" + resultCode);
            if (requestCode == 101) {
                boolean isInstalled = AppUtils.isAppInstalled(this, entity.getApplicationInfo().packageName);
                // Still installed means the user cancelled or the removal failed, so the caller
                // gets RESULT_CANCELED. If the app is gone, the caller gets RESULT_OK. The screen
                // closes in both cases.
                if(isInstalled){
                    System.out.println("删除失败------>");
                    setResult(RESULT_CANCELED);
                    finish();
                }else{
                    System.out.println("删除成功------>");
                    setResult(RESULT_OK);
                    finish();
                }
            }
    }
}
