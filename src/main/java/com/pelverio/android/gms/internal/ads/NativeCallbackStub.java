/*
 * Receiving side of the native callback: dispatchTransaction reads each incoming transaction and
 * calls the matching abstract method for a subclass to implement.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeCallbackStub extends BinderStubBase
    implements NativeCallback {

  public NativeCallbackStub() {
    super("com.pelverio.android.gms.ads.internal.mediation.client.rtb.INativeCallback");
  }

  @Override
  protected final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1: {
        // The ad data arrives as a binder and is turned back into the interface by
        // NativeAdMapper.asInterface.
        onNativeAdLoaded(NativeAdMapper.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      case 2: {
        onNativeAdFailed(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    return false;
  }
}
