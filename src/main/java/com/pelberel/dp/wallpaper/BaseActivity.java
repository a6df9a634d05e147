/*
 * Base for the app's activities. It turns off the default opening transition and gives subclasses
 * one call that binds the layout's toolbar as the action bar, with an optional up arrow and a
 * title.
 */
package com.pelberel.dp.wallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Sets the animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Call this after setContentView, since findViewById needs a layout that holds R.id.toolbar.
     * When isParent is true the up arrow is shown, and the subclass then handles
     * android.R.id.home.
     */
    protected void setupToolbar(String mTitle, boolean isParent) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (isParent) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(mTitle);

    }
}
