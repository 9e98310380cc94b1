/*
 * Receives rewarded-ad load results over Binder and passes each one to the abstract callback that
 * a subclass implements.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Code 2 reports a loaded rewarded ad and code 3 carries an error string, the codes
 * RewardedCallbackProxy sends. Code 1 is not sent; it and any other code return false.
 */
public abstract class RewardedCallbackStub extends BinderStubBase
    implements RewardedCallback {

  public RewardedCallbackStub() {
    super("com.pelverio.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback");
  }

  @Override
  protected final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 2: {
        onRewardedAdLoaded();
        // Reached only after the callback returns; if the callback throws, the exception leaves
        // dispatchTransaction and no reply header is written here.
        reply.writeNoException();
        return true;
      }
      case 3: {
        // Reads the one string the sender wrote after the token; a null string arrives as null.
        onRewardedAdFailed(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    return false;
  }
}
