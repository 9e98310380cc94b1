/*
 * Rebuilds a VideoController from a binder read out of a parcel. A local object attached under
 * DESCRIPTOR is returned as it is; anything else gets wrapped.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns a video controller binder read from a parcel back into a VideoController.
 */
public final class VideoControllerFactory {
  static final String DESCRIPTOR = "com.pelverio.android.gms.ads.internal.client.IVideoController";

  private VideoControllerFactory() {
  }

  /** A null binder gives null, a controller in this process is returned as is, else a proxy. */
  public static VideoController asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    if (iin instanceof VideoController) {
      return (VideoController) iin;
    }
    // Proxy adds no calls of its own; it only carries the binder and DESCRIPTOR to
    // BinderProxyBase.
    return new Proxy(binder);
  }

  private static final class Proxy extends BinderProxyBase implements VideoController {
    Proxy(IBinder remote) {
      super(remote, DESCRIPTOR);
    }
  }
}
