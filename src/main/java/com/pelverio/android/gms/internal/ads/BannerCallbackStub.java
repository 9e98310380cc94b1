/*
 * Receiving side of the banner callback: dispatchTransaction unpacks each incoming transaction and
 * calls the matching abstract method, which a subclass implements.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

public abstract class BannerCallbackStub extends BinderStubBase
    implements BannerCallback {

  public BannerCallbackStub() {
    super("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IBannerCallback");
  }

  @Override
  protected final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1: {
        onAdViewLoaded(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      case 2: {
        onAdLoadFailed(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    // Codes other than 1 and 2 return false without touching the reply.
    return false;
  }
}
