/*
 * Checks the main screen end to end. open taps a card on the splash screen and builds the
 * MainActivity it starts; fragment, grid and items then reach into a tab's pager page to read its
 * GridView and Images. The tests wait on the server's reply for both tabs, fire a refresh through
 * SwipeRefreshLayout's private listener, and run a failing request and an offline start through
 * the same screen.
 */
package com.pelberel.dp.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.RequestParams;
import com.pelberel.dp.wallpaper.fragments.DpImageFragment;
import com.pelberel.dp.wallpaper.httprequest.PostRequestFragment;
import com.pelberel.dp.wallpaper.models.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bothTabsFillTheirGridsFromTheServerAndOpenOnTheChosenTab() {
        MainActivity main = open(R.id.cvshiva);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The card tapped here opens the pager on tab 1.
        assertEquals(1, pager.getCurrentItem());
        String[] names = {"DP", "WALLPAPER"};
        int[] images = {R.id.ivDpimage, R.id.iwallpaper};
        // Each tab's images come from its own folder, checked as a substring of every screenshot
        // URL.
        String[] folders = {"/1117/", "/1116/"};
        for (int tab = 0; tab < 2; tab++) {
            assertEquals(names[tab], pager.getAdapter().getPageTitle(tab));
            GridView grid = grid(main, tab);
            int image = images[tab];
            // Waits for three cells and a drawable in the first one, so at least one image load
            // has finished.
            Host.waitFor(() -> grid.getChildCount() == 3
                    && ((ImageView) grid.getChildAt(0).findViewById(image)).getDrawable() != null);
            assertEquals(2, grid.getNumColumns());
            // The loader is hidden once the reply has been handled.
            assertEquals(View.GONE, fragment(main, tab).getView().findViewById(R.id.pb_loader).getVisibility());
            for (Images item : items(grid)) {
                assertTrue(item.getScreenshot(), item.getScreenshot().contains(folders[tab]));
            }
        }
    }

    @Test
    public void pullToRefreshShufflesAndATapOpensTheSlider() throws Exception {
        MainActivity main = open(R.id.cvganesha);
        GridView grid = grid(main, 0);
        Host.waitFor(() -> grid.getAdapter().getCount() == 3);
        SwipeRefreshLayout swipe = fragment(main, 0).getView().findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so reflection reads the
        // private mListener field that setOnRefreshListener sets.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        List<Images> before = items(grid);
        // A shuffle can give back the same order; with 3 images and each order equally likely, one
        // try in 6 matches, so up to 30 tries almost never all fail.
        for (int i = 0; i < 30 && before.equals(items(grid)); i++) {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        }
        assertNotEquals(before, items(grid));
        // Every earlier image is still in the grid, only in a new order.
        assertTrue(items(grid).containsAll(before));
        // The refresh must also clear the spinning indicator.
        assertFalse(swipe.isRefreshing());

        // The tap at index 2 must pass position 2 and the grid's current, shuffled list.
        grid.performItemClick(null, 2, 2);
        Intent slider = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagesSliderActivity.class.getName(), slider.getComponent().getClassName());
        assertEquals(2, slider.getIntExtra("position", -1));
        assertEquals(items(grid), slider.getSerializableExtra("list"));
    }

    @Test
    public void offlineTheLoaderHidesAndAFailedReplyLeavesTheGrid() {
        MainActivity main = open(R.id.cvganesha);
        GridView grid = grid(main, 0);
        Host.waitFor(() -> grid.getAdapter().getCount() == 3);
        // A request that fails with no reply (the certificate doesn't name 127.0.0.1) still ends the
        // wait and leaves the grid.
        DpImageFragment dp = (DpImageFragment) fragment(main, 0);
        View loader = dp.getView().findViewById(R.id.pb_loader);
        loader.setVisibility(View.VISIBLE);
        // The request is sent directly with empty parameters and the "photo" type, outside the
        // fragment's own flow.
        new PostRequestFragment(dp).sendRequest("https://127.0.0.1/appsmedia/admin/db_fun", new RequestParams(), "photo");
        Host.waitFor(() -> loader.getVisibility() == View.GONE);
        // The failure keeps the three images already shown.
        assertEquals(3, grid.getAdapter().getCount());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Connectivity.isConnected return false for the next screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = open(R.id.cvganesha);
        // A full second of looper time gives any request the chance to run.
        Host.idle(1000);
        for (int tab = 0; tab < 2; tab++) {
            // Both tabs stay empty and keep the loader hidden.
            assertEquals(0, grid(offline, tab).getAdapter().getCount());
            assertEquals(View.GONE, fragment(offline, tab).getView().findViewById(R.id.pb_loader).getVisibility());
        }
    }

    static MainActivity open(int card) {
        SplashActivity splash = Host.splash();
        splash.findViewById(card).performClick();
        return Host.next(splash, MainActivity.class);
    }

    static Fragment fragment(MainActivity main, int tab) {
        // This is the tag FragmentPagerAdapter gives the page at this position of this pager.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    static GridView grid(MainActivity main, int tab) {
        return fragment(main, tab).getView().findViewById(R.id.gvDpImage);
    }

    static List<Images> items(GridView grid) {
        List<Images> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid's adapter holds Images, so each item is cast back to one.
            items.add((Images) grid.getAdapter().getItem(i));
        }
        return items;
    }
}
