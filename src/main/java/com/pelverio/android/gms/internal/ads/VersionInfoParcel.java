/*
 * Immutable triple of ints that crosses Binder as three consecutive ints. writeToParcel and
 * CREATOR must keep the same major, minor, micro order.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A major.minor.micro version, as an adapter reports it for itself or for its network's SDK.
 */
public final class VersionInfoParcel implements Parcelable {
  public final int major;
  public final int minor;
  public final int micro;

  public VersionInfoParcel(int major, int minor, int micro) {
    this.major = major;
    this.minor = minor;
    this.micro = micro;
  }

  @Override
  public int describeContents() {
    // It holds no file descriptors, so there are no content flags.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(major);
    dest.writeInt(minor);
    dest.writeInt(micro);
  }

  public static final Parcelable.Creator<VersionInfoParcel> CREATOR =
      new Parcelable.Creator<VersionInfoParcel>() {
        @Override
        public VersionInfoParcel createFromParcel(Parcel in) {
          // Java evaluates arguments left to right, so the three reads fill major, minor and micro
          // in the order writeToParcel wrote them.
          return new VersionInfoParcel(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public VersionInfoParcel[] newArray(int size) {
          return new VersionInfoParcel[size];
        }
      };
}
