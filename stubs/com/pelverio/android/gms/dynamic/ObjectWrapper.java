// Stand-in for the Play services dynamic-loading object wrapper interface (not served by any
// registry): a binder interface that carries a local object across a Parcel. The measurement
// service passes contexts as this type. The wrapper package's IObjectWrapper extends it, so an
// object wrapped with com.pelverio.android.gms.wrapper.ObjectWrapper.wrap can be passed here too.
package com.pelverio.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.pelverio.android.gms.dynamic.IObjectWrapper";

    final class Stub {
        private Stub() {
        }

        /** Null gives null, a wrapper in this process is returned as is, else a bare binder holder. */
        public static ObjectWrapper asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new ObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
