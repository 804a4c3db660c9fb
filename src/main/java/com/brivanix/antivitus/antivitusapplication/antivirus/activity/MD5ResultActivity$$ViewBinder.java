/*
 * Binds the six annotated view fields of MD5ResultActivity to their views in the inflated layout,
 * and clears them again on unbind. Each pair of lines looks a view up by id and then casts it to
 * the field's declared type. The quoted field names only appear in error messages.
 */
package com.brivanix.antivitus.antivitusapplication.antivirus.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;

public class MD5ResultActivity$$ViewBinder<T extends MD5ResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from the source, so a layout that lacks any of
   * these ids fails during ButterKnife.bind rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.bt_uninstall, "field 'mBtUninstall'");
    target.mBtUninstall = finder.castView(view, R.id.bt_uninstall, "field 'mBtUninstall'");
    view = finder.findRequiredView(source, R.id.tv_safe, "field 'mTvSafe'");
    target.mTvSafe = finder.castView(view, R.id.tv_safe, "field 'mTvSafe'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.native_layout, "field 'mNativeLayout'");
    target.mNativeLayout = finder.castView(view, R.id.native_layout, "field 'mNativeLayout'");
  }

  /**
   * Clears every field set in bind, so the activity no longer holds references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mLv = null;
    target.mBtUninstall = null;
    target.mTvSafe = null;
    target.mTvName = null;
    target.mNativeLayout = null;
  }
}
