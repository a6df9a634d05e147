/*
 * Shows a splash screen with two animated cards, each opening MainActivity at a different position
 * and passing along the ad counter from the server. onCreate starts the StartApp SDK, fills the
 * static request strings from resources and, when the device is connected, hands this activity to
 * RequestMaker as the response handler. A "moreapp" response decides which banner network fills
 * the ad slot and whether an offer dialog appears, whose button opens the offer link. Pressing
 * back opens MoreAppActivity, and the store helpers retry with a plainer or web intent when no app
 * can handle the first one.
 */
package com.pelberel.dp.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelberel.dp.wallpaper.httprequest.GetRequest;
import com.pelberel.dp.wallpaper.httprequest.RequestMaker;
import com.pelberel.dp.wallpaper.utility.Connectivity;
import com.pelberel.dp.wallpaper.utility.ConnectivityReceiver;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements GetRequest.HttpGetResponsable, ConnectivityReceiver.ConnectivityReceiverListener {


    public static String mapp = "examplestudio";
    public static String filesize = "1116";
    /**
     * These are static and are assigned from string resources in onCreate, so they keep the values
     * from the most recent onCreate.
     */
    public static String db_name, db_file, dbu_type, dbu_id, task, file;
    public static String url = "http://www.wallpapers.example/ULTRA-Mood/categories/";
    public static String file_name, data;
    /**
     * Written from the response before showAds reads it; it stays 0 until a successful response
     * arrives.
     */
    public static int ad_type;

    public static String ACCOUNT_NAME = "Example Studio";
    public static String SHARE_TEXT = "-TO VIEW MORE SHIVA WALLPAPER DOWNLOAD OUR ANDROID APP :- https://play.google.com/store/apps/details?id=";
    public static String DIRECTORY_NAME = "SHIVA WALLPAPER";
    private boolean isPressonce = false;

    String offer_image;
    String offer_link;
    String offerstatus;
    /**
     * Stays 0 until the response is parsed, so a card tapped earlier passes 0 to MainActivity.
     */
    int servrADCounter;
    private static final String TAG = "SplashActivity";
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the SDK is set up before the layout holding the StartApp
        // Banner view is inflated; the splash and automatic interstitials are then switched off.
        StartAppSDK.init(this, getString(R.string.startappads_app_id), true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_splash);
        file_name = "logosfactory.";

        CardView cardViewGanesha = findViewById(R.id.cvganesha);
        CardView cardViewShiva = findViewById(R.id.cvshiva);
        // file_name must be set first; the result is the lbl_data resource followed by
        // "logosfactory.".
        db_name = getString(R.string.lbl_data) + file_name;
        file = getString(R.string.file);
        cardViewGanesha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // The only difference between the two cards is this position extra: 0 here, 1 for
                // the other card.
                intent.putExtra("posi", 0);
                intent.putExtra("servrADCounter", servrADCounter);
                startActivity(intent);
            }
        });
        // Needs both db_name and file to be assigned above, so this line can't move earlier.
        data = db_name + file;
        cardViewShiva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("posi", 1);
                intent.putExtra("servrADCounter", servrADCounter);
                startActivity(intent);
            }
        });


        dbu_id = getString(R.string.uid);

        cardViewGanesha.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up));
        cardViewShiva.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up));

        dbu_type = getString(R.string.dbu_type);
        task = getString(R.string.task);

        db_file = getString(R.string.getMedias);

        // Called last, after the views and static strings are ready, because the response handler
        // works on these views.
        getmoreapp();

    }

    private void getmoreapp() {
        // When offline, no request is made, so no banner is chosen and no offer dialog appears.
        if (Connectivity.isConnected(this)) {
            RequestMaker requestMaker = new RequestMaker();
            requestMaker.doGetmoreappslp(this);

        }
    }

    @Override
    public void onHttpGetResponse(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "onHttpPostResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        try {
            // Responses for any other key are ignored, and a "moreapp" response does nothing
            // unless success is 1.
            if (httpurl.equals("moreapp")) {
                int success = jsonObject.getInt("success");
                if (success == 1) {
                    // Each getString or getInt throws if its key is missing; the catch below
                    // handles it. Since showAds runs only after all five reads, one missing key
                    // means no banner and no dialog.
                    offerstatus = jsonObject.getString("shivawallpaper_offerstatus");
                    offer_image = jsonObject.getString("shivawallpaper_offer_image");
                    offer_link = jsonObject.getString("shivawallpaper_offer_link");
                    ad_type = jsonObject.getInt("shivawallpaper_type_ads");
                    servrADCounter = jsonObject.getInt("shivawallpaper_counter_total_ads");


                    showAds(ad_type);
                    // The comparison ignores case, so "ON" or "On" also shows the offer dialog.
                    if (offerstatus.equalsIgnoreCase("on")) {
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(SplashActivity.this);
                        LayoutInflater factory = LayoutInflater.from(SplashActivity.this);
                        final View dialogView = factory.inflate(R.layout.layout_display_full_image, findViewById(R.id.llFullImage));
                        ImageView ivfulimg = dialogView.findViewById(R.id.iv_fullimg);
                        Button rateUs = dialogView.findViewById(R.id.btn_install);
                        rateUs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rateUs(offer_link);
                            }
                        });
                        // The offer image URL is upgraded from http to https before Picasso loads
                        // it into the dialog.
                        Picasso.get()
                                .load(offer_image.replace("http://", "https://"))
                                .into(ivfulimg);

                        alertadd.setView(dialogView);
                        alertadd.create();
                        alertadd.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the banner from the server value: 1 is AdMob, 2 is the Facebook banner, and 3 or any
     * other value, such as 0, falls to the StartApp banner.
     */
    private void showAds(int type) {
        switch (type) {
            case 1:
                loadBannerAd();
                break;
            case 2:
                fbBanner();
                break;

            case 3:
                startAppBanner();
                break;

            default:
                startAppBanner();
                break;
        }
    }

    protected void loadBannerAd() {
        // The AdMob view is made visible and the StartApp banner hidden, so only one banner fills
        // the slot.
        AdView admobBannerAd = findViewById(R.id.admobbanner);
        admobBannerAd.setVisibility(View.VISIBLE);
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        startAppBanner.hideBanner();
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerAd.loadAd(adRequest);
    }

    public void fbBanner() {
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        adContainer.setVisibility(View.VISIBLE);
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        startAppBanner.hideBanner();
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(SplashActivity.this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        // If the Facebook banner fails to load, the StartApp banner is shown instead; the other
        // callbacks do nothing.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                startAppBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        adView.setAdListener(adListener);
        adView.loadAd();

    }

    /**
     * Used both as the default choice in showAds and as the fallback when the Facebook banner
     * fails.
     */
    protected void startAppBanner() {
        StartAppAd startAppAd = new StartAppAd(this);
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        startAppBanner.setVisibility(View.VISIBLE);
        startAppBanner.showBanner();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered again on each resume; its onNetworkConnectionChanged callback
        // is empty.
        isPressonce = false;

        // register connection status listener
        Application.getInstance().setConnectivityListener(this);
    }

    /**
     * Opens the offer link with ACTION_VIEW; the flags open the viewer as a separate document task
     * that is kept out of the back stack.
     */
    public void rateUs(String link) {
        Uri uri = Uri.parse(link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Retries the same link without the flags; when nothing can open it, nothing opens.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link)));
            } catch (ActivityNotFoundException notFound) {
                notFound.printStackTrace();
            }
        }
    }

    /**
     * Tries the market: scheme first and, if no app handles it, opens the Play web page for the
     * same package.
     */
    private void rateApp(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Does not call super, so back never closes this screen; it opens MoreAppActivity on top of
     * it.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(SplashActivity.this, MoreAppActivity.class);
        startActivity(intent);
    }

    /**
     * Sizes the dialog to 90% of the visible display width; for a frame 1080 px wide, the minimum
     * width is 972 px.
     */
    private void showExitDialog() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(SplashActivity.this, R.style.YourDialogStyle);
        View dialogView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.dialog_exit, null);
        dialogView.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        builder.setView(dialogView);
        // alertDialog is assigned before any click can run, so each listener can dismiss it before
        // acting.
        alertDialog = builder.create();
        dialogView.findViewById(R.id.dialog_exit).setVisibility(View.VISIBLE);
        AppCompatTextView rate = dialogView.findViewById(R.id.txtrate);
        AppCompatTextView moreapp = dialogView.findViewById(R.id.txtmoreapp);
        AppCompatTextView exit = dialogView.findViewById(R.id.txtexit);


        String packageName = getPackageName();

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                rateApp(packageName);
            }
        });
        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                moreApp();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                isPressonce = true;
                // Exit therefore opens MoreAppActivity, the same as pressing back.
                onBackPressed();
            }
        });
        alertDialog.show();
    }


    private void moreApp() {
        // ACCOUNT_NAME is appended as is here; the web fallback encodes it.
        Uri uri = Uri.parse("market://search?q=pub:" + ACCOUNT_NAME);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + Uri.encode(ACCOUNT_NAME))));
        }
    }

}
