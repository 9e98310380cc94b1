/*
 * Runs once per process before any activity: opens the stored settings and photo database, starts
 * the image pipeline, then connects to billing. Once billing is connected, and again whenever it
 * reports new purchases, checkPurchases2 rewrites the two licence flags in PreferenceStore from
 * the owned products. It then tells the registered screens if the app as a whole went from
 * unbought to bought or back. The splash interstitial is requested at most once per process and
 * only for users without a licence, so screens call initMoPub early and showSplashAd later.
 */
package com.ralrirel.aujicam.main;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.pelverio.android.gms.ads.AdRequest;
import com.pelverio.android.gms.ads.InterstitialAd;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.VoidCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up what every screen uses: preferences, the photo database, the image pipeline, billing and
 * ads. The licence follows the purchases billing reports.
 */
public class KujiApplication extends Application implements PurchasesUpdatedListener {

    /**
     * Null until onCreate builds it, so checkPurchases2 must not run before the application is
     * created.
     */
    public BillingClient billingClient;

    private final List<VoidCallback> purchaseListeners = new ArrayList<>();
    /**
     * Null until the first initMoPub call made while the app is unbought; once set it is never
     * cleared, which stops further requests.
     */
    private InterstitialAd splashAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because every PreferenceStore call reads the preferences that init
        // opens.
        PreferenceStore.init(this);
        // Counting here, once per process, means the count already includes this launch by the
        // time any screen asks for it.
        PreferenceStore.countLaunch();
        RealmManager.init(this);
        // The app uses Fresco's image pipeline alone (ProcessingFragment evicts a saved picture
        // from its cache), and no Drawee view, so the pipeline is all that is set up. This also
        // spares loading Fresco's native libraries, which Fresco.initialize does first.
        ImagePipelineFactory.initialize(this);

        // Registering this object as listener routes every purchase change to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // 0 is the billing library's OK code; on any other code the stored licence is left
                // as it was.
                if (responseCode == 0) {
                    checkPurchases2();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Records the licence of each product the user owns; a product no longer owned loses it.
     */
    public void checkPurchases2() {
        // Calls made before the connection is up return without touching the stored licence.
        if (!billingClient.isReady()) {
            return;
        }
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
        if (result.getResponseCode() != 0) {
            return;
        }
        // Taken before the flags are rewritten, so the comparison below sees whether this call
        // changed the overall licence.
        boolean wasLicensed = PreferenceStore.isFullyLicensed();
        boolean express = false;
        boolean campaign = false;
        // A list holding both products sets both flags; an empty list clears both.
        for (Purchase purchase : result.getPurchasesList()) {
            if ("premium".equals(purchase.getSku())) {
                express = true;
            } else if ("premium_campaign".equals(purchase.getSku())) {
                campaign = true;
            }
        }
        // Both flags are written on every successful query, so a product missing from the result
        // loses its licence.
        PreferenceStore.setHasExpressLicense(express);
        PreferenceStore.saveCampaignLicense(campaign);
        // Buying the second product while the first is owned leaves isFullyLicensed true, so
        // listeners hear nothing.
        if (wasLicensed != PreferenceStore.isFullyLicensed()) {
            firePurchaseListeners2();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Logged before the code is checked, so failed and cancelled updates are recorded too.
        PreferenceStore.appendLicenseLog("purchases updated, billing response code: " + responseCode);
        if (responseCode == 0) {
            checkPurchases2();
        }
    }

    /**
     * Called by screens that change once the app is bought.
     */
    public void addPurchaseListener(VoidCallback listener) {
        purchaseListeners.add(listener);
    }

    public void firePurchaseListeners2() {
        // A copy is iterated so a listener that registers another listener during the loop does
        // not break the iteration.
        for (VoidCallback listener : new ArrayList<>(purchaseListeners)) {
            listener.invoke();
        }
    }

    /**
     * Called by each activity as it starts; the first call asks for the splash ad, unless the app
     * has been bought.
     */
    public void initMoPub(Activity activity) {
        // One request per process at most; a bought app never requests one.
        if (splashAd != null || PreferenceStore.isFullyLicensed()) {
            return;
        }
        splashAd = new InterstitialAd();
        splashAd.loadAd(new AdRequest.Builder().build());
    }

    public void showSplashAd() {
        // Does nothing until the ad has finished loading, so calling it early simply skips the ad.
        if (splashAd != null && splashAd.isLoaded()) {
            splashAd.show();
        }
    }
}
