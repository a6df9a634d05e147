package com.pelberel.dp.wallpaper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A server reply: the images of a grid, or the more-apps list.
 */
public class Response {

    @Expose
    @SerializedName("final")
    private List<Images> finalImages;
    @Expose
    @SerializedName("more_apps")
    private List<MoreApp> moreApps;

    public List<Images> getFinal() {
        return finalImages;
    }

    public List<MoreApp> getMoreApps() {
        return moreApps;
    }
}
