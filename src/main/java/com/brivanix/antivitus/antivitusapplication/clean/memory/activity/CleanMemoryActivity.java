/*
 * Runs a memory-boost screen: it measures RAM use, lists running processes on a worker thread
 * sorted by memory size, and lets the user tick rows. It then kills the ticked packages while the
 * gauge, wave and list animate away, and finally slides in a result panel that hosts an ad. A
 * saved preference flag marks a finished clean, and while it is set onCreate skips the scan and
 * shows the result panel straight away. The fields processes, memoryPercent and selectedMemory
 * carry state from startScan, through the adapter's check boxes and updateSelectedSize, into
 * startCleaning and the result text. The outcome of the last kill is left in the public static
 * fields killedProcesses and releasedMemory.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.entity.ProcessInfo;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.ProgressBarCircularIndeterminate;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.RiseNumberTextView;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;

import global.common.ProcessLister;
import global.common.WaveController;
import util.common.PrefsHelper;
import util.common.StatsReporter;
import util.common.AppUtils;
import util.common.EventReporter;
import util.common.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CleanMemoryActivity extends UnLockActivity implements View.OnClickListener {

    private boolean processesKilled = false;
    /**
     * Refreshed on every onStart, and onClick reads it to choose between launching the app and
     * opening its store page.
     */
    private boolean flashlightInstalled = false;
    /**
     * Byte counts filled by startScan: used is total minus available.
     */
    private long usedMemory;
    private long availableMemory;
    private long totalMemory;
    private WaveController waveController;
    /**
     * Sum of getMemSize over ticked rows in bytes, recomputed from zero by updateSelectedSize on
     * every toggle and shown in the success text.
     */
    private long selectedMemory = 0;
    /**
     * Used memory as a whole percent (0 to 100), computed once in startScan and reused as the
     * gauge target in both animations.
     */
    private int memoryPercent;
    /**
     * Null until the scan thread assigns it, so every reader other than the adapter checks for
     * null first.
     */
    private List<ProcessInfo> processes;
    private ProcessAdapter processAdapter;
    /**
     * Replaced with a fresh list on each kill, holding only the rows that were ticked at that
     * moment.
     */
    public static List<ProcessInfo> killedProcesses;
    /**
     * Total bytes of killedProcesses. It is reset only when processes is non-null, so with a null
     * list it keeps the value from the previous kill.
     */
    public static long releasedMemory = 0;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.wv)
    WaveView mWv;
    @Bind(R.id.tv_memory)
    RiseNumberTextView mTvMemory;
    @Bind(R.id.tv_memory_message)
    TextView mTvMemoryMessage;
    @Bind(R.id.ll_clean)
    LinearLayout mLlClean;
    @Bind(R.id.lv_process)
    ListView mLvProcess;
    @Bind(R.id.process_pb_loading)
    ProgressBarCircularIndeterminate mProcessPbLoading;
    @Bind(R.id.rl_process_loading)
    RelativeLayout mRlProcessLoading;
    @Bind(R.id.fl_item_content)
    FrameLayout mFlItemContent;
    @Bind(R.id.tv_clean_up)
    TextView mTvCleanUp;
    @Bind(R.id.rl_clean)
    RelativeLayout mRlClean;
    @Bind(R.id.tv_ad_success)
    TextView mTvAdSuccess;
    @Bind(R.id.ll_second_in_rocket)
    LinearLayout mLlSecondInRocket;
    @Bind(R.id.rl_ad_top)
    RelativeLayout mRlAdTop;
    @Bind(R.id.ad_view_1)
    FrameLayout mAdView1;
    @Bind(R.id.tv_flash_install)
    TextView mTvFlashInstall;
    @Bind(R.id.ll_flash_ad)
    LinearLayout mLlFlashAd;
    @Bind(R.id.ll_ad)
    LinearLayout mLlAd;
    @Bind(R.id.sv_ad)
    RelativeLayout mSvAd;


    /**
     * Chosen once per class load: devices on API 21 or later take ProcessLister.getProcessesApi21
     * in startScan, and older ones take getProcesses.
     */
    private static boolean useLollipopApi = false;
    static  {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            useLollipopApi = true;
        } else {
            useLollipopApi = false;
        }
    }

    /**
     * The order matters: the layout must be inflated before ButterKnife binds fields from it.
     * initViews must also run before restoreFinishedState, because that method overrides the
     * visibilities set in initViews and startScan needs the waveController that initViews creates.
     * Ad slot 1 is prepared here because the exit animation later shows slot 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory);
        ButterKnife.bind(this);
        initViews();
        restoreFinishedState();

        AdManager.getInstance(getApplicationContext()).prepareAd(1);
        AdManager.getInstance(getApplicationContext()).loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(getApplicationContext()).resumeAds();
    }

    /**
     * Ads are paused before super.onPause and resumed after super.onResume, so they run only while
     * the screen is in the foreground.
     */
    @Override
    protected void onPause() {
        AdManager.getInstance(getApplicationContext()).pauseAds();
        super.onPause();
    }

    /**
     * Checked on every start rather than once, so the label changes from Install to Open after the
     * user installs the app and returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(AppUtils.isAppInstalled(this, "com.apptool.flashlight27")){
            mTvFlashInstall.setText("Open");
            flashlightInstalled = true;

        }else {
            mTvFlashInstall.setText("Install");
            flashlightInstalled = false;
        }
    }

    /**
     * With the finish flag set, the clean panel is hidden and the result panel shows the "second
     * in" text and an ad, with no scan at all. Without the flag the normal scan starts. For the
     * ad, a native ad view is preferred, and otherwise the fallback view is used only when
     * non-null. Any exception is printed so the screen still opens without an ad.
     */
    private void restoreFinishedState() {
        if(PrefsHelper.getInstance(this).getBoolean("clean_memory_finish", false)){
            mRlClean.setVisibility(View.GONE);
            mTvAdSuccess.setText(R.string.clean_memory_phone_boost_second_in);
            mSvAd.setVisibility(View.VISIBLE);

            try {
                if(AdManager.getInstance(getApplicationContext()).hasNativeAd()){
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    View view = AdManager.getInstance(getApplicationContext()).getNativeAdView();
                    // Clears any earlier child first, so the container holds exactly one ad view.
                    mAdView1.removeAllViews();
                    mAdView1.addView(view,params);
                }else {
                    View view = AdManager.getInstance(getApplicationContext()).getAdView();
                    if(view != null){
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        mAdView1.removeAllViews();
                        mAdView1.addView(view,params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            startScan();
        }

    }

    /**
     * Computes the gauge value, for example total 4096 MB and available 1024 MB give used 3072 MB
     * and 3072*100/4096 = 75. It starts the number animation at once, then lists processes off the
     * UI thread and hands the result back with runOnUiThread.
     */
    private void startScan() {
        availableMemory = AppUtils.getAvailableMemory(this);
        totalMemory = AppUtils.getTotalMemory(this);
        usedMemory = totalMemory - availableMemory;
        memoryPercent = (int) (usedMemory*100/totalMemory);

        animateMemoryNumber(mTvMemory, memoryPercent, 3500);
        // The button stays disabled until the list exists, because cleaning before then would find
        // processes still null.
        mTvCleanUp.setEnabled(false);
        mTvMemoryMessage.setText(Formatter.formatFileSize(this,usedMemory) + "/" + Formatter.formatFileSize(this,totalMemory));
        new Thread(){
            @Override
            public void run() {
                Locale locale = Locale.getDefault();
                // The default locale is switched to US only around the listing call and put back
                // right after, which also affects any other thread reading the default meanwhile.
                Locale.setDefault(Locale.US);
                if (useLollipopApi) {
                    processes = ProcessLister.getProcessesApi21(CleanMemoryActivity.this);
                } else {
                    processes = ProcessLister.getProcesses(CleanMemoryActivity.this);
                }
                Locale.setDefault(locale);
                Collections.sort(processes, new Comparator<ProcessInfo>() {
                    /*
                     * Sorts from big to small: a larger first item returns -1,
                     * a smaller one returns 1
                     */
                    @Override
                    public int compare(ProcessInfo o1, ProcessInfo o2) {
                        return compareMemory(o1, o2);
                    }

                    public int compareMemory(ProcessInfo h1, ProcessInfo h2) {
                        // Descending by memory: with sizes 30 and 10, 30 - 10 > 0 returns -1, so
                        // the 30 entry sorts first. Equal sizes return 0 and keep their relative
                        // order.
                        return h1.getMemSize() - h2.getMemSize() > 0 ? -1
                                : (h1.getMemSize() - h2.getMemSize() < 0 ? 1 : 0);
                    }
                });
                // Views may only be touched on the UI thread, so the totals, wave, loading overlay
                // and adapter are all set up here after the sort.
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        updateSelectedSize();
                        setWaveLevel(memoryPercent);
                        mRlProcessLoading.setVisibility(View.GONE);
                        mLvProcess.setEnabled(true);
                        mTvCleanUp.setEnabled(true);
                        processAdapter = new ProcessAdapter();
                        mLvProcess.setAdapter(processAdapter);
                        // An empty list leaves nothing to clean, so after 500 ms the clean panel
                        // is hidden and the ad panel slides up through showAdAnimation without
                        // going through startCleaning.
                        if (processes != null && processes.size() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRlClean.setVisibility(View.GONE);
                                    mSvAd.setVisibility(View.VISIBLE);
                                    showAdAnimation();
                                }
                            }, 500);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Starts from the wave's current level so the change animates smoothly, and converts the
     * percent to a fraction: 75 becomes 0.75, and 0 drains it to empty over 1500 ms.
     */
    private void setWaveLevel(float waveLevel) {
        waveController.setStartLevel(waveController.getLevel());
        waveController.setTargetLevel(waveLevel * 0.01f);
        waveController.setDuration(1500);
        waveController.start();
    }

    /**
     * Called after the scan and on every check-box toggle. Button text shows whole megabytes:
     * 52428800 selected bytes give 52428800/1024/1024 = 50, shown as "(50M)". With a null or empty
     * list the size suffix is left off.
     */
    public void updateSelectedSize() {
        selectedMemory = 0;
        if (processes != null && processes.size() > 0) {
            for (ProcessInfo processInfo : processes) {
                if (processInfo.isChecked()) {
                    selectedMemory += processInfo.getMemSize();
                }
            }
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button) + " (" + selectedMemory/1024/1024 + "M)");
        } else {
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button));
        }
    }

    /**
     * The RiseNumberTextView counts up to memoryPercent over the given duration, which startScan
     * sets to 3500 ms.
     */
    public void animateMemoryNumber(RiseNumberTextView view, int memoryPercent, long duration) {
        view.setTargetNumber(memoryPercent);
        view.setDuration(duration);
        view.start();
    }

    /**
     * Sets up the toolbar with an up arrow and wires both flashlight-banner views and the clean
     * button to onClick. The clean button starts disabled, and the enter animation is set on the
     * list so that rows animate in once the adapter is attached. The clean panel starts shown and
     * the ad panel hidden, and restoreFinishedState may reverse both.
     */
    private void initViews() {
        mToolbar.setTitle(R.string.clean_memory);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        mLlFlashAd.setOnClickListener(this);
        mTvFlashInstall.setOnClickListener(this);

        mTvCleanUp.setEnabled(false);
        mLvProcess.setLayoutAnimation(createEnterAnimation());
        mTvCleanUp.setOnClickListener(this);

        mWv.setWaveColors(Color.parseColor("#1affffff"), Color.parseColor("#0fffffff"));
        waveController = new WaveController(mWv);


        mRlClean.setVisibility(View.VISIBLE);
        mSvAd.setVisibility(View.GONE);
    }

    /**
     * The banner and its button share one branch. When the app is absent, tryOpenMarket is tried
     * first and openMarketPage is used only if it returns false. The clean branch starts the clean
     * and then sends the same used/total event to both reporters.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_flash_ad:
            case R.id.tv_flash_install:
                if(flashlightInstalled){
                    AppUtils.launchApp(this,"com.apptool.flashlight27");
                }else {
                    if(!AppUtils.tryOpenMarket(this,"com.apptool.flashlight27","AntiVirus")){
                        AppUtils.openMarketPage(this,"com.apptool.flashlight27","AntiVirus");
                    }
                }
                break;
            case R.id.tv_clean_up:
                onCleanUpClick();

                StatsReporter.getInstance(this).logEvent("点击清理按钮", "已经使用:" + Formatter.formatFileSize(this, usedMemory) + " " + "总的内存:" + Formatter.formatFileSize(this, totalMemory));
                EventReporter.getInstance(this).logEvent("点击清理按钮", "已经使用:" + Formatter.formatFileSize(this, usedMemory) + " " + "总的内存:" + Formatter.formatFileSize(this, totalMemory));

                break;
        }
    }


    /**
     * Returns false for other items so the default menu handling still runs.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    public void onCleanUpClick() {
        startCleaning();
    }

    /**
     * The list and button are disabled first so the selection cannot change mid-clean. The finish
     * flag is saved so the next visit opens on the result panel. Swapping in the exit animation
     * and invalidating the adapter re-lays the rows so that animation plays. Processes are killed
     * right away, while the animations are still running.
     */
    public void startCleaning() {
        mLvProcess.setEnabled(false);
        mTvCleanUp.setEnabled(false);

        PrefsHelper.getInstance(this).putBoolean("clean_memory_finish", true, 10);
        animateMemoryRelease(mTvMemory, memoryPercent, 1500);
        setWaveLevel(0);

        mLvProcess.setLayoutAnimation(createExitAnimation());
        if (processAdapter != null)
            processAdapter.notifyDataSetInvalidated();

        killSelectedProcesses();
    }

    /**
     * Calls killBackgroundProcesses for the package of each ticked row, records those rows in
     * killedProcesses, and then sums their sizes into releasedMemory. Unticked rows are left
     * alone.
     */
    public void killSelectedProcesses() {
        processesKilled = true;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        killedProcesses = new ArrayList<ProcessInfo>();
        if (processes != null) {

            for (ProcessInfo processInfo : processes) {
                if (processInfo.isChecked()) {
                    activityManager.killBackgroundProcesses(processInfo.getPackName());
                    killedProcesses.add(processInfo);
                }
            }
            releasedMemory = 0;
            for (ProcessInfo processInfo : killedProcesses) {
                releasedMemory += processInfo.getMemSize();
            }
        }
    }

    /**
     * The end listener is what carries the flow on, so the success panel appears only after the
     * number animation finishes.
     */
    public void animateMemoryRelease(RiseNumberTextView view, int memoryPercent, long duration) {
        view.setTargetNumber(memoryPercent);
        view.setDuration(duration);
        view.start();
        view.setOnEnd(new RiseNumberTextView.EndListener() {

            @Override
            public void onEndFinish() {
                showAdSuccessAnimation();
            }
        });
    }

    /**
     * Fades in while sliding from one full width to the right into place over 500 ms. On start it
     * sets the success text from selectedMemory, the ticked total captured when cleaning began. On
     * end it hides the clean panel and fills the ad container the same way restoreFinishedState
     * does.
     */
    private void showAdSuccessAnimation() {
        mSvAd.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(500);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                mSvAd.setVisibility(View.VISIBLE);
                mTvAdSuccess.setText(String.format(getString(R.string.clean_memory_success_clean), Formatter.formatFileSize(CleanMemoryActivity.this, selectedMemory)));
            }

            @Override public void onAnimationEnd(Animation animation) {//动画播放完成的时候让ad界面显示

                mRlClean.setVisibility(View.GONE);
                try {
                    if(AdManager.getInstance(getApplicationContext()).hasNativeAd()){
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        View view = AdManager.getInstance(getApplicationContext()).getNativeAdView();
                        mAdView1.removeAllViews();
                        mAdView1.addView(view,params);
                    }else {
                        View view = AdManager.getInstance(getApplicationContext()).getAdView();
                        if(view != null){
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                            mAdView1.removeAllViews();
                            mAdView1.addView(view,params);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        mSvAd.startAnimation(set);

    }

    /**
     * Used only for the empty-list case. It fades in while rising from one full height below into
     * place over 500 ms, then hides the clean panel and inserts the native or fallback ad view.
     */
    private void showAdAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(500);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {


                mRlClean.setVisibility(View.GONE);
                try {
                    if(AdManager.getInstance(getApplicationContext()).hasNativeAd()){
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        View view = AdManager.getInstance(getApplicationContext()).getNativeAdView();
                        mAdView1.removeAllViews();
                        mAdView1.addView(view,params);
                    }else {
                        View view = AdManager.getInstance(getApplicationContext()).getAdView();
                        if(view != null){
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                            mAdView1.removeAllViews();
                            mAdView1.addView(view,params);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        mSvAd.startAnimation(set);

    }

    /**
     * The set lasts 500 ms, its longest part, and a delay of 0.5 staggers the rows by 0.5 × 500 =
     * 250 ms each. Each row slides in from one width to the right while fading in over 300 ms.
     */
    private LayoutAnimationController createEnterAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(500);
        set.addAnimation(animation);
        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * Each row slides left by seven of its own widths over 2000 ms while fading out over 700 ms.
     * ORDER_REVERSE makes the last row move first, and a delay of 0.17 × 2000 = 340 ms staggers
     * the rows.
     */
    private LayoutAnimationController createExitAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(700);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -7f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(2000);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // On end it records whether ad slot 1 is ready and then asks the ad helper to show
            // slot 1 either way.
            @Override
            public void onAnimationEnd(Animation animation) {

                EventReporter.getInstance(getApplicationContext()).logEvent("广告", "点击功能按钮", "清理内存");
                if (!AdManager.getInstance(getApplicationContext()).isAdReady(1)) {
                    StatsReporter.getInstance(getApplicationContext()).logEvent("广告", "广告没有准备好", "清理内存");
                    EventReporter.getInstance(getApplicationContext()).logEvent("广告", "广告没有准备好", "清理内存");
                } else {
                    StatsReporter.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "清理内存");
                    EventReporter.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "清理内存");
                }

                AdManager.getInstance(getApplicationContext()).showAd(1);
            }
        });
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }


    /**
     * Caches a row's subviews in the row's tag, so a recycled row skips the findViewById lookups.
     */
    class ProcessViewHolder {
        ImageView iconView;
        TextView sizeView;
        TextView nameView;
        CheckBox checkBox;
    }

    /**
     * Reads the activity's processes list directly, so it is created only after the scan thread
     * has assigned that list. Toggling a row changes the ProcessInfo itself, which
     * updateSelectedSize and killSelectedProcesses then read.
     */
    class ProcessAdapter extends BaseAdapter {

        private ProcessAdapter() {
        }

        @Override public int getCount() {
            return processes.size();
        }

        /**
         * Reuses a recycled row via its tag, or inflates and tags a new one. Names longer than 16
         * characters are cut to their first 16, so a 20-character name loses its last 4.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            final ProcessInfo info = processes.get(position);
            ProcessViewHolder holder;
            if (convertView != null) {
                holder = (ProcessViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);
                holder = new ProcessViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_process_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_process_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_item_process_size);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_process);
                convertView.setTag(holder);
            }

            holder.iconView.setImageDrawable(info.getAppIcon());
            String appName;
            if (info.getAppName().length() > 16) {
                appName = info.getAppName().substring(0, 16);
            } else {
                appName = info.getAppName();
            }
            holder.nameView.setText(appName);
            holder.sizeView.setText(Formatter.formatFileSize(getApplicationContext(), info.getMemSize()));
            if (info.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            final ProcessViewHolder finalHolder = holder;
            // The listener is set again on every bind, because a recycled check box must toggle
            // the ProcessInfo of its current position and not the one it first showed. Each click
            // flips the model and the box together and then recomputes the button total.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        finalHolder.checkBox.setChecked(false);
                        info.setChecked(false);
                        updateSelectedSize();
                    } else {
                        finalHolder.checkBox.setChecked(true);
                        info.setChecked(true);
                        updateSelectedSize();
                    }
                }
            });
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return processes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }
}
