/*
 * Shows an app open ad when the whole process comes to the foreground, over the activity that most
 * recently started. onCreate registers the application both as an activity lifecycle listener and
 * as a process lifecycle observer, then builds the inner ad manager. onActivityStarted keeps
 * currentActivity up to date, and the process-level onStart hands that activity to the manager.
 * The manager holds one cached ad, its load time and loading/showing flags, and requests a new ad
 * after each show ends.
 */
package elnorio.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.mobile.celsiusfahrenheit.R;

import ads.AdErrorInfo;
import ads.AdLoadError;
import ads.AdRequestParams;
import ads.FullscreenAdCallback;

import appopen.AppOpenAdUnit;
import appopen.AppOpenLoadCallback;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Assigned in onCreate. AppOpenAdManager reads it in a field initializer and again for reloads
     * after an ad closes, so it must be set before the manager is built.
     */
    private static Context appContext;
    private AppOpenAdManager adManager;
    private Activity currentActivity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public boolean isAdAvailable() {
        // Delegates to the manager, so it only works after onCreate has created it.
        return adManager.isAdAvailable();
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // Unlike the foreground path, this ignores shownInSession; if no fresh ad is cached, the
        // listener is called at once.
        adManager.showAd(activity, onShowAdCompleteListener);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Passes the activity last recorded by onActivityStarted.
        adManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Activity starts that happen while an ad is showing are not recorded, so currentActivity
        // keeps the activity the ad was shown over.
        if (!adManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}


    private class AppOpenAdManager {
        private boolean shownInSession = false;
        /**
         * Evaluated during construction, so appContext must already hold a context.
         */
        private final String adUnitId = appContext.getString(R.string.ad_app_open);
        private AppOpenAdUnit appOpenAd = null;
        private boolean isLoading = false;
        /**
         * Set only in onShown, not when show is called, so it stays false until the ad reports
         * that it is displayed.
         */
        private boolean isShowing = false;
        /**
         * Stays zero until the first successful load; isAdAvailable checks appOpenAd first, so
         * this initial value is never treated as fresh.
         */
        private long loadTimeMillis = 0;

        //Constructor
        public AppOpenAdManager() {}

        //Check if ad exists and can be shown
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedWithinHours(4);
        }

        //Request an ad
        private void loadAd(Context context) {
            // Avoids overlapping requests and avoids replacing a cached ad that is still inside
            // the four-hour window.
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            AdRequestParams request = new AdRequestParams.Builder().build();
            AppOpenAdUnit.load(context, adUnitId, request,
                    new AppOpenLoadCallback() {
                        @Override
                        public void onLoaded(AppOpenAdUnit ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTimeMillis = new Date().getTime();
                            Log.d("InterstitialAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onLoadFailed(AdLoadError loadAdError) {
                            // A failed load leaves appOpenAd unchanged and does not retry; the
                            // next showAd call that finds no ad starts another load.
                            isLoading = false;
                            Log.d("InterstitialAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        private void showAdIfAvailable(Activity activity) {
            if (shownInSession) {
                Log.d("InterstitialAdManager", "Ad already shown in this session.");
                return;
            }
            // The listener does nothing, so nothing waits for the ad to finish on this path.
            showAd(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
            // Set even when showAd only started a load because no ad was ready, so later
            // foreground events in this process skip the ad.
            shownInSession = true;
        }

        private void showAd(Activity activity, final OnShowAdCompleteListener listener) {
            if (isShowing) {
                Log.d("InterstitialAdManager", "The app open ad is already showing.");
                return;
            }
            if (!isAdAvailable()) {
                Log.d("InterstitialAdManager", "The app open ad is not ready yet.");
                // The listener fires immediately so the caller can carry on, and a load is started
                // for the next opportunity.
                listener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            appOpenAd.setCallback(new FullscreenAdCallback() {
                @Override
                public void onDismissed() {
                    // Each ad is used once: it is cleared and a new one is requested with the
                    // application context, since the activity may no longer exist.
                    appOpenAd = null;
                    isShowing = false;
                    Log.d("InterstitialAdManager", "onAdDismissedFullScreenContent.");
                    listener.onShowAdComplete();
                    loadAd(appContext);
                }

                @Override
                public void onFailedToShow(AdErrorInfo adError) {
                    appOpenAd = null;
                    isShowing = false;
                    Log.d("InterstitialAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    listener.onShowAdComplete();
                    loadAd(appContext);
                }

                @Override
                public void onShown() {
                    isShowing = true;
                    Log.d("InterstitialAdManager", "onAdShowedFullScreenContent.");
                }
            });
            appOpenAd.setImmersiveMode(true);
            appOpenAd.show(activity);
            shownInSession = true;
        }

        private boolean wasLoadedWithinHours(long numHours) {
            // Example: numHours 4 gives a limit of 14,400,000 ms. An ad loaded 3 h 59 min ago
            // (14,340,000 ms) passes, but one loaded exactly 4 h ago fails because the comparison
            // is strict.
            long dateDifference = (new Date()).getTime() - loadTimeMillis;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Created only after appContext is assigned, because the manager's adUnitId initializer
        // reads it.
        adManager = new AppOpenAdManager();
        adManager.shownInSession = false;
    }


}
