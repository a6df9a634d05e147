/*
 * Builds request parameters and picks the sender for each call. PostRequest fetches the image list
 * for an Activity, PostRequestFragment fetches the two fragment image lists, and GetRequest
 * fetches the more-apps page. Results reach the passed Activity or Fragment through that sender's
 * callback interface, tagged so they can be told apart.
 */
package com.pelberel.dp.wallpaper.httprequest;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.pelberel.dp.wallpaper.MainActivity;
import com.pelberel.dp.wallpaper.SplashActivity;
import com.pelberel.dp.wallpaper.utility.Constants;

public class RequestMaker {
    private static final String TAG = "RequestMaker";
    public static final String Imge_url = "http://www.wallpaper-images.example/prewedding_images.php";
    /**
     * These static finals copy SplashActivity's fields when RequestMaker is initialized; unless
     * those are compile-time constants, later changes to them are not seen here.
     */
    public static final String db_data = SplashActivity.data;
    public static final String files = SplashActivity.db_file;
    public static final String tsk = SplashActivity.task;
    public static final String Directory = db_data + "appsmedia/admin";
    /**
     * Used as a page name: PostRequestFragment appends ".php", giving db_data +
     * "appsmedia/admin/db_fun.php".
     */
    public static final String SD_Card_path = Directory + "/db_fun";
    public static final String data_file = "photo";
    public static final String data_wal = "wall";
    public static final String more_apps = db_data + "appdev/More_Apps_Studio/" + SplashActivity.mapp;
    public static final int num = Constants.nume;

    public void doGetImage(Activity activity, int a) {
        Log.e(TAG, "doGetImages() called with: user = [" + a + "]");
        Log.e(TAG, "doGetImages: " + SD_Card_path);
        PostRequest postRequest = new PostRequest(activity);
        RequestParams params = new RequestParams();
        // Posts with empty params; the Activity receives the result in onHttpPostResponse with
        // Imge_url as the second argument.
        postRequest.sendRequest(Imge_url, params);
    }//for activity

    public void doGetImages(Fragment fragment, int a) {
        PostRequestFragment postRequestFragment = new PostRequestFragment(fragment);
        RequestParams params = new RequestParams();
        // Parameter keys come from SplashActivity and MainActivity fields; dbu_id is fixed at 14
        // and dbu_type is Constants.nume (1117).
        params.put(tsk, files);
        params.put(SplashActivity.dbu_id, 14);
        params.put(SplashActivity.dbu_type, num);
        params.put(MainActivity.typ, MainActivity.type);
        postRequestFragment.sendRequest(SD_Card_path, params, data_file);
    }//for fragment

    public void doGetImagesW(Fragment fragment, int a) {
        PostRequestFragment postRequestFragment = new PostRequestFragment(fragment);
        RequestParams params = new RequestParams();
        params.put(tsk, files);
        params.put(SplashActivity.dbu_id, 14);
        // Differs from doGetImages only in dbu_type, taken from SplashActivity.filesize, and in
        // the "wall" tag returned with the result.
        params.put(SplashActivity.dbu_type, SplashActivity.filesize);
        params.put(MainActivity.typ, MainActivity.type);
        postRequestFragment.sendRequest(SD_Card_path, params, data_wal);
    }//for fragment


    public void doGetmoreappslp(Activity activity) {
        GetRequest getRequest = new GetRequest(activity);
        RequestParams params = new RequestParams();
        // The "moreapp" tag is returned with the result so the Activity can tell it from other GET
        // responses.
        getRequest.sendRequest(more_apps, params, "moreapp");
    }//more apps

}
