package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface of an ad's video controller. It travels as a strong binder;
 * VideoControllerFactory rebuilds it on the receiving side.
 */
public interface VideoController extends IInterface {
}
