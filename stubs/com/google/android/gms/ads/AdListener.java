/*
 * Stand-in for the ad service's listener (Google Mobile Ads), which no registry serves here. It
 * keeps the member names that the activities override; the stand-in InterstitialAd never calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
