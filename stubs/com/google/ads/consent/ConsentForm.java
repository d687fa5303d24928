// Stand-in for the consent SDK's form (see README): a plain dialog with the privacy policy URL and a
// button per offered choice; a choice is stored as the consent status.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

import utils.NetworkUtils;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** Loads the form: loaded, or an error without a privacy URL or when offline. */
    public void load() {
        if (builder.privacyUrl == null) {
            builder.listener.onConsentFormError("No privacy policy URL");
        } else if (!NetworkUtils.isNetworkAvailable(builder.context)) {
            builder.listener.onConsentFormError("No network connection");
        } else {
            builder.listener.onConsentFormLoaded();
        }
    }

    /** Shows the form, then reports it opened. */
    public void show() {
        // Here show works without a prior load, while the real form reports an error if it has not
        // loaded.
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ads and your data")
                .setMessage("Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", (d, which) -> choose(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", (d, which) -> choose(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.getInstance(builder.context).setConsentStatus(status);
        // Always false here, as this form offers no ad-free choice, unlike the real form, which
        // can pass true.
        builder.listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
