// Stand-in for the Play services IObjectWrapper binder interface (not served by any registry): a
// binder interface that carries a local object across a Parcel, as ObjectWrapper.wrap makes it. The
// measurement service passes contexts as this type.
package com.pelverio.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.pelverio.android.gms.dynamic.IObjectWrapper";

    final class Stub {
        private Stub() {
        }

        /** Null gives null, a wrapper in this process is returned as is, else a bare binder holder. */
        public static IObjectWrapper asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            // Where Play services would give a proxy that makes binder calls, this stub gives an
            // object whose only method returns the binder.
            return new IObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
