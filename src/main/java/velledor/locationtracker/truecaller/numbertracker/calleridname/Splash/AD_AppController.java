/*
 * Application subclass whose onCreate runs the base setup, then calls
 * AudienceNetworkAds.isInAdsProcess and ignores the returned flag.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Splash;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class AD_AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.isInAdsProcess(this);
    }
}
