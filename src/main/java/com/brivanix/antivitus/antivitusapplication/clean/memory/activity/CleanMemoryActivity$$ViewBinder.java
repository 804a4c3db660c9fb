/*
 * Binds the memory-clean screen's layout views to the package-visible fields of
 * CleanMemoryActivity, and ButterKnife.bind(this) in that activity's onCreate reaches it by its
 * class name. bind copies twenty views from the inflated layout into the activity's fields by
 * resource id. unbind sets those same twenty fields back to null. bind has to run after the layout
 * is inflated, because every lookup is required and fails when an id is absent.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;

public class CleanMemoryActivity$$ViewBinder<T extends com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks the view up in source by its id and then casts it into the field's
   * declared type. The quoted field name is used only in the error text, so renaming a field in
   * the activity means editing both the id argument and this label.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, and castView throws if the view's type
    // does not match the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.wv, "field 'mWv'");
    target.mWv = finder.castView(view, R.id.wv, "field 'mWv'");
    view = finder.findRequiredView(source, R.id.tv_memory, "field 'mTvMemory'");
    target.mTvMemory = finder.castView(view, R.id.tv_memory, "field 'mTvMemory'");
    view = finder.findRequiredView(source, R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    target.mTvMemoryMessage = finder.castView(view, R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    view = finder.findRequiredView(source, R.id.ll_clean, "field 'mLlClean'");
    target.mLlClean = finder.castView(view, R.id.ll_clean, "field 'mLlClean'");
    view = finder.findRequiredView(source, R.id.lv_process, "field 'mLvProcess'");
    target.mLvProcess = finder.castView(view, R.id.lv_process, "field 'mLvProcess'");
    view = finder.findRequiredView(source, R.id.process_pb_loading, "field 'mProcessPbLoading'");
    target.mProcessPbLoading = finder.castView(view, R.id.process_pb_loading, "field 'mProcessPbLoading'");
    view = finder.findRequiredView(source, R.id.rl_process_loading, "field 'mRlProcessLoading'");
    target.mRlProcessLoading = finder.castView(view, R.id.rl_process_loading, "field 'mRlProcessLoading'");
    view = finder.findRequiredView(source, R.id.fl_item_content, "field 'mFlItemContent'");
    target.mFlItemContent = finder.castView(view, R.id.fl_item_content, "field 'mFlItemContent'");
    view = finder.findRequiredView(source, R.id.tv_clean_up, "field 'mTvCleanUp'");
    target.mTvCleanUp = finder.castView(view, R.id.tv_clean_up, "field 'mTvCleanUp'");
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'mRlClean'");
    target.mRlClean = finder.castView(view, R.id.rl_clean, "field 'mRlClean'");
    view = finder.findRequiredView(source, R.id.tv_ad_success, "field 'mTvAdSuccess'");
    target.mTvAdSuccess = finder.castView(view, R.id.tv_ad_success, "field 'mTvAdSuccess'");
    view = finder.findRequiredView(source, R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    target.mLlSecondInRocket = finder.castView(view, R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    view = finder.findRequiredView(source, R.id.rl_ad_top, "field 'mRlAdTop'");
    target.mRlAdTop = finder.castView(view, R.id.rl_ad_top, "field 'mRlAdTop'");
    view = finder.findRequiredView(source, R.id.ad_view_1, "field 'mAdView1'");
    target.mAdView1 = finder.castView(view, R.id.ad_view_1, "field 'mAdView1'");
    view = finder.findRequiredView(source, R.id.tv_flash_install, "field 'mTvFlashInstall'");
    target.mTvFlashInstall = finder.castView(view, R.id.tv_flash_install, "field 'mTvFlashInstall'");
    view = finder.findRequiredView(source, R.id.ll_flash_ad, "field 'mLlFlashAd'");
    target.mLlFlashAd = finder.castView(view, R.id.ll_flash_ad, "field 'mLlFlashAd'");
    view = finder.findRequiredView(source, R.id.ll_ad, "field 'mLlAd'");
    target.mLlAd = finder.castView(view, R.id.ll_ad, "field 'mLlAd'");
    view = finder.findRequiredView(source, R.id.sv_ad, "field 'mSvAd'");
    target.mSvAd = finder.castView(view, R.id.sv_ad, "field 'mSvAd'");
  }

  /**
   * Nulls exactly the fields that bind assigns, in the same order, so the activity stops holding
   * views from the old layout. A field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mWv = null;
    target.mTvMemory = null;
    target.mTvMemoryMessage = null;
    target.mLlClean = null;
    target.mLvProcess = null;
    target.mProcessPbLoading = null;
    target.mRlProcessLoading = null;
    target.mFlItemContent = null;
    target.mTvCleanUp = null;
    target.mRlClean = null;
    target.mTvAdSuccess = null;
    target.mLlSecondInRocket = null;
    target.mRlAdTop = null;
    target.mAdView1 = null;
    target.mTvFlashInstall = null;
    target.mLlFlashAd = null;
    target.mLlAd = null;
    target.mSvAd = null;
  }
}
