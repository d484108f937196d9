package unnamed;

import android.view.View;

import stubs.ads.AdService;

/**
 * The ad container's click listener. Built with the ad screen, it binds that screen to the ad
 * service: the ad is requested for it at once, and a click on the container is passed to the
 * service.
 */
public final class AdClickListener implements View.OnClickListener {
    public final AdsCallbacks.Listener listener;

    public AdClickListener(AdsCallbacks.Listener listener) {
        this.listener = listener;
        AdService.requestAd(listener);
    }

    @Override
    public void onClick(View view) {
        AdService.onAdClicked(this.listener);
    }
}
