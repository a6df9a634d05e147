/*
 * Builds the tab list and the pager in onCreate, and publishes the running activity and the launch
 * intent's ad counter through static fields for other classes to read. TabsPagerAdapter reads
 * listTabs for its page count, its titles and each page's argument, so the list must be filled
 * before setAdapter runs.
 */
package com.pelberel.dp.wallpaper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelberel.dp.wallpaper.fragments.DpImageFragment;
import com.pelberel.dp.wallpaper.models.Tabs;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the "DP" and "WALLPAPER" image grids as two tabs, opened on the tab given by the
 * "posi" extra. The statics are read by the fragments, RequestMaker and the slider.
 */
public class MainActivity extends BaseActivity {

    public static MainActivity mainActivity;
    public static int servrADCounter;
    public static int adscountclick = 0;
    public static String typ = "app";
    public static String type = SplashActivity.mapp;

    private final List<Tabs> listTabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        // A missing extra leaves the counter at 0.
        servrADCounter = getIntent().getIntExtra("servrADCounter", 0);
        setContentView(R.layout.activity_main);
        setupToolbar(getString(R.string.app_name), false);

        // The order fixes each page's index: 0 is DP and 1 is WALLPAPER, so a "posi" of 1 opens
        // WALLPAPER.
        for (String name : new String[]{"DP", "WALLPAPER"}) {
            Tabs tabs = new Tabs();
            tabs.setTnm(name);
            listTabs.add(tabs);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        // This must follow setAdapter; with no "posi" extra the pager stays on tab 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("posi", 0));
    }

    /**
     * One DpImageFragment per tab, with the Tabs in its "tab" argument.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for the position,
            // so the tab travels in the arguments, which survive the fragment being recreated.
            Fragment frag = new DpImageFragment();
            Bundle args = new Bundle();
            // putSerializable only accepts a Serializable, so Tabs has to stay one.
            args.putSerializable("tab", listTabs.get(position));
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount() {
            return listTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTabs.get(position).getTnm();
        }
    }
}
