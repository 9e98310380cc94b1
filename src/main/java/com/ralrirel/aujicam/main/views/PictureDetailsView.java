/*
 * Builds the picture details screen as a view. It inflates the details layout, loads or hides the
 * banner ad according to stored preferences, and forwards taps on the back, share, save, trash and
 * manual buttons to callbacks that the owner sets. Each setter must run before its button can be
 * tapped.
 */
package com.ralrirel.aujicam.main.views;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelverio.android.gms.ads.AdRequest;
import com.pelverio.android.gms.ads.AdView;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.main.GalleryActivity;
import com.ralrirel.aujicam.main.PreferenceStore;

public class PictureDetailsView extends RelativeLayout {

  private VoidCallback closeAction;
  private VoidCallback shareAction;
  private VoidCallback saveAction;
  private VoidCallback deleteAction;
  private VoidCallback manualProcessAction;

  private AdView adView;
  private GalleryActivity galleryActivity;

  public PictureDetailsView(GalleryActivity galleryActivity) {
    // The activity doubles as the view's Context, which the inflation in setupViews uses.
    super(galleryActivity);
    this.galleryActivity = galleryActivity;
    setupViews();
  }

  private void setupViews() {
    View root = inflate(getContext(), R.layout.fragment_picture_details, this);
    adView = (AdView) root.findViewById(R.id.banner);
    // An ad is requested only when promotions are allowed. Test-ad mode builds a request tagged
    // with a test device, and the normal path builds a plain request; in both cases the banner is
    // made visible.
    if (PreferenceStore.isPromoAllowed()) {
      AdRequest request;
      if (PreferenceStore.isTestAdsEnabled()) {
        Log.d("Adsdebug", "Loading Test Splash Insterstitial");
        request = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
      } else {
        request = new AdRequest.Builder().build();
      }
      adView.loadAd(request);
      adView.setVisibility(View.VISIBLE);
    } else {
      adView.setVisibility(View.GONE);
    }

    // Each listener reads its callback field when clicked, not when it is registered, so an action
    // set or replaced after construction still takes effect.
    root.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        closeAction.invoke();
      }
    });
    root.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        shareAction.invoke();
      }
    });
    root.findViewById(R.id.save).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        saveAction.invoke();
      }
    });
    root.findViewById(R.id.trash).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteAction.invoke();
      }
    });
    root.findViewById(R.id.manual).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        manualProcessAction.invoke();
      }
    });
  }

  public void setCloseAction(VoidCallback closeAction) {
    this.closeAction = closeAction;
  }

  public void setShareAction(VoidCallback shareAction) {
    this.shareAction = shareAction;
  }

  public void setSaveAction(VoidCallback saveAction) {
    this.saveAction = saveAction;
  }

  public void setDeleteAction(VoidCallback deleteAction) {
    this.deleteAction = deleteAction;
  }

  public void setManualProcessAction(VoidCallback manualProcessAction) {
    this.manualProcessAction = manualProcessAction;
  }

  /**
   * true hides the banner with GONE, so it also stops taking layout space. false shows it again
   * whether or not an ad was loaded.
   */
  public void setBannerHidden(boolean state) {
    adView.setVisibility(state ? View.GONE : View.VISIBLE);
  }
}
