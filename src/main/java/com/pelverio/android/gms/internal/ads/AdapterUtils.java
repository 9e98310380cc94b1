/*
 * Converts data between its parcel form and mediation types: toMediationAdRequest builds a
 * MediationAdRequest from an AdRequestParcel and the attrRequest flag, and toErrorCode maps an
 * ErrorCode to an int.
 */
package com.pelverio.android.gms.internal.ads;

import com.pelverio.ads.AdRequest.ErrorCode;
import com.pelverio.ads.AdRequest.Gender;
import com.pelverio.ads.mediation.MediationAdRequest;

import java.util.Date;
import java.util.HashSet;

@PreserveAnnotation
public final class AdapterUtils {

  public static MediationAdRequest toMediationAdRequest(
      AdRequestParcel request,
      boolean attrRequest) {
    // A parcel with no keywords leaves this null; otherwise the keywords are copied into a set, so
    // duplicates collapse to one.
    HashSet<String> keywords = null;
    if (request.keywords != null) {
      keywords = new HashSet<String>(request.keywords);
    }
    // Date(long) reads the value as milliseconds since the epoch.
    Date birthday = new Date(request.birthday);
    Gender gender;
    // Gender codes: 1 is male, 2 is female, anything else is unknown.
    switch (request.gender) {
      case 1:
        gender = Gender.MALE;
        break;
      case 2:
        gender = Gender.FEMALE;
        break;
      default:
        gender = Gender.UNKNOWN;
        break;
    }
    return new com.pelverio.ads.mediation.MediationAdRequest(
        birthday, gender, keywords, attrRequest,
        request.location);
  }


  public static int toErrorCode(ErrorCode errorCode) {
    // INTERNAL_ERROR and any unlisted constant give 0; a null errorCode throws
    // NullPointerException at this switch.
    switch (errorCode) {
      case INVALID_REQUEST:
        return 1;
      case NETWORK_ERROR:
        return 2;
      case NO_FILL:
        return 3;
      case INTERNAL_ERROR:
      default:
        return 0;
    }
  }
}
