// Stand-in for the ad SDK's app open ad, under its generated name (see README): b loads, c sets the
// callback, d sets immersive mode, e shows. Loading and showing go through ads.AdsSdk.
package o1;

import android.app.Activity;
import android.content.Context;

import ads.AdErrorInfo;
import ads.AdsSdk;
import ads.FullscreenAdCallback;
import b1.g_2;
import b1.l_2;
import b1.m_2;

public class a_2 {
    private l_2 callback;

    public static void b(Context context, String adUnitId, g_2 request, final b_2 loadCallback) {
        AdsSdk.fetch(context, () -> loadCallback.b(new a_2()), () -> loadCallback.a(new m_2(AdsSdk.OFFLINE)));
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** The stand-in's ad is always full-screen, so immersive mode changes nothing. */
    public void d(boolean immersiveMode) {}

    public void e(Activity activity) {
        AdsSdk.show(activity, false, new FullscreenAdCallback() {
            @Override
            public void onDismissed() {
                callback.b();
            }

            @Override
            public void onFailedToShow(AdErrorInfo adError) {
                callback.c(new b1.b_2(adError.toString()));
            }

            @Override
            public void onShown() {
                callback.e();
            }
        });
    }
}
