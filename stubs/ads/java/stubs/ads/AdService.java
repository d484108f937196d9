/*
 * Stand-in for the ad service that the ad screen (com.fenvoro.app.AdsActivity) asks for an ad. The
 * real ad network can't be had; this plain stand-in has no ad to show: every request is answered
 * on the main thread with onAdFailed("no ad"), so the ad screen goes on to the browser, and a click
 * on the ad container (there is no ad to open) is reported as a skip.
 */
package stubs.ads;

import android.os.Handler;
import android.os.Looper;

import unnamed.AdsCallbacks;

public final class AdService {
    private AdService() {
    }

    /**
     * Asks for an ad for the given screen. The answer comes later on the main thread.
     */
    public static void requestAd(final AdsCallbacks.Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }

    /**
     * A click on the ad area. With no ad shown there is nothing to open, so the screen is skipped.
     */
    public static void onAdClicked(AdsCallbacks.Listener listener) {
        listener.onAdSkipped();
    }
}
