// Stand-in for the ad SDK's interstitial load callback (see README).
package interstitial;

import ads.AdLoadError;

public interface InterstitialLoadCallback {
    void onLoadFailed(AdLoadError loadAdError);

    void onLoaded(InterstitialAdUnit ad);
}
