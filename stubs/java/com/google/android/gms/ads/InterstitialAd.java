/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here). With no ad
 * server, loadAd tells the listener on the main thread that no ad was filled; isLoaded() stays
 * false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    /** The error code the listener gets when no ad is filled. */
    private static final int NO_FILL = 3;

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The adRequest argument is ignored, whereas the real loadAd sends the request to the ad
     * service to fetch an ad.
     */
    public void loadAd(AdRequest adRequest) {
        // Posted, so a listener set right after loadAd still hears of it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
