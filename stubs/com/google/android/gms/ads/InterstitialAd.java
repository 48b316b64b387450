// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which is not served here: the ad service
// is not rebuilt, so a load never brings an ad and there is never one to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This is always false here, unlike the SDK while a load is pending.
     */
    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
