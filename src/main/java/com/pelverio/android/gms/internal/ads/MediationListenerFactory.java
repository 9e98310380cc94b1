/*
 * Rebuilds a MediationAdListener from a binder read out of a parcel. asInterface prefers the
 * object attached in this process and otherwise wraps the binder in Proxy, which hands DESCRIPTOR
 * to BinderProxyBase.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns a listener binder read from a parcel back into a MediationAdListener.
 */
public final class MediationListenerFactory {
  static final String DESCRIPTOR =
      "com.pelverio.android.gms.ads.internal.mediation.client.IMediationAdListener";

  private MediationListenerFactory() {
  }

  /** A null binder gives null, a listener in this process is returned as is, else a proxy. */
  public static MediationAdListener asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    // queryLocalInterface gives null for a binder from another process, and instanceof is false
    // for null, so that case falls through to the proxy.
    if (iin instanceof MediationAdListener) {
      return (MediationAdListener) iin;
    }
    return new Proxy(binder);
  }

  private static final class Proxy extends BinderProxyBase implements MediationAdListener {
    Proxy(IBinder remote) {
      super(remote, DESCRIPTOR);
    }
  }
}
