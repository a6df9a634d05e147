/*
 * Gson model for one entry, holding appt, name and screenshot strings mapped from JSON keys of the
 * same names.
 */
package com.pelberel.dp.wallpaper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Final {

    @Expose
    @SerializedName("appt")
    private String appt;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("screenshot")
    private String screenshot;

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppt() {
        return appt;
    }

    public void setAppt(String appt) {
        this.appt = appt;
    }

    @Override
    public String toString() {
        // Lists the fields in a different order from their declaration; absent values print as
        // null.
        return "Final{" +
                "screenshot='" + screenshot + '\'' +
                ", name='" + name + '\'' +
                ", appt='" + appt + '\'' +
                '}';
    }


}
