// Part of the Facebook Audience Network stand-in: there is no ad service, so a load reports
// NO_FILL on the main thread after loadAd returns, to the listener set by then.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class NoFill {
    static void report(final Ad ad, final Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onError(ad, AdError.NO_FILL);
            }
        });
    }
}
