/*
 * Gives a remote event-handler binder the IEventHandlerProxy type. It defines no calls; it only
 * fixes the descriptor that BinderProxy writes as each call's token.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.IBinder;

/**
 * The service stub wraps an event handler binder from another process in this class.
 */
public final class EventHandlerProxyProxy extends BinderProxy implements IEventHandlerProxy {

    EventHandlerProxyProxy(IBinder binder) {
        super(binder, "com.pelverio.android.gms.measurement.api.internal.IEventHandlerProxy");
    }
}
