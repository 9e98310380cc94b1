/*
 * Callback that takes a single Bundle, which the service calls to hand results back.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBundleReceiver extends IInterface {
    void onBundle(Bundle param)
            throws RemoteException;
}
