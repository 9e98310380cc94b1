/*
 * Gives a native ad in this process a Binder identity. The constructor passes DESCRIPTOR to
 * BinderStubBase, and asInterface finds the object again by that same string.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder base of a native ad held in this process, such as NativeAdMapperWrapper. It is passed on
 * as a strong binder and found again through asInterface. No transaction codes are defined for
 * NativeAdData, so its calls are made on the local object only.
 */
public abstract class NativeAdMapper extends BinderStubBase implements NativeAdData {
  static final String DESCRIPTOR =
      "com.pelverio.android.gms.ads.internal.mediation.client.INativeAdMapper";

  public NativeAdMapper() {
    super(DESCRIPTOR);
  }

  /**
   * A null binder gives null, and so does a binder from another process: without transaction codes
   * there is no proxy to call it through.
   */
  public static NativeAdData asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    // A binder from another process yields null from queryLocalInterface, and an object of another
    // type fails instanceof; both cases end as null.
    return iin instanceof NativeAdData ? (NativeAdData) iin : null;
  }

  @Override
  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Every code is reported as unhandled.
    return false;
  }
}
