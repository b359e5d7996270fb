package ads;

/**
 * Stand-in for the ad service's callback of a shown ad (the service is not rebuilt here).
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
