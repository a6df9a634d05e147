/*
 * Holds a pair of strings, tnm and tval, with getters and setters; Serializable, so instances can
 * go through Java serialization such as Intent extras.
 */
package com.pelberel.dp.wallpaper.models;

import java.io.Serializable;

public class Tabs implements Serializable {
    private String tnm;
    private String tval;

    public String getTnm() {
        return tnm;
    }

    public void setTnm(String tnm) {
        this.tnm = tnm;
    }

    public String getTval() {
        return tval;
    }

    public void setTval(String tval) {
        this.tval = tval;
    }
}
