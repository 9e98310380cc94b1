// Stand-in for the Play services IObjectWrapper binder interface (not served by any registry). It
// shares its descriptor with com.pelverio.android.gms.dynamic.ObjectWrapper, which it extends.
package com.pelverio.android.gms.wrapper;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends com.pelverio.android.gms.dynamic.ObjectWrapper {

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
            return new IObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
