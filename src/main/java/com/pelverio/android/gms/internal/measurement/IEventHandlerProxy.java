package com.pelverio.android.gms.internal.measurement;

import android.os.IInterface;

/**
 * Binder interface of an event interceptor or listener handed to the measurement service.
 */
public interface IEventHandlerProxy extends IInterface {
}
