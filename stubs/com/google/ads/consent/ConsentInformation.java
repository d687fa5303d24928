// Stand-in for the consent SDK (see README): no consent server is reached. The status is kept in
// the app's preferences, UNKNOWN at first, and the device's region stands for its location.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import utils.NetworkUtils;

public class ConsentInformation {
    private static final String KEY = "consent_status";
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE",
            "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO",
            "PL", "PT", "RO", "SE", "SI", "SK");
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        // Each call builds a new instance, unlike the real SDK's shared singleton; instances still
        // agree because the status lives in the default preferences.
        return new ConsentInformation(context.getApplicationContext());
    }

    /** Test devices change nothing here. */
    public void addTestDevice(String deviceId) {}

    /** Answers on the main thread: failed when offline, else the stored status. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (NetworkUtils.isNetworkAvailable(context)) {
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs().getString(KEY, "UNKNOWN")));
            } else {
                listener.onFailedToUpdateConsentInfo("No network connection");
            }
        });
    }

    /** Whether the request comes from the EEA or an unknown place: the device's region, or none. */
    public boolean isRequestLocationInEeaOrUnknown() {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return country.isEmpty() || EEA.contains(country);
    }

    /** Resets the stored status, so the form is asked again at the next start. */
    public void reset() {
        setConsentStatus(ConsentStatus.UNKNOWN);
    }

    /**
     * Package-private here, while the real SDK's setConsentStatus is public for the app to call.
     */
    void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString(KEY, status.name()).apply();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
