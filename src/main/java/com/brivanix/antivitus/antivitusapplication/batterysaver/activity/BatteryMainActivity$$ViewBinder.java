/*
 * Fills the view fields of a BatteryMainActivity from its inflated layout and clears them again.
 * bind looks up each of the 45 views by resource id through the ButterKnife Finder, casts it to
 * the declared field type and stores it on the target. unbind sets the same 45 fields back to
 * null. The activity calls ButterKnife.bind(this) right after setContentView, so the layout must
 * already be inflated when bind runs, and every listed id has to exist in it. The fields are
 * package-private in the activity, which is what lets this class, in the same package, assign them
 * directly.
 */
package com.brivanix.antivitus.antivitusapplication.batterysaver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.antivirus.five.R;

/**
 * Typed on T so that a subclass of the activity can reuse the same binder; ButterKnife finds this
 * class by the $$ViewBinder suffix on the activity's class name.
 */
public class BatteryMainActivity$$ViewBinder<T extends BatteryMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, here the activity itself. The single view
   * local is reused for every lookup, and each lookup comes before its cast. A missing id
   * therefore fails in findRequiredView and a wrong widget type fails in castView. Both throw with
   * the quoted field description in the message, and fields bound before the failure stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Toolbar and app bar come first; onCreate installs mToolbar as the support action bar right
    // after binding, so it must be non-null by then.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    // Text view that receives the battery percentage written by the activity's level update.
    view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    // Each quick-toggle row is bound as a triple: its icon, its caption and the clickable
    // LinearLayout that the activity attaches its click listener to. Wi-Fi is the first of eight
    // such rows.
    view = finder.findRequiredView(source, R.id.imgbtnwifi, "field 'mImgbtnwifi'");
    target.mImgbtnwifi = finder.castView(view, R.id.imgbtnwifi, "field 'mImgbtnwifi'");
    view = finder.findRequiredView(source, R.id.txtwifioption, "field 'mTxtwifioption'");
    target.mTxtwifioption = finder.castView(view, R.id.txtwifioption, "field 'mTxtwifioption'");
    view = finder.findRequiredView(source, R.id.llwifi, "field 'mLlwifi'");
    target.mLlwifi = finder.castView(view, R.id.llwifi, "field 'mLlwifi'");
    // Bluetooth row triple; the icon shows the adapter's on or off state and the row toggles the
    // adapter.
    view = finder.findRequiredView(source, R.id.imgbtnbluetooth, "field 'mImgbtnbluetooth'");
    target.mImgbtnbluetooth = finder.castView(view, R.id.imgbtnbluetooth, "field 'mImgbtnbluetooth'");
    view = finder.findRequiredView(source, R.id.txtbluetoothoption, "field 'mTxtbluetoothoption'");
    target.mTxtbluetoothoption = finder.castView(view, R.id.txtbluetoothoption, "field 'mTxtbluetoothoption'");
    view = finder.findRequiredView(source, R.id.llbluetooth, "field 'mLlbluetooth'");
    target.mLlbluetooth = finder.castView(view, R.id.llbluetooth, "field 'mLlbluetooth'");
    // GPS row triple; the row opens the location settings screen rather than switching GPS itself.
    view = finder.findRequiredView(source, R.id.imgbtngps, "field 'mImgbtngps'");
    target.mImgbtngps = finder.castView(view, R.id.imgbtngps, "field 'mImgbtngps'");
    view = finder.findRequiredView(source, R.id.txtgpsoption, "field 'mTxtgpsoption'");
    target.mTxtgpsoption = finder.castView(view, R.id.txtgpsoption, "field 'mTxtgpsoption'");
    view = finder.findRequiredView(source, R.id.llgps, "field 'mLlgps'");
    target.mLlgps = finder.castView(view, R.id.llgps, "field 'mLlgps'");
    // Airplane-mode row triple.
    view = finder.findRequiredView(source, R.id.imgbtnFlightmode, "field 'mImgbtnFlightmode'");
    target.mImgbtnFlightmode = finder.castView(view, R.id.imgbtnFlightmode, "field 'mImgbtnFlightmode'");
    view = finder.findRequiredView(source, R.id.txtFlightmodeoption, "field 'mTxtFlightmodeoption'");
    target.mTxtFlightmodeoption = finder.castView(view, R.id.txtFlightmodeoption, "field 'mTxtFlightmodeoption'");
    view = finder.findRequiredView(source, R.id.llFlightmode, "field 'mLlFlightmode'");
    target.mLlFlightmode = finder.castView(view, R.id.llFlightmode, "field 'mLlFlightmode'");
    // Mobile-data row triple.
    view = finder.findRequiredView(source, R.id.imgbtnData, "field 'mImgbtnData'");
    target.mImgbtnData = finder.castView(view, R.id.imgbtnData, "field 'mImgbtnData'");
    view = finder.findRequiredView(source, R.id.txtData, "field 'mTxtData'");
    target.mTxtData = finder.castView(view, R.id.txtData, "field 'mTxtData'");
    view = finder.findRequiredView(source, R.id.llData, "field 'mLlData'");
    target.mLlData = finder.castView(view, R.id.llData, "field 'mLlData'");
    // Sound row triple; the icon shows either a volume step or a ringer mode, depending on screen
    // size.
    view = finder.findRequiredView(source, R.id.imgbtnSound, "field 'mImgbtnSound'");
    target.mImgbtnSound = finder.castView(view, R.id.imgbtnSound, "field 'mImgbtnSound'");
    view = finder.findRequiredView(source, R.id.txtSound, "field 'mTxtSound'");
    target.mTxtSound = finder.castView(view, R.id.txtSound, "field 'mTxtSound'");
    view = finder.findRequiredView(source, R.id.llSound, "field 'mLlSound'");
    target.mLlSound = finder.castView(view, R.id.llSound, "field 'mLlSound'");
    // Screen-timeout row triple.
    view = finder.findRequiredView(source, R.id.imgbtnTimeout, "field 'mImgbtnTimeout'");
    target.mImgbtnTimeout = finder.castView(view, R.id.imgbtnTimeout, "field 'mImgbtnTimeout'");
    view = finder.findRequiredView(source, R.id.txtTimeout, "field 'mTxtTimeout'");
    target.mTxtTimeout = finder.castView(view, R.id.txtTimeout, "field 'mTxtTimeout'");
    view = finder.findRequiredView(source, R.id.llTimeout, "field 'mLlTimeout'");
    target.mLlTimeout = finder.castView(view, R.id.llTimeout, "field 'mLlTimeout'");
    // Brightness row triple, the last of the eight toggle rows whose captions the activity can
    // enlarge or hide.
    view = finder.findRequiredView(source, R.id.imgbtnbrightness, "field 'mImgbtnbrightness'");
    target.mImgbtnbrightness = finder.castView(view, R.id.imgbtnbrightness, "field 'mImgbtnbrightness'");
    view = finder.findRequiredView(source, R.id.txtbrightnessoption, "field 'mTxtbrightnessoption'");
    target.mTxtbrightnessoption = finder.castView(view, R.id.txtbrightnessoption, "field 'mTxtbrightnessoption'");
    view = finder.findRequiredView(source, R.id.llbrightness, "field 'mLlbrightness'");
    target.mLlbrightness = finder.castView(view, R.id.llbrightness, "field 'mLlbrightness'");
    // From here on the rows are estimates, each a label, an hours text and a container, for
    // standby, phone, network, music and video. Of each triple, only the hours text is written by
    // the activity.
    view = finder.findRequiredView(source, R.id.lblstandby, "field 'mLblstandby'");
    target.mLblstandby = finder.castView(view, R.id.lblstandby, "field 'mLblstandby'");
    view = finder.findRequiredView(source, R.id.txtstandby, "field 'mTxtstandby'");
    target.mTxtstandby = finder.castView(view, R.id.txtstandby, "field 'mTxtstandby'");
    view = finder.findRequiredView(source, R.id.llstandby, "field 'mLlstandby'");
    target.mLlstandby = finder.castView(view, R.id.llstandby, "field 'mLlstandby'");
    view = finder.findRequiredView(source, R.id.lblphone, "field 'mLblphone'");
    target.mLblphone = finder.castView(view, R.id.lblphone, "field 'mLblphone'");
    view = finder.findRequiredView(source, R.id.txtphone, "field 'mTxtphone'");
    target.mTxtphone = finder.castView(view, R.id.txtphone, "field 'mTxtphone'");
    view = finder.findRequiredView(source, R.id.llphone, "field 'mLlphone'");
    target.mLlphone = finder.castView(view, R.id.llphone, "field 'mLlphone'");
    view = finder.findRequiredView(source, R.id.lblNetwork, "field 'mLblNetwork'");
    target.mLblNetwork = finder.castView(view, R.id.lblNetwork, "field 'mLblNetwork'");
    view = finder.findRequiredView(source, R.id.txtNetwork, "field 'mTxtNetwork'");
    target.mTxtNetwork = finder.castView(view, R.id.txtNetwork, "field 'mTxtNetwork'");
    view = finder.findRequiredView(source, R.id.llnetwork, "field 'mLlnetwork'");
    target.mLlnetwork = finder.castView(view, R.id.llnetwork, "field 'mLlnetwork'");
    view = finder.findRequiredView(source, R.id.lblmusic, "field 'mLblmusic'");
    target.mLblmusic = finder.castView(view, R.id.lblmusic, "field 'mLblmusic'");
    view = finder.findRequiredView(source, R.id.txtMusic, "field 'mTxtMusic'");
    target.mTxtMusic = finder.castView(view, R.id.txtMusic, "field 'mTxtMusic'");
    view = finder.findRequiredView(source, R.id.llmusic, "field 'mLlmusic'");
    target.mLlmusic = finder.castView(view, R.id.llmusic, "field 'mLlmusic'");
    view = finder.findRequiredView(source, R.id.lblvideo, "field 'mLblvideo'");
    target.mLblvideo = finder.castView(view, R.id.lblvideo, "field 'mLblvideo'");
    view = finder.findRequiredView(source, R.id.txtVideo, "field 'mTxtVideo'");
    target.mTxtVideo = finder.castView(view, R.id.txtVideo, "field 'mTxtVideo'");
    view = finder.findRequiredView(source, R.id.llvideo, "field 'mLlvideo'");
    target.mLlvideo = finder.castView(view, R.id.llvideo, "field 'mLlvideo'");
    // Temperature and health labels and the battery image are single views with no container.
    view = finder.findRequiredView(source, R.id.lbltemperature, "field 'mLbltemperature'");
    target.mLbltemperature = finder.castView(view, R.id.lbltemperature, "field 'mLbltemperature'");
    view = finder.findRequiredView(source, R.id.lblhealth, "field 'mLblhealth'");
    target.mLblhealth = finder.castView(view, R.id.lblhealth, "field 'mLblhealth'");
    view = finder.findRequiredView(source, R.id.iv_battery, "field 'mIvBattery'");
    target.mIvBattery = finder.castView(view, R.id.iv_battery, "field 'mIvBattery'");
  }

  /**
   * Releases every reference that bind stored, so the target no longer holds its views; the views
   * themselves are left untouched. After this call, any code that reads these fields on the target
   * sees null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mProgressText = null;
    target.mImgbtnwifi = null;
    target.mTxtwifioption = null;
    target.mLlwifi = null;
    target.mImgbtnbluetooth = null;
    target.mTxtbluetoothoption = null;
    target.mLlbluetooth = null;
    target.mImgbtngps = null;
    target.mTxtgpsoption = null;
    target.mLlgps = null;
    target.mImgbtnFlightmode = null;
    target.mTxtFlightmodeoption = null;
    target.mLlFlightmode = null;
    target.mImgbtnData = null;
    target.mTxtData = null;
    target.mLlData = null;
    target.mImgbtnSound = null;
    target.mTxtSound = null;
    target.mLlSound = null;
    target.mImgbtnTimeout = null;
    target.mTxtTimeout = null;
    target.mLlTimeout = null;
    target.mImgbtnbrightness = null;
    target.mTxtbrightnessoption = null;
    target.mLlbrightness = null;
    target.mLblstandby = null;
    target.mTxtstandby = null;
    target.mLlstandby = null;
    target.mLblphone = null;
    target.mTxtphone = null;
    target.mLlphone = null;
    target.mLblNetwork = null;
    target.mTxtNetwork = null;
    target.mLlnetwork = null;
    target.mLblmusic = null;
    target.mTxtMusic = null;
    target.mLlmusic = null;
    target.mLblvideo = null;
    target.mTxtVideo = null;
    target.mLlvideo = null;
    target.mLbltemperature = null;
    target.mLblhealth = null;
    target.mIvBattery = null;
  }
}
