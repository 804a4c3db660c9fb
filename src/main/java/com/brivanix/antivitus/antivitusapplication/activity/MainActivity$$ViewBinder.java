/*
 * Fills the ten view fields of a MainActivity from its layout and clears them again, as the
 * ButterKnife binder reached through ButterKnife.bind(this) in MainActivity. bind must run after
 * the layout is set so each id can be found, and unbind sets every one of those fields back to
 * null.
 */
package com.brivanix.antivitus.antivitusapplication.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each id in source with findRequiredView, which fails instead of returning null when
     * the view is absent, then castView converts it to the field's declared type; the quoted field
     * name is only the text used in those failure messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_clean, "field 'mRlClean'");
        target.mRlClean = finder.castView(view, R.id.rl_clean, "field 'mRlClean'");
        view = finder.findRequiredView(source, R.id.rl_app_lock, "field 'mRlAppLock'");
        target.mRlAppLock = finder.castView(view, R.id.rl_app_lock, "field 'mRlAppLock'");
        view = finder.findRequiredView(source, R.id.rl_private_image, "field 'mRlPrivateImage'");
        target.mRlPrivateImage = finder.castView(view, R.id.rl_private_image, "field 'mRlPrivateImage'");
        view = finder.findRequiredView(source, R.id.rl_battery_management, "field 'mRlBatteryManagement'");
        target.mRlBatteryManagement = finder.castView(view, R.id.rl_battery_management, "field 'mRlBatteryManagement'");
        view = finder.findRequiredView(source, R.id.action_menu_view, "field 'mActionMenuView'");
        target.mActionMenuView = finder.castView(view, R.id.action_menu_view, "field 'mActionMenuView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.iv_recommend, "field 'mIvRecommend'");
        target.mIvRecommend = finder.castView(view, R.id.iv_recommend, "field 'mIvRecommend'");
        view = finder.findRequiredView(source, R.id.tv_last_scan_time, "field 'mTvLastScanTime'");
        target.mTvLastScanTime = finder.castView(view, R.id.tv_last_scan_time, "field 'mTvLastScanTime'");
        view = finder.findRequiredView(source, R.id.iv_stay_big_round, "field 'mIvStayBigRound'");
        target.mIvStayBigRound = finder.castView(view, R.id.iv_stay_big_round, "field 'mIvStayBigRound'");
        view = finder.findRequiredView(source, R.id.new_photo_found, "field 'mNewPhotoFound'");
        target.mNewPhotoFound = finder.castView(view, R.id.new_photo_found, "field 'mNewPhotoFound'");
    }

    /**
     * Drops the same ten references bind set, so the activity holds none of those views afterward
     * and reading any of the fields yields null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mRlClean = null;
        target.mRlAppLock = null;
        target.mRlPrivateImage = null;
        target.mRlBatteryManagement = null;
        target.mActionMenuView = null;
        target.mToolbar = null;
        target.mIvRecommend = null;
        target.mTvLastScanTime = null;
        target.mIvStayBigRound = null;
        target.mNewPhotoFound = null;
    }
}
