/*
 * Application object that holds the ad switches, request and interstitial for the whole process.
 * Activities reach it through getApplication(), as the editor test does when it reads mAdRequest
 * and interstitialAd3.
 */
package welrero.boysphotoeditor;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Keeps the interstitial ad and its request for every activity. */
public class MyApp extends Application {

    public AdClass adClass = new AdClass();
    public AdRequest mAdRequest;
    public InterstitialAd interstitialAd3;

    /** Which ad networks are on. */
    public static class AdClass {
        public boolean isGoogle = true;
        public boolean isThird = true;
    }
}
