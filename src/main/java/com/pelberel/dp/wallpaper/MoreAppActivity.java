package com.pelberel.dp.wallpaper;

import android.os.Bundle;

import com.pelberel.dp.wallpaper.fragments.MoreAppFragment;

/**
 * Shows the more-apps list, opened by Back on the splash screen.
 */
public class MoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MoreAppFragment())
                    .commit();
        }
    }
}
