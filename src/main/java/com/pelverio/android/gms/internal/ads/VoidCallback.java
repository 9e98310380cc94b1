package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A simple callback interface with a single method.
 */
public interface VoidCallback extends IInterface {
  /**
   * Takes no arguments, so the call itself is the whole signal.
   */
  void onEvent() throws RemoteException;
}
