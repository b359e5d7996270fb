package interstitial;

import ads.LoadAdError;

/**
 * Stand-in for the ad service's load callback (the service is not rebuilt here).
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
