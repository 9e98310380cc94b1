/*
 * Stand-in for the ads consent SDK's consent form listener.
 */
package com.pelverio.ads.consent;

public abstract class ConsentFormListener {

    /** The form has loaded. */
    public void a() {
    }

    /** The form has been displayed. */
    public void b() {
    }

    /** The form has closed with the user's choice. */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form failed. */
    public void a(String errorDescription) {
    }
}
