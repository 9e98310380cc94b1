/*
 * Stand-in for the ads consent SDK's consent form listener.
 */
package com.pelverio.ads.consent;

public abstract class ConsentFormListener {

    /** The form has loaded. */
    public void onConsentFormLoaded() {
    }

    /** The form has been displayed. */
    public void onConsentFormOpened() {
    }

    /** The form has closed with the user's choice. */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form failed. */
    public void onConsentFormError(String errorDescription) {
    }
}
