// Stand-in for the ad SDK's app open ad (see README): loads and shows through ads.AdsSdk.
package appopen;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadError;
import ads.AdRequestParams;
import ads.AdsSdk;
import ads.FullscreenAdCallback;

public class AppOpenAdUnit {
    private FullscreenAdCallback callback;

    public static void load(Context context, String adUnitId, AdRequestParams request,
                            final AppOpenLoadCallback callback) {
        AdsSdk.fetch(context, () -> callback.onLoaded(new AppOpenAdUnit()),
                () -> callback.onLoadFailed(new AdLoadError(AdsSdk.OFFLINE)));
    }

    public void setCallback(FullscreenAdCallback callback) {
        this.callback = callback;
    }

    /** The stand-in's ad is always full-screen, so immersive mode changes nothing. */
    public void setImmersiveMode(boolean immersiveMode) {}

    public void show(Activity activity) {
        AdsSdk.show(activity, false, callback);
    }
}
