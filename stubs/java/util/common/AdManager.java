/*
 * Stand-in for the ad network, which is not rebuilt here: no ad is ever ready and there are no ad
 * views; the other calls do nothing.
 */
package util.common;

import android.content.Context;
import android.view.View;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void loadAds() {
    }

    public void prepareAd(int slot) {
    }

    public boolean isAdReady(int slot) {
        return false;
    }

    public void recordAdRequest(int slot) {
    }

    public void showAd(int slot) {
    }

    public boolean hasNativeAd() {
        return false;
    }

    public View getNativeAdView() {
        return null;
    }

    public View getAdView() {
        return null;
    }

    public void resumeAds() {
    }

    public void pauseAds() {
    }

    public void refreshAds() {
    }
}
