/*
 * Stand-in for the ad service's request (Google Mobile Ads), which no registry serves here. It
 * carries nothing: the stand-in InterstitialAd loads no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
