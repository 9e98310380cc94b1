/*
 * Hosts the gallery's screens and owns what they share: the Realm-backed RealmManager, a worker
 * Handler started on demand, and one rewarded and one interstitial ad. Fragments reach these
 * through the activity's public fields and methods. onCreate opens Realm before anything else, and
 * onDestroy quits the worker and closes Realm, so both can be used only between those two calls.
 */
package com.ralrirel.aujicam.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelverio.android.gms.ads.AdRequest;
import com.pelverio.android.gms.ads.InterstitialAd;
import com.pelverio.android.gms.ads.reward.RewardedVideoAd;
import com.pelverio.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.main.details.PictureListFragment;

import io.realm.Realm;

/**
 * The gallery ("lab"): the picture list, a picture's details and the editor, one at a time in
 * R.id.main_content_fragment_layout. It opens on the picture list. It also holds the rewarded and
 * full-screen ads that gate the editor's save.
 */
public class GalleryActivity extends BaseActivity {

    /**
     * Ad unit of the rewarded video. This build has no ad account, so none is set.
     */
    private static final String REWARDED_AD_UNIT_ID = "";

    /**
     * Public so fragments can query and write through it; it holds the Realm instance opened in
     * onCreate.
     */
    public RealmManager realmManager;
    /**
     * A picture the editor works on that is kept only if the edit is saved; the editor deletes it
     * when the edit is discarded and shows the list after a save.
     */
    public Photo pendingPicture;
    /**
     * Null until getHandler first runs, and null again after onDestroy.
     */
    private Handler backgroundHandler;
    /**
     * Created with the activity, so every fragment works with the same ad objects and their loaded
     * state.
     */
    private final RewardedVideoAd rewardedAd = new RewardedVideoAd();
    private final InterstitialAd interstitialAd = new InterstitialAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opened before super.onCreate, which may restore fragments that read it.
        realmManager = new RealmManager(Realm.getDefaultInstance());
        // settings is inherited; setting it before super.onCreate means the base onCreate already
        // sees it.
        settings = realmManager;
        super.onCreate(savedInstanceState);
        // The layout must be set before showFragment, whose transaction targets a container inside
        // it.
        setContentView(R.layout.activity_gallery);

        // After a restart the fragment manager brings back the fragments that were shown.
        if (savedInstanceState == null)
            showFragment(new PictureListFragment(), false);

        // When rewards are unavailable nothing is loaded here, though the load methods can still
        // be called later.
        if (PreferenceStore.areRewardsAvailable()) {
            loadRewardedAd();
            loadInterstitialAd();
        }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content_fragment_layout, fragment);
        // Without the back stack, as for the first list, Back has nothing to pop and leaves the
        // activity; with it, Back returns to the replaced screen.
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The camera screen finishes itself when it opens the gallery, so a Back press that leaves
     * the gallery opens the camera again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The camera is started only when super finished the activity; a press that popped a
        // fragment changes nothing further.
        if (isFinishing())
            startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * A worker thread for imports and redevelopment, made on first use and quit in onDestroy.
     */
    @Override
    public Handler getHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            // start must come before getLooper, which returns null for a thread that is not alive.
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * The listener hears every event of the rewarded ad; a new one replaces the previous one.
     */
    public void addRewardListener(RewardedVideoAdListener listener) {
        rewardedAd.setRewardedVideoAdListener(listener);
    }

    public void loadRewardedAd() {
        rewardedAd.loadAd(REWARDED_AD_UNIT_ID, new AdRequest.Builder().build());
    }

    public boolean isRewardedAdLoaded() {
        return rewardedAd.isLoaded();
    }

    public void showRewardedAd() {
        rewardedAd.show();
    }

    public void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd.isLoaded();
    }

    public void showInterstitialAd() {
        interstitialAd.show();
    }

    @Override
    protected void onDestroy() {
        if (backgroundHandler != null) {
            // quitSafely lets work already due finish, so a redevelopment in progress completes.
            backgroundHandler.getLooper().quitSafely();
            // Cleared so that a later getHandler starts a new thread instead of posting to a
            // looper that has quit.
            backgroundHandler = null;
        }
        // super.onDestroy dispatches the fragments' own destroy calls, so those run after Realm is
        // closed and must not use realmManager.
        realmManager.close();
        super.onDestroy();
    }
}
