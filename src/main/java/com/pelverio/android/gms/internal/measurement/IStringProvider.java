package com.pelverio.android.gms.internal.measurement;

import android.os.IInterface;

/**
 * Binder interface of the provider the service gets its app instance id from
 * (setInstanceIdProvider).
 */
public interface IStringProvider extends IInterface {
}
