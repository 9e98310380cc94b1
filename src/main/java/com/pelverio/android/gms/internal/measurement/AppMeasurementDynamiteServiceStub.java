/*
 * Service side of the same interface: a concrete subclass implements the methods of
 * IAppMeasurementDynamiteService, and this class only decodes calls. dispatchTransaction takes
 * each incoming parcel, picks a case by transaction code, decodes the arguments, calls the
 * matching method and then marks the reply as successful. asInterface works in the other
 * direction, turning a raw IBinder into either the local implementation or an
 * AppMeasurementDynamiteServiceProxy. A binder argument becomes a callback type again by asking it
 * for a local interface under that type's descriptor, and by wrapping it in the matching proxy
 * class when none is found. The reads must follow the write order in
 * AppMeasurementDynamiteServiceProxy exactly.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

/**
 * The class is abstract: the real service extends it and supplies every interface method, while
 * this class supplies only the decoding and the asInterface factory.
 */
public abstract class AppMeasurementDynamiteServiceStub
        extends BinderStub implements IAppMeasurementDynamiteService {

    // Reads the arguments of each call in the order the proxy writes them.
    @Override
    protected final boolean dispatchTransaction(int transactionCode, Parcel dataParcel, Parcel replyParcel, int flags)
            throws RemoteException {
        // These holders collect the callback objects rebuilt from binders. Each starts as null and
        // stays null when the sender wrote a null binder, so in that case the implementation
        // receives null.
        IStringProvider stringProvider = null;
        IEventHandlerProxy eventHandler = null;
        IBundleReceiver receiver = null;

        // An unknown code falls through to default and returns false before anything is written to
        // the reply.
        switch (transactionCode) {
            case 1: {
                // Arguments are read inline inside the call. Java evaluates arguments left to
                // right, so the reads happen in parameter order, which is the order the proxy
                // wrote them.
                initialize(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        ParcelUtils.readParcelable(dataParcel, AppMeasurementInitParams.CREATOR),
                        dataParcel.readLong());
                break;
            }

            case 2: {
                logEvent(dataParcel.readString(),
                        dataParcel.readString(),
                        ParcelUtils.readParcelable(dataParcel, Bundle.CREATOR),
                        ParcelUtils.readBoolean(dataParcel),
                        ParcelUtils.readBoolean(dataParcel),
                        dataParcel.readLong());
                break;
            }

            case 3: {
                String eventName = dataParcel.readString();
                String valueName = dataParcel.readString();
                Bundle param = ParcelUtils.readParcelable(dataParcel, Bundle.CREATOR);
                // The receiver binder is read after the bundle and before the time, the same
                // position the proxy writes it in. The trailing long is read inside the call,
                // after this lookup has finished.
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    // When the receiver lives in this process under this descriptor,
                    // queryLocalInterface returns the object itself and onBundle is called on it
                    // directly. Otherwise it returns null, the instanceof test fails, and the
                    // binder is wrapped in a BundleReceiverProxy, which parcels onBundle back to
                    // the other side.
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                logEventAndBundle(eventName, valueName, param, receiver, dataParcel.readLong());
                break;
            }

            case 4: {
                setUserProperty(dataParcel.readString(),
                        dataParcel.readString(),
                        IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        ParcelUtils.readBoolean(dataParcel),
                        dataParcel.readLong());
                break;
            }

            case 5: {
                String appId = dataParcel.readString();
                String propertyName = dataParcel.readString();
                // The boolean is read before the receiver binder, matching code 5's write order in
                // the proxy.
                boolean argument = ParcelUtils.readBoolean(dataParcel);
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getUserProperties(appId, propertyName, argument, receiver);
                break;
            }

            case 6: {
                String appId = dataParcel.readString();
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getMaxUserProperties(appId, receiver);
                break;
            }

            // The user id is read before the time. A null string written by the proxy reads back
            // here as null.
            case 7: {
                setUserId(dataParcel.readString(), dataParcel.readLong());
                break;
            }

            case 8: {
                setConditionalUserProperty(ParcelUtils.readParcelable(dataParcel, Bundle.CREATOR),
                        dataParcel.readLong());
                break;
            }

            case 9: {
                clearConditionalUserProperty(dataParcel.readString(),
                        dataParcel.readString(),
                        ParcelUtils.readParcelable(dataParcel, Bundle.CREATOR));
                break;
            }

            case 10: {
                String appId = dataParcel.readString();
                String conditions = dataParcel.readString();
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getConditionalUserProperties(appId, conditions, receiver);
                break;
            }

            case 11: {
                setMeasurementEnabled(ParcelUtils.readBoolean(dataParcel), dataParcel.readLong());
                break;
            }

            case 12: {
                resetAnalyticsData(dataParcel.readLong());
                break;
            }

            // Codes 13 and 14 read the same single long, so only the code decides which setter
            // receives the value.
            case 13: {
                setMinimumSessionDuration(dataParcel.readLong());
                break;
            }

            case 14: {
                setSessionTimeoutDuration(dataParcel.readLong());
                break;
            }

            case 15: {
                setCurrentScreen(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        dataParcel.readString(),
                        dataParcel.readString(),
                        dataParcel.readLong());
                break;
            }

            case 16: {
                // Cases 16, 17, 19 to 22 and 40 each rebuild one receiver and pass it on
                // unchanged. For example, a receiver sent from another process arrives here as a
                // new BundleReceiverProxy around its binder.
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getCurrentScreenName(receiver);
                break;
            }

            case 17: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getCurrentScreenClass(receiver);
                break;
            }

            case 18: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    // This is the same local-or-proxy lookup used for receivers, but under the
                    // string provider's descriptor and with StringProviderProxy as the wrapper for
                    // a remote binder.
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IStringProvider");
                    stringProvider = binderInterface instanceof IStringProvider
                            ? (IStringProvider) binderInterface
                            : new StringProviderProxy(binder);
                }
                setInstanceIdProvider(stringProvider);
                break;
            }

            case 19: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getCachedAppInstanceId(receiver);
                break;
            }

            case 20: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getAppInstanceId(receiver);
                break;
            }

            case 21: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getGmpAppId(receiver);
                break;
            }

            case 22: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                generateEventId(receiver);
                break;
            }

            case 23: {
                beginAdUnitExposure(dataParcel.readString(), dataParcel.readLong());
                break;
            }

            case 24: {
                endAdUnitExposure(dataParcel.readString(), dataParcel.readLong());
                break;
            }

            case 25: {
                onActivityStarted(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        dataParcel.readLong());
                break;
            }

            case 26: {
                onActivityStopped(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        dataParcel.readLong());
                break;
            }

            // Code 27 is the only lifecycle call that carries a bundle, and it is read between the
            // context wrapper and the time.
            case 27: {
                onActivityCreated(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        ParcelUtils.readParcelable(dataParcel, Bundle.CREATOR),
                        dataParcel.readLong());
                break;
            }

            case 28: {
                onActivityDestroyed(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        dataParcel.readLong());
                break;
            }

            case 29: {
                onActivityPaused(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        dataParcel.readLong());
                break;
            }

            case 30: {
                onActivityResumed(IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        dataParcel.readLong());
                break;
            }

            case 31: {
                // The context is read first into a local variable, because the receiver must be
                // rebuilt before the trailing long can be read.
                IObjectWrapper context = IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder());
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                onActivitySaveInstanceState(context, receiver, dataParcel.readLong());
                break;
            }

            case 32: {
                Bundle param = ParcelUtils.readParcelable(dataParcel, Bundle.CREATOR);
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                performAction(param, receiver, dataParcel.readLong());
                break;
            }

            case 33: {
                // The three wrapper binders are read in order. Swapping any pair on either side
                // would silently exchange param1, param2 and param3.
                logHealthData(dataParcel.readInt(),
                        dataParcel.readString(),
                        IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()),
                        IObjectWrapper.Stub.asInterface(dataParcel.readStrongBinder()));
                break;
            }

            case 34: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    // Event handlers use their own descriptor and use EventHandlerProxyProxy as
                    // the wrapper for a remote binder. Cases 35 and 36 repeat the same lookup.
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IEventHandlerProxy");
                    if (binderInterface instanceof IEventHandlerProxy) {
                        eventHandler = (IEventHandlerProxy) binderInterface;
                    } else {
                        eventHandler = new EventHandlerProxyProxy(binder);
                    }
                }
                setEventInterceptor(eventHandler);
                break;
            }

            case 35: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IEventHandlerProxy");
                    if (binderInterface instanceof IEventHandlerProxy) {
                        eventHandler = (IEventHandlerProxy) binderInterface;
                    } else {
                        eventHandler = new EventHandlerProxyProxy(binder);
                    }
                }
                registerOnMeasurementEventListener(eventHandler);
                break;
            }

            case 36: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IEventHandlerProxy");
                    if (binderInterface instanceof IEventHandlerProxy) {
                        eventHandler = (IEventHandlerProxy) binderInterface;
                    } else {
                        eventHandler = new EventHandlerProxyProxy(binder);
                    }
                }
                unregisterOnMeasurementEventListener(eventHandler);
                break;
            }

            case 37: {
                initForTests(ParcelUtils.readMap(dataParcel));
                break;
            }

            case 38: {
                // The receiver comes before the int in code 38, as the proxy writes it, so the int
                // mask is read inside the call after this lookup.
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                getTestFlag(receiver, dataParcel.readInt());
                break;
            }

            case 39: {
                setDataCollectionEnabled(ParcelUtils.readBoolean(dataParcel));
                break;
            }

            case 40: {
                IBinder binder = dataParcel.readStrongBinder();
                if (binder != null) {
                    IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IBundleReceiver");
                    if (binderInterface instanceof IBundleReceiver) {
                        receiver = (IBundleReceiver) binderInterface;
                    } else {
                        receiver = new BundleReceiverProxy(binder);
                    }
                }
                isDataCollectionEnabled(receiver);
                break;
            }

            default:
                return false;
        }

        // Only handled codes reach this line, which writes the no-exception marker into the reply.
        // If the implementation throws, this line is skipped and the exception leaves
        // dispatchTransaction without a marker.
        replyParcel.writeNoException();
        return true;
    }

    /**
     * Passes the service descriptor to BinderStub. asInterface looks up the same string and
     * AppMeasurementDynamiteServiceProxy sends it, so all three must stay equal.
     */
    public AppMeasurementDynamiteServiceStub() {
        super("com.pelverio.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    /**
     * Returns null for a null binder. It returns the binder's own implementation when
     * queryLocalInterface finds one in this process, and otherwise a new
     * AppMeasurementDynamiteServiceProxy. A local result means the calls skip parceling entirely.
     */
    public static IAppMeasurementDynamiteService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface binderInterface = binder.queryLocalInterface("com.pelverio.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");

        if (binderInterface instanceof IAppMeasurementDynamiteService) {
            return (IAppMeasurementDynamiteService) binderInterface;
        }

        // Each call to asInterface builds a fresh proxy, and no instance is cached between calls.
        return new AppMeasurementDynamiteServiceProxy(binder);
    }
}
