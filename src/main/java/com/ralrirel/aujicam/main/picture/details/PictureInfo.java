/*
 * Reads picture details back out of the fragment's argument Bundle, with one getter per key. Every
 * getter returns null when no arguments were set.
 */
package com.ralrirel.aujicam.main.picture.details;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ralrirel.aujicam.main.BaseGalleryFragment;

import java.util.Date;

public class PictureInfo extends BaseGalleryFragment {
  /**
   * Bundle.getLong yields 0 rather than null for a missing key, so null here only means that there
   * are no arguments at all.
   */
  public Long getPictureId() {
    return getArguments() != null ? getArguments().getLong("KEY_PICTURE_ID") : null;
  }

  public String getPictureUrl() {
    return getArguments() != null ? getArguments().getString("KEY_PICTURE_URL") : null;
  }

  public Uri getPictureUri() {
    return getArguments() != null ? (Uri) getArguments().getParcelable("KEY_PICTURE_URI") : null;
  }

  public String getFinalPictureUrl() {
    return getArguments() != null ? getArguments().getString("KEY_PICTURE_FINAL_URL") : null;
  }

  public String getThumbnailUrl() {
    return getArguments() != null ? getArguments().getString("KEY_PICTURE_THUMBNAIL_URL") : null;
  }

  protected Bitmap bitmap;
  protected int width;
  protected int height;

  /**
   * Dates come back through Java serialization, so the stored value must be a Date or the cast
   * fails.
   */
  public Date getPictureDate() {
    return getArguments() != null ? (Date) getArguments().getSerializable("KEY_PICTURE_DATE") : null;
  }

  public Date getOriginalCreationDate() {
    return getArguments() != null ? (Date) getArguments().getSerializable("KEY_ORIGINAL_CREATION_DATE") : null;
  }
}
