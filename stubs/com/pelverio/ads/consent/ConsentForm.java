/*
 * Stand-in for the ads consent SDK's consent form. Loading always succeeds and reports the form
 * loaded; showing it displays nothing. The form closes only with a status a test chose through
 * closeWithForTest, and otherwise stays open.
 */
package com.pelverio.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private static ConsentStatus closingStatus;
    private static Boolean closingPrefersAdFree;

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next form shown closes at once with this choice. */
    public static void closeWithForTest(ConsentStatus status, Boolean userPrefersAdFree) {
        closingStatus = status;
        closingPrefersAdFree = userPrefersAdFree;
    }

    /** Loads the form. */
    public void load() {
        // Reports loaded at once, on the calling thread, while the SDK's form first loads its
        // page.
        listener.onConsentFormLoaded();
    }

    /** Shows the form: nothing is displayed, and it closes only as a test chose. */
    public void show() {
        listener.onConsentFormOpened();
        if (closingStatus != null) {
            ConsentStatus status = closingStatus;
            closingStatus = null;
            listener.onConsentFormClosed(status, closingPrefersAdFree);
        }
    }

    public static class Builder {

        private ConsentFormListener listener;

        /**
         * Ignores the context and privacy link, which the SDK's form displays as its privacy
         * policy link.
         */
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers the personalised-ads choice; nothing is displayed, so nothing is kept. */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        /** Offers the non-personalised-ads choice; nothing is displayed, so nothing is kept. */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
