package com.pelberel.dp.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelberel.dp.wallpaper.fragments.MoreAppFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    @Test
    public void backOnTheSplashListsTheServersAppsAndOpensTheirLinks() throws Exception {
        SplashActivity splash = Host.splash();
        splash.onBackPressed();
        MoreAppActivity more = Host.next(splash, MoreAppActivity.class);
        MoreAppFragment fragment = (MoreAppFragment) more.getSupportFragmentManager().getFragments().get(0);
        GridView grid = (GridView) fragment.getView();
        Host.waitFor(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_appicon)).getDrawable() != null);
        View row = grid.getChildAt(0);
        assertEquals("Sunrise Frames", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01f);

        grid.performItemClick(row, 0, 0);
        assertLink(more, "https://moreapps.example/apps/sunrise-frames");
        grid.getChildAt(1).findViewById(R.id.btn_install).performClick();
        assertLink(more, "https://moreapps.example/apps/calm-colours");

        // With no app that can open the links, a tap opens nothing and the list stays.
        shadowOf(more.getApplication()).checkActivities(true);
        grid.performItemClick(row, 0, 0);
        row.findViewById(R.id.btn_install).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());

        // A failed request reaches the fragment as an empty reply and leaves the list as it was.
        fragment.onHttpGetResponse(new JSONObject(), "photo");
        assertEquals(2, grid.getAdapter().getCount());
    }

    private static void assertLink(MoreAppActivity more, String url) {
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
