// Stand-in for the ad SDK's app open ad load callback (see README).
package appopen;

import ads.AdLoadError;

public interface AppOpenLoadCallback {
    void onLoaded(AppOpenAdUnit ad);

    void onLoadFailed(AdLoadError loadAdError);
}
