/*
 * Holds one entry of the server's more_apps list, filled by Gson from the JSON keys name, image,
 * url and rate; the getters only read, and a missing rate stays 0.0.
 */
package com.pelberel.dp.wallpaper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoreApp {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("rate")
    private double rate;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public double getRate() {
        return rate;
    }
}
