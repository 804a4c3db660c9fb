/*
 * Shows the launchable apps other than this one, each with a switch whose state is read from and
 * written to LockManager. onCreate asks for the password, fills mApps once and hands it to
 * AppAdapter, which reads mApps on each draw. Turning a switch on starts LockWatcherService and
 * opens the usage access settings when that access is missing; turning the last switch off stops
 * the service.
 */
package com.brivanix.antivitus.antivitusapplication.app.lock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.app.lock.service.LockWatcherService;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import java.util.ArrayList;
import java.util.List;

import util.common.LockManager;

/**
 * Lists the launchable apps other than this one, each with a switch that locks it through
 * LockManager; LockWatcherService runs while at least one is locked.
 */
public class AppListActivity extends UnLockActivity {

    /** One launcher activity per package. */
    private List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setUpToolbar(R.string.main_app_lock);
        askPassword(savedInstanceState);
        loadApps();
        ListView listView = (ListView) findViewById(R.id.lv_apps);
        listView.setAdapter(new AppAdapter());
    }

    private void loadApps() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities the launcher shows, so an app
        // without such an activity never gets a row.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with two launcher activities would otherwise get two rows; the packages list
            // keeps only the first activity found for each package.
            if (!packageName.equals(getPackageName()) && !packages.contains(packageName)) {
                packages.add(packageName);
                mApps.add(info);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * A row per app: icon, name and lock switch. Rows are recycled through a ViewHolder kept in the
     * view tag.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AppListActivity.this).inflate(R.layout.item_app_lock, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.lock = (SwitchCompat) convertView.findViewById(R.id.sw_lock);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PackageManager pm = getPackageManager();
            ResolveInfo info = mApps.get(position);
            final String packageName = info.activityInfo.packageName;
            holder.icon.setImageDrawable(info.loadIcon(pm));
            holder.name.setText(info.loadLabel(pm));
            // The listener is cleared first so that showing the stored state does not store it again.
            holder.lock.setOnCheckedChangeListener(null);
            holder.lock.setChecked(LockManager.getInstance(AppListActivity.this).isLocked(packageName));
            // A new listener is made on each bind because it captures this row's packageName; a
            // recycled row's old listener would lock the app it showed before.
            holder.lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LockManager lockManager = LockManager.getInstance(AppListActivity.this);
                    lockManager.setLocked(packageName, isChecked);
                    Intent watcher = new Intent(AppListActivity.this, LockWatcherService.class);
                    if (isChecked) {
                        // Started on every switch-on; a service that is already running only
                        // receives another start call, not a second instance.
                        startService(watcher);
                        // From API 21 the watcher cannot see which app is in front without usage
                        // access, so the settings screen is opened for the user to grant it.
                        if (!LockWatcherService.hasUsageAccess(AppListActivity.this)) {
                            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        }
                    } else if (!lockManager.hasLockedApps()) {
                        stopService(watcher);
                    }
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        SwitchCompat lock;
    }
}
