/*
 * Binder interface by which signal collection reports the collected signals as a string, or a
 * failure message.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignalsCallback extends IInterface {
  void onSignalsCollected(String signals) throws RemoteException;

  void onSignalsFailed(String error) throws RemoteException;
}
