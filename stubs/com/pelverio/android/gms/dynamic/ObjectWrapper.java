// Stand-in for the Play services ObjectWrapper (not served by any registry): a binder that holds
// one object, so the object can travel through a Parcel within this process and be taken out again.
package com.pelverio.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;

public final class ObjectWrapper extends Binder implements IObjectWrapper {
    private final Object wrapped;

    private ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    /**
     * Null gives null. Only a wrapper made by wrap in this process holds an object to give back.
     */
    public static Object unwrap(IObjectWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        IBinder binder = wrapper.asBinder();
        if (binder instanceof ObjectWrapper) {
            return ((ObjectWrapper) binder).wrapped;
        }
        // Play services' unwrap also reads the single declared field of another binder class by
        // reflection; this stub throws for every binder it did not make.
        throw new IllegalArgumentException("Not a wrapper made in this process: " + binder);
    }
}
