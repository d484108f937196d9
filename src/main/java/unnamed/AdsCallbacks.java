package unnamed;

/**
 * What the ad service reports to the screen that asked for an ad.
 */
public final class AdsCallbacks {
    private AdsCallbacks() {
    }

    public interface Listener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShown();

        void onAdSkipped();
    }
}
