/*
 * Values are read back by position, so sender and receiver must call these helpers in the same
 * order with matching kinds. A boolean is one int, written as 1 or 0 and read as true for any
 * non-zero value.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers shared by the proxies and stubs of this package. A parcelable travels as an int
 * presence flag (0 for null, 1 otherwise) followed by its own writeToParcel, and is read back with
 * its CREATOR, so no class name goes on the wire.
 */
public final class ParcelUtils {

  private ParcelUtils() {
  }

  public static void writeStrongInterface(Parcel parcel, IInterface value) {
    // A null interface writes a null binder, which reads back as null.
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }

  public static void writeParcelable(Parcel parcel, Parcelable value) {
    writeParcelable(parcel, value, 0);
  }

  /** For results written into a reply. */
  public static void writeParcelableReturn(Parcel parcel, Parcelable value) {
    // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable it is being written as a result, which
    // some implementations use to release resources.
    writeParcelable(parcel, value, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
  }

  private static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, flags);
    }
  }

  public static <T extends Parcelable> T createParcelable(
      Parcel parcel, Parcelable.Creator<T> creator) {
    // On a 0 flag nothing more is read, so the parcel position stays just after the flag.
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  public static boolean readBoolean(Parcel parcel) {
    return parcel.readInt() != 0;
  }

  public static void writeBoolean(Parcel parcel, boolean value) {
    parcel.writeInt(value ? 1 : 0);
  }
}
