/*
 * Carries an ad request's birthday, gender, keywords and location across a Parcel. writeToParcel
 * writes the four fields in one fixed order, and CREATOR reads them back in that same order. A
 * field added or moved on one side must be mirrored on the other.
 */
package com.pelverio.android.gms.internal.ads;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The targeting part of an ad request, as it travels to an adapter. AdapterUtils turns it into a
 * MediationAdRequest.
 */
public final class AdRequestParcel implements Parcelable {
  /** Milliseconds since the epoch. */
  public final long birthday;
  /** 1 is male, 2 is female, anything else is unknown. */
  public final int gender;
  /** May be null. */
  public final List<String> keywords;
  /** May be null. */
  public final Location location;

  public AdRequestParcel(long birthday, int gender, List<String> keywords, Location location) {
    this.birthday = birthday;
    this.gender = gender;
    this.keywords = keywords;
    this.location = location;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(birthday);
    dest.writeInt(gender);
    dest.writeStringList(keywords);
    // writeTypedObject writes a presence flag before the Location, so a null location travels as
    // just that flag and is read back as null.
    dest.writeTypedObject(location, flags);
  }

  public static final Parcelable.Creator<AdRequestParcel> CREATOR =
      new Parcelable.Creator<AdRequestParcel>() {
        @Override
        public AdRequestParcel createFromParcel(Parcel in) {
          // Java evaluates these arguments left to right, so the reads follow the write order:
          // long, int, string list, then Location.
          return new AdRequestParcel(in.readLong(), in.readInt(), in.createStringArrayList(),
              in.readTypedObject(Location.CREATOR));
        }

        @Override
        public AdRequestParcel[] newArray(int size) {
          return new AdRequestParcel[size];
        }
      };
}
