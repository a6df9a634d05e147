package com.pelberel.dp.wallpaper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a grid. Serializable, since the list travels in the slider's "list" extra.
 */
public class Images implements Serializable {

    @Expose
    @SerializedName("screenshot")
    private String screenshot;

    public String getScreenshot() {
        return screenshot;
    }
}
