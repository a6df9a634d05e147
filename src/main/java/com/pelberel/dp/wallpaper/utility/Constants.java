/*
 * Holds a directory name and the numeric id that RequestMaker sends as dbu_type.
 */
package com.pelberel.dp.wallpaper.utility;

public interface Constants {
   //Directory_name
   String DIRECTORY_NEMA = "appsmedia/admin";

    // id
    public static final int nume = 1117;
}
