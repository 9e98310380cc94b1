/*
 * An empty Parcelable that fills the params argument of IAppMeasurementDynamiteService.initialize.
 * It has no fields, so writeToParcel and CREATOR move no bytes.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters the measurement service is initialized with. The service reads none of them
 * here, so the parcel carries only its presence.
 */
public final class AppMeasurementInitParams implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AppMeasurementInitParams> CREATOR =
            new Parcelable.Creator<AppMeasurementInitParams>() {
                @Override
                public AppMeasurementInitParams createFromParcel(Parcel in) {
                    // Reads nothing, to match the empty writeToParcel. Any new field must be
                    // written there and read here in the same order.
                    return new AppMeasurementInitParams();
                }

                @Override
                public AppMeasurementInitParams[] newArray(int size) {
                    return new AppMeasurementInitParams[size];
                }
            };
}
