/*
 * Gives the tests the launch steps a device would take. splash creates Picasso's provider and
 * brings SplashActivity up. next takes the intent an activity just started, checks its target and
 * builds that activity from it. waitFor polls a condition while idle advances the main looper and
 * sleeps.
 */
package com.pelberel.dp.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests, as on a device: Picasso's provider, the launcher activity, the
 * activities it starts, and waiting while the server stand-in answers.
 */
final class Host {

    static SplashActivity splash() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The assertion fails if another activity was started; if nothing was started, the intent
        // is null and this throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) {
        // It polls for at most 200 rounds of 50ms looper time, about ten simulated seconds, each
        // with a 20ms real sleep, before the final assertion decides.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
