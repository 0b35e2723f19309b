/*
 * Stand-in for the ad service's full-screen ad (Google Mobile Ads), which no registry serves here.
 * No ad is ever loaded, so isLoaded() is false, show() shows nothing, and every action that would
 * wait for an ad goes on without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Never true, unlike a loaded ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
