package com.pelberel.dp.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestParams;
import com.pelberel.dp.wallpaper.httprequest.GetRequest;
import com.pelberel.dp.wallpaper.httprequest.PostRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Takes the replies as the screens that send these requests do.
     */
    static class Caller extends ContextWrapper implements GetRequest.HttpGetResponsable, PostRequest.HttpPostResponsable {
        final Map<String, String> replies = new TreeMap<>();

        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onHttpGetResponse(JSONObject jsonObject, String httpurl) {
            replies.put(httpurl, String.valueOf(jsonObject));
        }

        @Override
        public void onHttpPostResponse(JSONObject jsonObject, String httpurl) {
            replies.put(httpurl, String.valueOf(jsonObject));
        }
    }

    @Test
    public void aFailedRequestAnswersItsCallerWithOrWithoutABody() {
        Caller caller = new Caller();
        // No reply at all: the certificate doesn't name 127.0.0.1.
        new GetRequest(caller).sendRequest("https://127.0.0.1/appdev/More_Apps_Studio/examplestudio", new RequestParams(), "moreapp");
        // A plain text error: the server has no such page.
        new PostRequest(caller).sendRequest("https://logosfactory.example/missing.php", new RequestParams());
        Host.waitFor(() -> caller.replies.size() == 2);
        assertEquals(Map.of("moreapp", "{}", "https://logosfactory.example/missing.php", "null"), caller.replies);
    }
}
