// Stand-in for the legacy Mobile Ads AdRequest (not served by any registry): only the error codes
// and genders that mediation adapters exchange.
package com.pelverio.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public enum ErrorCode {
        INVALID_REQUEST, NETWORK_ERROR, NO_FILL, INTERNAL_ERROR
    }

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }
}
