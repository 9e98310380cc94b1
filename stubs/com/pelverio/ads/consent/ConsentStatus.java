/*
 * Stand-in for the ads consent SDK's consent status: what the user agreed to about ads.
 */
package com.pelverio.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
