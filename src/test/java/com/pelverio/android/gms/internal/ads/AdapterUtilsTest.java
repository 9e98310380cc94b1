/*
 * Checks AdapterUtils' two conversions: from an AdRequestParcel to a MediationAdRequest, and from
 * a mediation ErrorCode to an int code.
 */
package com.pelverio.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.pelverio.ads.AdRequest.ErrorCode;
import com.pelverio.ads.AdRequest.Gender;
import com.pelverio.ads.mediation.MediationAdRequest;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterUtilsTest {

  @Test
  public void turnsARequestParcelIntoAMediationRequest() {
    Location location = new Location("gps");
    // Here 86400000 ms is one day after the epoch, and the birthday Date must carry exactly that
    // value. The keyword list holds "a" twice, so the result must be a set of two entries. Gender
    // code 1 must map to MALE.
    MediationAdRequest request = AdapterUtils.toMediationAdRequest(
        new AdRequestParcel(86400000L, 1, Arrays.asList("a", "a", "b"), location), true);
    assertEquals(new Date(86400000L), request.getBirthday());
    assertEquals(Gender.MALE, request.getGender());
    assertEquals(new HashSet<>(Arrays.asList("a", "b")), request.getKeywords());
    // The true passed as the second argument is what isAttrRequest reports.
    assertTrue(request.isAttrRequest());
    // assertSame requires the very Location object from the parcel, not an equal copy.
    assertSame(location, request.getLocation());

    // Gender code 2 maps to FEMALE, and null keywords stay null rather than becoming an empty set.
    // Code 3 maps to UNKNOWN.
    request = AdapterUtils.toMediationAdRequest(new AdRequestParcel(0L, 2, null, null), false);
    assertEquals(Gender.FEMALE, request.getGender());
    assertNull(request.getKeywords());
    request = AdapterUtils.toMediationAdRequest(new AdRequestParcel(0L, 3, null, null), false);
    assertEquals(Gender.UNKNOWN, request.getGender());
  }

  @Test
  public void mapsErrorCodes() {
    assertEquals(1, AdapterUtils.toErrorCode(ErrorCode.INVALID_REQUEST));
    assertEquals(2, AdapterUtils.toErrorCode(ErrorCode.NETWORK_ERROR));
    assertEquals(3, AdapterUtils.toErrorCode(ErrorCode.NO_FILL));
    // INTERNAL_ERROR maps to 0, apart from the 1 to 3 run of the other codes.
    assertEquals(0, AdapterUtils.toErrorCode(ErrorCode.INTERNAL_ERROR));
    // This pins down that a null ErrorCode fails with NullPointerException instead of falling back
    // to a default code.
    assertThrows(NullPointerException.class, () -> AdapterUtils.toErrorCode(null));
  }
}
