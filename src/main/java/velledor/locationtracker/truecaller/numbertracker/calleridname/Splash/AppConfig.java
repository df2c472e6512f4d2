package velledor.locationtracker.truecaller.numbertracker.calleridname.Splash;

public class AppConfig {

    /*
     * Set useLocalAdId to true if you want to use local ad id
     * If it is set to false, our app will pick ad id from settingsUrl
     */
    public static boolean useLocalAdId = true;

    /**
     * Empty until the settings response fills it; the splash only reads interstitialAdId when
     * useLocalAdId is false.
     */
    public static String adAppId = "";
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    public static String nativeAdId = "";

    public static String settingsUrl = "http://apps.example/MoreApp/setcallertuneapps/velledor.json";

    /**
     * Stays false unless the settings response sets it.
     */
    public static boolean adsEnabled = false;
}
