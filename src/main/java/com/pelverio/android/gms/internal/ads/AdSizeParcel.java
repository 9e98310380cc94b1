/*
 * Sends a banner size through a Parcel as two ints, width first, and CREATOR reads them back in
 * that order.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The size of a banner, in density-independent pixels, as it travels to an adapter.
 */
public final class AdSizeParcel implements Parcelable {
  public final int width;
  public final int height;

  public AdSizeParcel(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(width);
    dest.writeInt(height);
  }

  public static final Parcelable.Creator<AdSizeParcel> CREATOR =
      new Parcelable.Creator<AdSizeParcel>() {
        @Override
        public AdSizeParcel createFromParcel(Parcel in) {
          // Java evaluates arguments left to right, so the first readInt becomes width and the
          // second becomes height, matching writeToParcel.
          return new AdSizeParcel(in.readInt(), in.readInt());
        }

        @Override
        public AdSizeParcel[] newArray(int size) {
          return new AdSizeParcel[size];
        }
      };
}
