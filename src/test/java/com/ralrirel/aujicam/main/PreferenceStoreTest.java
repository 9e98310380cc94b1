/*
 * Checks that PreferenceStore hands back each value through the getter that reads it, even where
 * the setter and getter are named differently. It also checks that the licence flag follows what
 * the app's billing client reports. Both tests run inside a Robolectric KujiApplication, so
 * preferences start from the state the app leaves after its own start-up.
 */
package com.ralrirel.aujicam.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingFlowParams;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = KujiApplication.class)
public class PreferenceStoreTest {

    @Test
    public void settingsAreReadBackUnderEveryNameTheyAreKeptUnder() {
        // The application has already started once when the test body runs, so one launch is
        // counted.
        assertEquals(1, PreferenceStore.getLaunchCount());

        PreferenceStore.setDateMarginX(0.07F);
        PreferenceStore.setDateMarginY(0.13F);
        // A delta of 0 demands exactly the float that was written, not a near value.
        assertEquals(0.07F, PreferenceStore.getDatestampSideMargin(), 0);
        assertEquals(0.13F, PreferenceStore.getDatestampBottomMargin(), 0);

        PreferenceStore.setCameraMacros(-1234L);
        // The id comes back boxed; longValue unboxes it, so a missing id would throw here instead
        // of failing the comparison.
        assertEquals(-1234L, PreferenceStore.getSelectedMacrosId().longValue());
        PreferenceStore.setCameraAspect(2);
        assertEquals(2, PreferenceStore.getAspectIndex());
        // Consent counts as required until the flag is cleared just below.
        assertTrue(PreferenceStore.isGdprConsentRequired());
        PreferenceStore.setNeedToAskAdmobConsent(false);
        assertFalse(PreferenceStore.isGdprConsentRequired());

        PreferenceStore.setCameraOrientationHistory("_BACK", new int[]{90, 0, 270});
        assertArrayEquals(new int[]{90, 0, 270}, PreferenceStore.getCameraOrientationHistory("_BACK"));
        PreferenceStore.setFavorites(Arrays.asList("KJ", "BW1"));
        assertEquals(Arrays.asList("KJ", "BW1"), PreferenceStore.getFavorites());
        PreferenceStore.setHiddenCategories(Collections.singleton("Pastel"));
        assertEquals(Collections.singleton("Pastel"), PreferenceStore.getHiddenCategories());
        // Two toggles in a row give 0 and then -1, so each call returns the state it just switched
        // to.
        assertEquals(0, PreferenceStore.toggleCameraGrid().intValue());
        assertEquals(-1, PreferenceStore.toggleCameraGrid().intValue());

        PreferenceStore.saveMessage(null, "Text", "Title", 3, "true");
        assertTrue(PreferenceStore.hasNewMessage());
        PreferenceStore.markMessageShown();
        assertFalse(PreferenceStore.hasNewMessage());
        // The title comes first and the text second, the reverse of the order saveMessage takes
        // them in; the 3 that was passed is not among the four strings.
        assertArrayEquals(new String[]{"Title", "Text", "", "true"}, PreferenceStore.getMessage());
    }

    @Test
    public void licenceStaysOffUntilBillingReportsAPurchase() {
        KujiApplication app = (KujiApplication) RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PreferenceStore.isFullyLicensed());

        // A purchase flow the user leaves without paying.
        app.billingClient.launchBillingFlow(activity, BillingFlowParams.h().a("premium").b("inapp").a());
        // Runs everything queued on the main looper, so the abandoned flow has finished before
        // purchases are checked.
        shadowOf(Looper.getMainLooper()).idle();
        app.checkPurchases2();
        assertFalse(PreferenceStore.isFullyLicensed());
        assertTrue(PreferenceStore.isPromoAllowed());

        // Owning "premium_campaign" alone is enough: the licence turns on and the promo is
        // withdrawn.
        app.billingClient.addOwnedSkuForTest("premium_campaign");
        app.checkPurchases2();
        assertTrue(PreferenceStore.isFullyLicensed());
        assertFalse(PreferenceStore.isPromoAllowed());
    }
}
