/*
 * Runs the home screen: a scan button, four feature tiles, a recommend icon and a toolbar menu,
 * each routed through onClick or onMenuItemClick to another activity, a download service or an
 * external page. A smart-charge toggle lives in two default-preference booleans, smart_charge and
 * cancel_smart_charge_dialog; onCreate may post a delayed prompt, onStart and the popups' dismiss
 * and cancel listeners rebuild the toolbar menu from the stored value, and onStop removes a prompt
 * still pending. Ad slots 0 and 1 are loaded, resumed, paused and refreshed through AdManager
 * across the lifecycle, with their readiness logged to two reporter singletons. Views are bound in
 * onCreate before any other method touches them.
 */
package com.brivanix.antivitus.antivitusapplication.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.AntiVirusApplication;
import com.brivanix.antivitus.antivitusapplication.antivirus.activity.MD5Activity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.AppListActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.StartUpWizardActivity;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatteryMainActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity;
import com.brivanix.antivitus.antivitusapplication.photo.lock.activity.PhotoVaultActivity;
import com.brivanix.antivitus.antivitusapplication.recommend.AsyncDownloadService;
import com.umeng.analytics.game.UMGameAgent;

import util.common.LockManager;
import util.common.PrefsHelper;
import util.common.SessionTracker;
import util.common.StatsReporter;
import util.common.AppUtils;
import util.common.EventReporter;
import util.common.ScanTimeStore;
import util.common.TimeFormatter;
import util.common.AdManager;
import util.common.PopupDialog;
import util.common.OnDialogCancelListener;
import util.common.OnDialogDismissListener;
import util.common.DialogLayout;

public class MainActivity extends UnLockActivity implements ActionMenuView.OnMenuItemClickListener, View.OnClickListener {

    @Bind(R.id.rl_clean)
    RelativeLayout mRlClean;
    @Bind(R.id.rl_app_lock)
    RelativeLayout mRlAppLock;
    @Bind(R.id.rl_private_image)
    RelativeLayout mRlPrivateImage;
    @Bind(R.id.rl_battery_management)
    RelativeLayout mRlBatteryManagement;
    @Bind(R.id.action_menu_view)
    ActionMenuView mActionMenuView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.iv_recommend)
    ImageView mIvRecommend;
    @Bind(R.id.tv_last_scan_time)
    TextView mTvLastScanTime;
    @Bind(R.id.iv_stay_big_round)
    ImageView mIvStayBigRound;
    @Bind(R.id.new_photo_found)
    ImageView mNewPhotoFound;
    private Dialog dialog;

    /**
     * Created lazily in onCreate and kept so onStop can remove the same instance from handler;
     * removeCallbacks matches by identity, so a new Runnable would not cancel the posted one.
     */
    private Runnable smartChargeRunnable;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so the
     * delayed prompt runs on the UI thread; its handleMessage adds nothing to the default.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * The single smart-charge popup, open or close variant; each show method dismisses the
     * previous one before replacing it, and the button listeners read this field at click time.
     */
    private PopupDialog smartChargeDialog;

    /**
     * Set once slot 0 is seen ready; until then onCreate and onResume keep checking readiness and
     * recording a slot-0 request, and afterwards they skip both.
     */
    private boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the binder finds the views, and precede
        // setSupportActionBar and bindClickListeners, which use mToolbar and the other bound
        // fields.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0);

        bindClickListeners();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The prompt is auto-shown only while smart charge is off and no smart-charge popup has
        // been dismissed or canceled, since those listeners set cancel_smart_charge_dialog to true
        // and nothing in this class sets it back.
        if (!prefs.getBoolean("smart_charge", false) && !prefs.getBoolean("cancel_smart_charge_dialog", false)) {

            if (smartChargeRunnable == null) {

                smartChargeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showSmartChargeDialog();
                    }
                };
            }
            // A 1500 ms delay; if the activity stops first, onStop removes the callback and the
            // prompt does not appear.
            handler.postDelayed(smartChargeRunnable, 1500);
        }


        AdManager.getInstance(getApplicationContext()).loadAds();
        StatsReporter.getInstance(this).logEvent("广告", "屏幕浏览", "新首页");
        EventReporter.getInstance(this).logEvent("广告", "屏幕浏览", "新首页");
        EventReporter.getInstance(this).logEvent("屏幕浏览", "首页");
        UMGameAgent.onEvent(getApplicationContext(), "shouye");
        // On a new instance adLoaded is still false, so this runs: it logs slot 0 as ready or not
        // ready and records one slot-0 request.
        if (!adLoaded) {
            if (!AdManager.getInstance(getApplicationContext()).isAdReady(0)) {
                StatsReporter.getInstance(this).logEvent("广告", "广告没有准备好"+"-新首页");
                EventReporter.getInstance(this).logEvent("广告", "广告没有准备好", "新首页");
            }
            else {
                StatsReporter.getInstance(this).logEvent("广告", "广告准备好"+"-新首页");
                EventReporter.getInstance(this).logEvent("广告", "广告准备好", "新首页");
                adLoaded = true;
            }
            AdManager.getInstance(getApplicationContext()).recordAdRequest(0);
        }

        // Shows the new-photo badge while the stored flag is true; onClick clears the flag and
        // hides the badge when the private-image tile is tapped.
        if (PrefsHelper.getInstance(this).getBoolean("new_photo_found", false)) {
            mNewPhotoFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used while smart charge is off. The old item's action view is cleared first so its infinite
     * animation stops before the item is discarded; clear then inflate yields one fresh copy of
     * the menu, so repeated calls from onStart and the dialog listeners do not stack items, and
     * the new smart_charge item gets the shaking icon.
     */
    private void setupSmartChargeMenuOn() {

        final MenuItem smartChargeItem = mActionMenuView.getMenu().findItem(R.id.smart_charge);
        clearMenuActionView(smartChargeItem);
        mActionMenuView.setOnMenuItemClickListener(this);
        mActionMenuView.getMenu().clear();
        getMenuInflater().inflate(R.menu.main_activity_menu_smart, mActionMenuView.getMenu());
        showSmartChargeActionView(mActionMenuView.getMenu().findItem(R.id.smart_charge));
    }

    /**
     * Used while smart charge is on: the same reset and reinflate, but the item gets the static
     * close icon and no action view, so its taps reach onMenuItemClick.
     */
    private void setupSmartChargeMenuOff() {
        final MenuItem smartChargeItem = mActionMenuView.getMenu().findItem(R.id.smart_charge);
        clearMenuActionView(smartChargeItem);
        mActionMenuView.setOnMenuItemClickListener(this);
        mActionMenuView.getMenu().clear();
        getMenuInflater().inflate(R.menu.main_activity_menu_smart, mActionMenuView.getMenu());
        mActionMenuView.getMenu().findItem(R.id.smart_charge).setIcon(R.drawable.main_smart_close);
    }

    /**
     * Replaces the item's action view with an inflated ImageView that shakes without end, the
     * slow_shake animation reversing on infinite repeats. While the item has this action view its
     * taps come to the listener below, which follows the smart_charge branch of onMenuItemClick.
     */
    private void showSmartChargeActionView(final MenuItem menuItem) {
        clearMenuActionView(menuItem);

        ImageView actionIcon = (ImageView) getLayoutInflater().inflate(R.layout.action_view, null);
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the shaking icon before a popup opens; that popup's dismiss or cancel
                // listener rebuilds the menu afterward.
                clearMenuActionView(menuItem);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                if (prefs.getBoolean("smart_charge", false)) {
                    showSmartChargeCloseDialog();
                    prefs
                            .edit()
                            .putBoolean("smart_charge", true)
                            .commit();
                } else {
                    showSmartChargeDialog();
                    prefs
                            .edit()
                            .putBoolean("smart_charge", false)
                            .commit();
                }
            }
        });
        actionIcon.setImageResource(R.drawable.main_smart);
        menuItem.setActionView(actionIcon);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slow_shake);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        actionIcon.startAnimation(anim);
    }

    /**
     * Does nothing for a null item, as findItem returns when the menu lacks smart_charge, or for
     * an item with no action view; otherwise it stops the animation before detaching the view.
     */
    private void clearMenuActionView(final MenuItem menuItem) {
        if (menuItem != null) {
            final View actionView = menuItem.getActionView();
            if (actionView != null) {
                actionView.clearAnimation();
                menuItem.setActionView(null);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SessionTracker.trackSession(this);
        long lastScanTime = ScanTimeStore.getLastScanTime(this);
        // A zero time is treated as never scanned: the time text is hidden and the no-scan image
        // shown. Otherwise, for example, a scan eight days ago gives 691,200,000 ms, above
        // WEEK_IN_MILLIS of 604,800,000, so the no-scan image shows, while one six days ago keeps
        // the normal image.
        if (lastScanTime == 0) {
            mTvLastScanTime.setVisibility(View.GONE);
            mIvStayBigRound.setImageResource(R.drawable.main_stay_big_roundno_scan_selector);
        } else {
            mTvLastScanTime.setVisibility(View.VISIBLE);
            mTvLastScanTime.setText(String.format(getString(R.string.last_scan_time), TimeFormatter.formatTime(lastScanTime)));
            // Scans older than seven days show the no-scan image.
            if (System.currentTimeMillis() - lastScanTime > DateUtils.WEEK_IN_MILLIS) {
                mIvStayBigRound.setImageResource(R.drawable.main_stay_big_roundno_scan_selector);
            } else {
                mIvStayBigRound.setImageResource(R.drawable.main_stay_big_round_selector);
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Rebuilt on every start so the menu reflects the current smart_charge value: off gets the
        // shaking toggle, on gets the close icon.
        if (!prefs.getBoolean("smart_charge", false)) {
            setupSmartChargeMenuOn();
        } else {
            setupSmartChargeMenuOff();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a prompt still waiting from onCreate; the runnable is null only when onCreate
        // skipped the prompt.
        if (smartChargeRunnable != null) {
            handler.removeCallbacks(smartChargeRunnable);
        }
    }

    private void showSmartChargeDialog() {
        // Closes any popup already showing so only one smart-charge popup is on screen and the
        // field refers to the visible one.
        if (smartChargeDialog != null) {
            smartChargeDialog.dismiss();
        }
        DialogLayout dl = new DialogLayout(R.layout.smart_chrage_dialog);
        smartChargeDialog = PopupDialog.create(this).setLayout(dl)
                .setPosition(Gravity.BOTTOM).
                        setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(PopupDialog popupDialog) {
                        // On dismissal the menu is rebuilt from the stored flag, so after the open
                        // button has written true it switches to the close icon; the auto-prompt
                        // is then turned off through cancel_smart_charge_dialog.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        if (prefs.getBoolean("smart_charge", false)) {
                            setupSmartChargeMenuOff();
                        } else {
                            setupSmartChargeMenuOn();
                        }
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();
                    }
                })
                .setOnCancelListener(new OnDialogCancelListener() {
                    @Override
                    public void onCancel(PopupDialog popupDialog) {
                        // Cancel leaves smart_charge unchanged and restores the shaking toggle,
                        // since every caller in this class opens this popup only while the feature
                        // is off.
                        setupSmartChargeMenuOn();
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();

                    }
                })
                .build();
        smartChargeDialog.getContentView().findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes true before dismissing, so the dismiss listener then reads true and
                // installs the close-icon menu.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("smart_charge", true).commit();
                Toast.makeText(MainActivity.this, R.string.success_open_smart_charge, Toast.LENGTH_SHORT).show();
                if (smartChargeDialog != null) {
                    smartChargeDialog.dismiss();
                }
            }
        });
        smartChargeDialog.getContentView().findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title only dismisses, leaving smart_charge as it was.
                smartChargeDialog.dismiss();
            }
        });


        smartChargeDialog.show();
    }

    /**
     * Counterpart of showSmartChargeDialog for turning the feature off: its close button writes
     * false, and cancel restores the close-icon menu because the callers in this class open this
     * popup only while the feature is on.
     */
    private void showSmartChargeCloseDialog() {
        if (smartChargeDialog != null) {
            smartChargeDialog.dismiss();
        }
        DialogLayout dl = new DialogLayout(R.layout.smart_chrage_dialog_close);
        smartChargeDialog = PopupDialog.create(this).setLayout(dl)
                .setPosition(Gravity.BOTTOM).
                        setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(PopupDialog popupDialog) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        if (prefs.getBoolean("smart_charge", false)) {
                            setupSmartChargeMenuOff();
                        } else {
                            setupSmartChargeMenuOn();
                        }
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();

                    }
                })
                .setOnCancelListener(new OnDialogCancelListener() {
                    @Override
                    public void onCancel(PopupDialog popupDialog) {
                        setupSmartChargeMenuOff();
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();

                    }
                })
                .build();
        smartChargeDialog.getContentView().findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing false before dismissal makes the dismiss listener rebuild the menu with
                // the shaking toggle.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("smart_charge", false).commit();
                Toast.makeText(MainActivity.this, R.string.success_close_smart_charge, Toast.LENGTH_SHORT).show();
                if (smartChargeDialog != null) {
                    smartChargeDialog.dismiss();
                }
            }
        });

        smartChargeDialog.getContentView().findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartChargeDialog.dismiss();
            }
        });

        smartChargeDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes the scan button, the four tiles and the recommend icon to onClick; toolbar items go
     * through onMenuItemClick instead.
     */
    private void bindClickListeners() {
        mIvStayBigRound.setOnClickListener(this);
        mRlClean.setOnClickListener(this);
        mRlAppLock.setOnClickListener(this);
        mRlPrivateImage.setOnClickListener(this);
        mRlBatteryManagement.setOnClickListener(this);
        mIvRecommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // actionBtn labels the ad report and reportAdClick gates it; only the virus-scan case and
        // a private-image tap that clears the new-photo badge set the gate, and nothing is
        // reported unless ads are enabled.
        String actionBtn = "";
        boolean reportAdClick = false;
        switch (v.getId()) {
            case R.id.rl_clean:
                startActivity(new Intent(this, CleanMemoryActivity.class));
                StatsReporter.getInstance(this).logEvent("主界面", "点击", "清理");
                EventReporter.getInstance(this).logEvent("主界面", "点击", "清理");
                actionBtn = "清理";
                EventReporter.getInstance(getApplicationContext()).logEvent("广告", "点击功能按钮", "清理");
                break;
            case R.id.iv_stay_big_round:
                startVirusScan();
                StatsReporter.getInstance(this).logEvent("主界面", "点击", "病毒扫描2");
                EventReporter.getInstance(this).logEvent("主界面", "点击", "病毒扫描2");
                actionBtn = "病毒扫描";
                EventReporter.getInstance(getApplicationContext()).logEvent("广告", "点击功能按钮", "病毒扫描");
                reportAdClick = true;
                break;
            case R.id.rl_app_lock:
                openLockFeature(true);
                break;
            case R.id.rl_private_image:
                // Clears the badge flag and hides the badge before the lock screen opens, so only
                // the first tap after a new photo counts as an ad click.
                if (PrefsHelper.getInstance(this).getBoolean("new_photo_found", false)) {
                    PrefsHelper.getInstance(this).putBoolean("new_photo_found", false);
                    mNewPhotoFound.setVisibility(View.GONE);
                    reportAdClick = true;

                }
                openLockFeature(false);
                break;
            case R.id.rl_battery_management:
                StatsReporter.getInstance(this).logEvent("主界面", "点击", "BatteryManager");
                EventReporter.getInstance(this).logEvent("主界面", "点击", "BatteryManager");
                openBatteryManager();
                break;
            case R.id.iv_recommend:

                AsyncDownloadService.start(this);
                break;
        }

        // Ad slot 1 serves these button taps; its readiness is logged and a request recorded on
        // each qualifying tap, unlike slot 0, which stops being checked once it is ready.
        if (AntiVirusApplication.adsEnabled && reportAdClick) {
            StatsReporter.getInstance(this).logEvent("广告", "点击功能按钮", actionBtn);
            EventReporter.getInstance(this).logEvent("广告", "点击功能按钮", actionBtn);
            UMGameAgent.onEvent(getApplicationContext(), "gnan");
            if (!AdManager.getInstance(getApplicationContext()).isAdReady(1)) {
                StatsReporter.getInstance(this).logEvent("广告", "广告没有准备好", actionBtn);
                EventReporter.getInstance(getApplicationContext()).logEvent("广告", "广告没有准备好", actionBtn);
            }
            else {
                StatsReporter.getInstance(this).logEvent("广告", "广告准备好", actionBtn);
                EventReporter.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", actionBtn);
            }
            AdManager.getInstance(getApplicationContext()).recordAdRequest(1);
        }
    }

    private void startVirusScan() {
        // Scanning needs a network; without one the user gets a toast and a no-network event
        // instead of the scan screen.
        if (AppUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, MD5Activity.class));
        } else {
            EventReporter
                    .getInstance(
                            getApplicationContext())
                    .logEvent(
                            "主界面",
                            "扫描APK没有网");
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void openBatteryManager() {
        startActivity(new Intent(this, BatteryMainActivity.class));
    }

    private void openLockFeature(boolean isAppLock) {
        // With no lock password yet, both features go through the start-up wizard, whose from
        // extra says whether the request came from the app lock or the image lock; with a password
        // they open directly.
        if (LockManager.getInstance(this).isPasswordSet()) {
            if (isAppLock) {
                StatsReporter.getInstance(this).logEvent("主界面", "点击", "applock");
                EventReporter.getInstance(this).logEvent("主界面", "点击", "applock");
                startActivity(new Intent(this, AppListActivity.class));
            } else {
                StatsReporter.getInstance(this).logEvent("主界面", "点击", "photolock");
                EventReporter.getInstance(this).logEvent("主界面", "点击", "photolock");
                startActivity(new Intent(this, PhotoVaultActivity.class));
            }
        } else {
            if (isAppLock) {
                StatsReporter.getInstance(this).logEvent("主界面", "点击", "applock");
                EventReporter.getInstance(this).logEvent("主界面", "点击", "applock");
                startActivity(new Intent(this, StartUpWizardActivity.class).putExtra("from", "applock"));
            } else {
                StatsReporter.getInstance(this).logEvent("主界面", "点击", "photolock");
                EventReporter.getInstance(this).logEvent("主界面", "点击", "photolock");
                startActivity(new Intent(this, StartUpWizardActivity.class).putExtra("from", "imagelock"));
            }
        }
    }

    @Override
    protected void onResume() {
        // Ads resume and the ad view is attached under ad_view, centered at the bottom, before
        // super.onResume; refreshAds follows it.
        AdManager.getInstance(getApplicationContext()).resumeAds();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout adView = (RelativeLayout) findViewById(R.id.ad_view);
        // Any exception from getAdView or addView is dropped, so the screen resumes without the ad
        // view in that case.
        try {
            adView.addView(AdManager.getInstance(getApplicationContext()).getAdView(), params);
        } catch (Exception e) {
        }
        super.onResume();
        AdManager.getInstance(getApplicationContext()).refreshAds();

        // Unlike onCreate this logs only the ready case, and while slot 0 is not ready it still
        // records a request on each resume.
        if (!adLoaded) {
            if (AdManager.getInstance(getApplicationContext()).isAdReady(0)) {
                StatsReporter.getInstance(this).logEvent("广告", "广告准备好", "新首页");
                EventReporter.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "新首页");
                adLoaded = true;
            }
            AdManager.getInstance(getApplicationContext()).recordAdRequest(0);
        }
    }

    @Override
    protected void onPause() {
        // Ads pause before super.onPause, the reverse order of onResume.
        AdManager.getInstance(getApplicationContext()).pauseAds();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false for every item after handling it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Uri uri;
        switch (item.getItemId()) {
            case R.id.smart_charge:
                // Opens the close popup when smart charge is on and the open popup when it is off;
                // the writes that follow store the value just read, so the flag changes only
                // through the popup buttons.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                if (prefs.getBoolean("smart_charge", false)) {
                    showSmartChargeCloseDialog();
                    prefs
                            .edit()
                            .putBoolean("smart_charge", true)
                            .commit();
                } else {
                    showSmartChargeDialog();
                    prefs
                            .edit()
                            .putBoolean("smart_charge", false)
                            .commit();
                }
                break;
            case R.id.give_us_five_stars:
                // Falls back to openMarketPage when tryOpenMarket returns false; both get the
                // package name and the menu_five source tag.
                if (!AppUtils.tryOpenMarket(this, getPackageName(), "menu_five"))
                    AppUtils.openMarketPage(this, getPackageName(), "menu_five");
                break;
            case R.id.feedback:
                AppUtils.openFeedback(this);
                break;
            case R.id.version:
                AppUtils.showVersionInfo(this);
                break;
            case R.id.privacy_policy:
                uri = Uri.parse("https://privacy.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            default:
                break;
        }
        return false;
    }
}
