/*
 * Unpacks signal-collection results that arrive over Binder and hands each one to the abstract
 * callback a subclass implements. A single string is the only argument of either code.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Code 1 carries the collected signals and code 2 an error string, as SignalsCallbackProxy sends
 * them. Any other code returns false, so it is reported as not handled here.
 */
public abstract class SignalsCallbackStub extends BinderStubBase
    implements SignalsCallback {

  public SignalsCallbackStub() {
    super("com.pelverio.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
  }

  @Override
  protected final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1: {
        onSignalsCollected(data.readString());
        // The reply holds only the no-exception header. It is written after the callback, so a
        // callback that throws leaves without it.
        reply.writeNoException();
        return true;
      }
      case 2: {
        onSignalsFailed(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    return false;
  }
}
