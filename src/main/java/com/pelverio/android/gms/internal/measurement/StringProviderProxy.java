/*
 * Gives a remote provider binder the IStringProvider type. It defines no calls and only fixes the
 * descriptor its BinderProxy base writes.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.IBinder;

/**
 * The service stub wraps a provider binder from another process in this class.
 */
public final class StringProviderProxy extends BinderProxy implements IStringProvider {

    StringProviderProxy(IBinder binder) {
        super(binder, "com.pelverio.android.gms.measurement.api.internal.IStringProvider");
    }
}
