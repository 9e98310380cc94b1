package com.pelverio.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface of the listener an ad load reports its events to. It travels as a strong
 * binder; MediationListenerFactory rebuilds it on the receiving side.
 */
public interface MediationAdListener extends IInterface {
}
