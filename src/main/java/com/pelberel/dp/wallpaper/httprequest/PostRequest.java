/*
 * Posts form parameters to a full URL asynchronously and reports the result to the constructing
 * Context, which must implement HttpPostResponsable. Success passes the parsed JSON object. Both
 * failure handlers pass null, so receivers must check for null, unlike GetRequest's empty-object
 * convention. The URL itself is returned as the second argument, identifying which request
 * finished.
 */
package com.pelberel.dp.wallpaper.httprequest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PostRequest {
    private static final String TAG = "PostRequest";
    private Context context;
    private HttpPostResponsable httpPostResponsable;

    public PostRequest(Context context) {
        this.context = context;
    }

    //post request from activity
    public void sendRequest(final String url, RequestParams params) {


        // url is used as given; no ".php" is appended here, unlike GetRequest and
        // PostRequestFragment.
        AsyncHttpClient client = new AsyncHttpClient();

        // Allows up to 3 retries; 2 * 60 * 1000 = 120000 ms is passed as the timeout argument.
        client.setMaxRetriesAndTimeout(3, 2 * 60 * 1000);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
                callBackToCaller(response, url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], throwable = [" + throwable + "], errorResponse = [" + errorResponse + "]");
                // null, not an empty object, signals failure to the receiver.
                callBackToCaller(null, url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A plain text or HTML error body comes here; it fails the same way.
                callBackToCaller(null, url);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.d(TAG, "onFinish() called with: " + url);
            }
        });
    }


    private void callBackToCaller(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "callBackToCaller() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        // Throws ClassCastException when the Context is not an HttpPostResponsable.
        httpPostResponsable = (HttpPostResponsable) context;
        httpPostResponsable.onHttpPostResponse(jsonObject, httpurl);
    }

    public interface HttpPostResponsable {
        public abstract void onHttpPostResponse(JSONObject jsonObject, String httpurl);
    }
}
