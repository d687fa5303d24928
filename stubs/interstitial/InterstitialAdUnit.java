// Stand-in for the ad SDK's interstitial ad (see README): loads and shows through ads.AdsSdk.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadError;
import ads.AdRequestParams;
import ads.AdsSdk;
import ads.FullscreenAdCallback;

public class InterstitialAdUnit {
    private final AdRequestParams request;
    private FullscreenAdCallback callback;

    private InterstitialAdUnit(AdRequestParams request) {
        this.request = request;
    }

    public static void load(Context context, String adUnitId, final AdRequestParams request,
                            final InterstitialLoadCallback callback) {
        AdsSdk.fetch(context, () -> callback.onLoaded(new InterstitialAdUnit(request)),
                () -> callback.onLoadFailed(new AdLoadError(AdsSdk.OFFLINE)));
    }

    public void setCallback(FullscreenAdCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        AdsSdk.show(activity, request.isNonPersonalized(), callback);
    }
}
