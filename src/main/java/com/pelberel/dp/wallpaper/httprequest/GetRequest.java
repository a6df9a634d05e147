/*
 * Sends an asynchronous HTTP GET to a page name with ".php" appended and hands the outcome back to
 * the Context given at construction, which must implement HttpGetResponsable. Each overridden
 * handler funnels into callBackToCaller. Success passes the parsed JSON object, and both failure
 * paths pass an empty JSONObject. The caller's data_file tag goes back with every result, so one
 * receiver can tell several requests apart.
 */
package com.pelberel.dp.wallpaper.httprequest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GetRequest {
    private static final String TAG = "postRequest";
    private Context context;
    private HttpGetResponsable httpGetResponsable;

    public GetRequest(Context context) {
        this.context = context;
    }

    /**
     * page is a URL without an extension; for example, RequestMaker's more_apps becomes more_apps
     * + ".php". data_file is not sent to the server; it only comes back with the result as the
     * httpurl argument.
     */
    public void sendRequest(String page, RequestParams params, final String data_file) {

        String url = page + ".php";

        Log.e(TAG, "sendRequest: "+url );
        AsyncHttpClient client = new AsyncHttpClient();

        // 120 * 1000 = 120000 ms, a two-minute timeout.
        client.setTimeout(120 * 1000);

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
                Log.e(TAG, "onSuccess: jsonobject");
                // Only a body that parses as a JSON object arrives here.
                callBackToCaller(response, data_file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                // Failures hand back an empty object rather than null, so the receiver needs no
                // null check but must treat missing keys as failure.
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
        // The cast throws ClassCastException if the Context does not implement HttpGetResponsable;
        // the field is reassigned on every call.
        httpGetResponsable = (HttpGetResponsable) context;
        httpGetResponsable.onHttpGetResponse(jsonObject, httpurl);
    }

    public interface HttpGetResponsable {
        public abstract void onHttpGetResponse(JSONObject jsonObject, String httpurl);
    }
}
