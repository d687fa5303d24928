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

    /** Loads the form: c() when loaded; an error without a privacy URL or when offline. */
    public void m() {
        if (builder.privacyUrl == null) {
            builder.listener.onConsentFormError("No privacy policy URL");
        } else if (!NetworkUtils.isNetworkAvailable(builder.context)) {
            builder.listener.onConsentFormError("No network connection");
        } else {
            builder.listener.c();
        }
    }

    /** Shows the form, then d(). */
    public void n() {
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
        builder.listener.d();
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.getInstance(builder.context).setConsentStatus(status);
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

        /** Offers personalized ads. */
        public Builder j() {
            this.personalized = true;
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder i() {
            this.nonPersonalized = true;
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }
}
