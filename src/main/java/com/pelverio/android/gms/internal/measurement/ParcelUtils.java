/*
 * Writers and readers come in pairs that both ends must call at the same position: writeParcelable
 * with readParcelable, writeBoolean with readBoolean, and writeInterface with a binder read.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Parcel helpers shared by the proxies and stubs of this package. A parcelable travels as an int
 * presence flag (0 for null, 1 otherwise) followed by its own writeToParcel, and is read back with
 * its CREATOR, so no class name goes on the wire.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags are always 0 here, so this helper never marks a parcelable as a return value.
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel,
            Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any non-zero int counts as true.
        return parcel.readInt() != 0;
    }

    /**
     * Reads a map written by Parcel.writeMap.
     */
    public static Map readMap(Parcel parcel) {
        // This class's loader is used to rebuild any Parcelable or Serializable values held in the
        // map; the result is a HashMap.
        return parcel.readHashMap(ParcelUtils.class.getClassLoader());
    }
}
