// Stand-in for the legacy Mobile Ads MediationAdRequest (not served by any registry): the
// targeting a mediation adapter is given, held as it was passed in.
package com.pelverio.ads.mediation;

import android.location.Location;

import com.pelverio.ads.AdRequest;

import java.util.Date;
import java.util.Set;

public final class MediationAdRequest {
    private final Date birthday;
    private final AdRequest.Gender gender;
    private final Set<String> keywords;
    private final boolean attrRequest;
    private final Location location;

    public MediationAdRequest(Date birthday, AdRequest.Gender gender, Set<String> keywords,
            boolean attrRequest, Location location) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.attrRequest = attrRequest;
        this.location = location;
    }

    public Date getBirthday() {
        return birthday;
    }

    public AdRequest.Gender getGender() {
        return gender;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public boolean isAttrRequest() {
        return attrRequest;
    }

    public Location getLocation() {
        return location;
    }
}
