/*
 * Turns binder transactions that arrive under the interstitial callback descriptor into onAdLoaded
 * and onAdFailed calls on a subclass.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Code 2 reports a loaded interstitial and code 3 carries an error string, the codes
 * InterstitialCallbackProxy sends. Code 1 is not sent; it and any other code return false.
 */
public abstract class InterstitialCallbackStub extends BinderStubBase
    implements InterstitialCallback {

  public InterstitialCallbackStub() {
    super("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback");
  }

  @Override
  protected final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 2: {
        onAdLoaded();
        // Writing no exception into the reply lets a caller that reads the reply's exception
        // header see success.
        reply.writeNoException();
        return true;
      }
      case 3: {
        // The error string is passed on as read, including null if the sender wrote none.
        onAdFailed(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    return false;
  }
}
