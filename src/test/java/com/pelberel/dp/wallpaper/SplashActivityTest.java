package com.pelberel.dp.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.pelberel.dp.wallpaper.utility.ConnectivityReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void cardsAnimateAndOpenTheMainScreenOnTheirTab() {
        noNetwork();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        int[] cards = {R.id.cvganesha, R.id.cvshiva};
        for (int posi = 0; posi < cards.length; posi++) {
            View card = splash.findViewById(cards[posi]);
            assertTrue(card.getAnimation() instanceof ScaleAnimation);
            card.performClick();
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(posi, intent.getIntExtra("posi", -1));
            assertEquals(0, intent.getIntExtra("servrADCounter", -1));
        }
    }

    @Test
    public void serverSettingsShowTheFallbackBannerAndTheOfferDialog() {
        // stubs/server/settings.json: Facebook ads (2), counter 3, offer "on".
        SplashActivity splash = Host.splash();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_fullimg)).getDrawable() != null);
        Host.idle(100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.adViewContainer).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startAppBanner).getVisibility());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_install).performClick();
        Intent offer = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("https://moreapps.example/offer", offer.getDataString());

        splash.findViewById(R.id.cvganesha).performClick();
        assertEquals(3, shadowOf(splash).getNextStartedActivity().getIntExtra("servrADCounter", 0));

        // With no app that can open the offer link, the tap opens nothing and the splash stays.
        shadowOf(splash.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_install).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void settingsReplyRulesPickTheBannerOrNothing() throws Exception {
        String full = "{'success':1,'shivawallpaper_offerstatus':'off','shivawallpaper_offer_image':'x',"
                + "'shivawallpaper_offer_link':'y','shivawallpaper_counter_total_ads':2,'shivawallpaper_type_ads':";
        // Offline, no request is sent and nothing shows.
        assertBanners(offline(), null, View.GONE, View.GONE, View.GONE);
        assertBanners(offline(), "{'success':0}", View.GONE, View.GONE, View.GONE);
        assertBanners(offline(), full.replace("'shivawallpaper_counter_total_ads':2,", "") + "1}",
                View.GONE, View.GONE, View.GONE);
        assertBanners(offline(), full + "1}", View.VISIBLE, View.GONE, View.GONE);
        assertBanners(offline(), full + "7}", View.GONE, View.GONE, View.VISIBLE);
    }

    private static SplashActivity offline() {
        noNetwork();
        return Host.splash();
    }

    private static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void assertBanners(SplashActivity splash, String reply, int admob, int facebook, int startApp)
            throws Exception {
        if (reply != null) {
            splash.onHttpGetResponse(new JSONObject(reply), "moreapp");
        }
        for (int i = 0; i < 25; i++) {
            Host.idle(50);
        }
        assertEquals(admob, splash.findViewById(R.id.admobbanner).getVisibility());
        assertEquals(facebook, splash.findViewById(R.id.adViewContainer).getVisibility());
        assertEquals(startApp, splash.findViewById(R.id.startAppBanner).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
        splash.finish();
    }

    @Test
    public void connectivityChangesReachTheListener() {
        SplashActivity splash = offline();
        assertSame(splash, ConnectivityReceiver.connectivityReceiverListener);
        List<Boolean> seen = new ArrayList<>();
        Application.getInstance().setConnectivityListener(seen::add);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle(50);
        assertEquals(List.of(false), seen);
    }
}
