/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request holds
 * nothing, since there is no ad server to send it to.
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
