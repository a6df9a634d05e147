/*
 * Works like GetRequest but uses POST: it posts parameters to page + ".php" and calls back the
 * Fragment given at construction. That Fragment must implement this class's own HttpGetResponsable
 * interface. The data_file tag is never sent; it comes back as the second callback argument, so
 * RequestMaker's "photo" and "wall" requests can share one receiver. Success passes the JSON
 * object, and both failure handlers pass an empty JSONObject.
 */
package com.pelberel.dp.wallpaper.httprequest;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PostRequestFragment {
    private static final String TAG = "postRequest";
    private Fragment fragment;
    private HttpGetResponsable httpGetResponsable;

    public PostRequestFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    //post request from fragment
    public void sendRequest(String page, RequestParams params, final String data_file) {

        // For example, RequestMaker's SD_Card_path gives db_data + "appsmedia/admin/db_fun.php".
        String url = page + ".php";
        Log.e(TAG, "sendRequest: " + url);
        AsyncHttpClient client = new AsyncHttpClient();

        // A single 120000 ms timeout; no retry count is set here, unlike PostRequest.
        client.setTimeout(120 * 1000);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
                Log.e(TAG, "onSuccess: jsonobject");
                callBackToCaller(response, data_file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                // An empty object, not null, marks failure.
                callBackToCaller(new JSONObject(), data_file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failure with no body (a network error) or a JSON body comes here.
                callBackToCaller(new JSONObject(), data_file);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.d(TAG, "onFinish() called with: " + data_file);
            }
        });
    }

    private void callBackToCaller(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "callBackToCaller() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        // This is the nested PostRequestFragment.HttpGetResponsable, a different type from
        // GetRequest.HttpGetResponsable; a fragment that implements only the latter fails this
        // cast with ClassCastException.
        httpGetResponsable = (HttpGetResponsable) fragment;
        // call back to fragment
        httpGetResponsable.onHttpGetResponse(jsonObject, httpurl);
    }

    public interface HttpGetResponsable {
        public abstract void onHttpGetResponse(JSONObject jsonObject,
                                               String httpurl);
    }
}
