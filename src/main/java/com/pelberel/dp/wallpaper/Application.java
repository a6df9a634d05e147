/*
 * Holds the process-wide Application instance, set in onCreate and read through getInstance, and
 * offers three ways to load and show a full-screen interstitial over a given activity. The
 * connectivity listener is written straight into a static field of ConnectivityReceiver, so only
 * the last one registered is held. InterstitialsAds and fbAdsLoad each show a cancelable spinner
 * while loading, dismiss it from their listener callbacks, and show the ad from their own
 * onAdLoaded callback. fbAdsLoad falls back to startAppAd when its load reports an error.
 * startAppAd shows no spinner and does nothing when loading fails.
 */
package com.pelberel.dp.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelberel.dp.wallpaper.utility.ConnectivityReceiver;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class Application extends android.app.Application {
    /**
     * Stays null until onCreate runs, so getInstance returns null if it is called before the
     * application has been created.
     */
    private static Application mInstance;
    public static final String TAG = android.app.Application.class.getSimpleName();
    public static final String DIR_NAME = "appsmedia";

    public static synchronized Application getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * The receiver keeps a single static listener, so each call replaces the one registered before
     * it.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public void InterstitialsAds(final Activity activity) {
        // The spinner is tied to the passed activity and stays up until one of the ad callbacks
        // below dismisses it or the user cancels it.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(true);

        // A fresh ad object is made on each call. It is final so that the listener's onAdLoaded
        // can show it.
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId(activity.getString(R.string.Interstitial));

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Every callback dismisses the spinner, so whichever event arrives first (close,
                // failure, open, leave or load) takes it away.
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                progressDialog.dismiss();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                progressDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The spinner is closed before show, so it is not left on screen under or after
                // the ad.
                progressDialog.dismiss();
                mInterstitialAd.show();
            }
        });
    }

    public void startAppAd(final Activity activity) {
        StartAppSDK.init(activity, activity.getString(R.string.startappads_app_id), true);
        // Splash and automatic interstitials are turned off, so the only ad shown is the one
        // loaded here.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                StartAppAd.showAd(activity);
            }

            // A failed load is ignored: there is no spinner to close and no further fallback.
            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    public void fbAdsLoad(final Activity activity) {

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(true);


        // The placement id comes from the fb_interstitial string resource of the given activity.
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {


            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                progressDialog.dismiss();

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                progressDialog.dismiss();

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                progressDialog.dismiss();
                // A failed load moves on to startAppAd, so the user may still see an ad from that
                // SDK.
                startAppAd(activity);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                progressDialog.dismiss();
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                progressDialog.dismiss();

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                progressDialog.dismiss();

            }


        });
        // The listener is attached before loadAd, so the load result always reaches the callbacks
        // above.
        interstitialAd.loadAd();

    }
}
