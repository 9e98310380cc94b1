/*
 * Client side of the measurement service's binder interface. Each interface method packs its
 * arguments into a parcel from obtainParcel in a fixed order, then passes that parcel to the
 * inherited transact with its own transaction code, 1 through 40.
 * AppMeasurementDynamiteServiceStub.dispatchTransaction switches on the same code and reads the
 * fields back in the same order. A method's code, field order and field kinds must therefore
 * change together with the matching case there. Callbacks and wrappers travel as binders through
 * ParcelUtils.writeInterface, and every method returns void, so a caller that wants a value passes
 * an IBundleReceiver for the service side to call. The class holds no fields of its own.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

import java.util.Map;

/**
 * Instances are built by AppMeasurementDynamiteServiceStub.asInterface when queryLocalInterface
 * finds no implementation of the service in this process.
 */
public final class AppMeasurementDynamiteServiceProxy
        extends BinderProxy implements IAppMeasurementDynamiteService {

    /**
     * Code 1 sends the context wrapper as a binder, then the init params, then the time. The stub
     * reads the params back with AppMeasurementInitParams.CREATOR, so that type's parcel layout is
     * part of this call's format.
     */
    @Override
    public final void initialize(IObjectWrapper context,
                                 AppMeasurementInitParams params,
                                 long currentTime)
            throws RemoteException {

        // The order of the writes below is the whole contract with the stub, because a parcel
        // carries no field names and is read back purely by position.
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        ParcelUtils.writeParcelable(dataParcel, params);
        dataParcel.writeLong(currentTime);

        transact(1, dataParcel);
    }

    /**
     * Code 2 sends two strings, the bundle, two booleans and a long, in parameter order. Both
     * booleans decode the same way, so swapping the two writeBoolean calls would hand the flags to
     * the service reversed with no error raised anywhere.
     */
    @Override
    public final void logEvent(String eventName,
                               String valueName,
                               Bundle param,
                               boolean argument1,
                               boolean argument2,
                               long argument3)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(eventName);
        dataParcel.writeString(valueName);
        ParcelUtils.writeParcelable(dataParcel, param);
        ParcelUtils.writeBoolean(dataParcel, argument1);
        ParcelUtils.writeBoolean(dataParcel, argument2);
        dataParcel.writeLong(argument3);

        transact(2, dataParcel);
    }

    /**
     * Code 3 has the same layout as logEvent, except that the receiver binder takes the place of
     * the two booleans. The stub turns that binder back into an IBundleReceiver, or into a
     * BundleReceiverProxy when the receiver lives in another process.
     */
    @Override
    public final void logEventAndBundle(String eventName,
                                        String valueName,
                                        Bundle param,
                                        IBundleReceiver receiver,
                                        long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(eventName);
        dataParcel.writeString(valueName);
        ParcelUtils.writeParcelable(dataParcel, param);
        ParcelUtils.writeInterface(dataParcel, receiver);
        dataParcel.writeLong(currentTime);

        transact(3, dataParcel);
    }

    /**
     * Code 4 sends the property value as an IObjectWrapper binder rather than as a flat value,
     * followed by a boolean and the time.
     */
    @Override
    public final void setUserProperty(String appId,
                                      String propertyName,
                                      IObjectWrapper value,
                                      boolean argument,
                                      long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(appId);
        dataParcel.writeString(propertyName);
        ParcelUtils.writeInterface(dataParcel, value);
        ParcelUtils.writeBoolean(dataParcel, argument);
        dataParcel.writeLong(currentTime);

        transact(4, dataParcel);
    }

    /**
     * Code 5 has no time field. The boolean is written before the receiver, and the stub's case 5
     * reads it in that same position.
     */
    @Override
    public final void getUserProperties(String appId,
                                        String propertyName,
                                        boolean argument,
                                        IBundleReceiver receiver)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(appId);
        dataParcel.writeString(propertyName);
        ParcelUtils.writeBoolean(dataParcel, argument);
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(5, dataParcel);
    }

    /**
     * Code 6 sends only the app id and the receiver that will be given the result.
     */
    @Override
    public final void getMaxUserProperties(String appId, IBundleReceiver receiver)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(appId);
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(6, dataParcel);
    }

    /**
     * Code 7 sends the user id and then the time. Parcel.writeString accepts null, and the stub's
     * readString then returns null, so a null id reaches the service as null.
     */
    @Override
    public final void setUserId(String userId, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(userId);
        dataParcel.writeLong(currentTime);

        transact(7, dataParcel);
    }

    /**
     * Code 8 sends the bundle first and the time after it.
     */
    @Override
    public final void setConditionalUserProperty(Bundle param, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeParcelable(dataParcel, param);
        dataParcel.writeLong(currentTime);

        transact(8, dataParcel);
    }

    /**
     * Code 9 sends two strings and then the bundle, with no time value.
     */
    @Override
    public final void clearConditionalUserProperty(String eventName,
                                                   String appId,
                                                   Bundle param)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(eventName);
        dataParcel.writeString(appId);
        ParcelUtils.writeParcelable(dataParcel, param);

        transact(9, dataParcel);
    }

    /**
     * Code 10 sends two strings, then the receiver that will be given the matching properties.
     */
    @Override
    public final void getConditionalUserProperties(String appId,
                                                   String conditions,
                                                   IBundleReceiver receiver)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(appId);
        dataParcel.writeString(conditions);
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(10, dataParcel);
    }

    /**
     * Code 11 sends the flag as a boolean and then the time.
     */
    @Override
    public final void setMeasurementEnabled(boolean enabled, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeBoolean(dataParcel, enabled);
        dataParcel.writeLong(currentTime);

        transact(11, dataParcel);
    }

    /**
     * Code 12 sends the time as its only field.
     */
    @Override
    public final void resetAnalyticsData(long currentTime) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        dataParcel.writeLong(currentTime);

        transact(12, dataParcel);
    }

    /**
     * Codes 13 and 14 each carry a single long and share the same layout, so only the transaction
     * code tells them apart. Sending the wrong code would set the other duration without any
     * error.
     */
    @Override
    public final void setMinimumSessionDuration(long duration) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        dataParcel.writeLong(duration);

        transact(13, dataParcel);
    }

    @Override
    public final void setSessionTimeoutDuration(long duration) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        dataParcel.writeLong(duration);

        transact(14, dataParcel);
    }

    /**
     * Code 15 sends the context wrapper binder, two strings and the time, in that order.
     */
    @Override
    public final void setCurrentScreen(IObjectWrapper context,
                                       String appId,
                                       String origin,
                                       long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        dataParcel.writeString(appId);
        dataParcel.writeString(origin);
        dataParcel.writeLong(currentTime);

        transact(15, dataParcel);
    }

    /**
     * Codes 16, 17 and 19 through 22, plus 40, send nothing but a receiver binder, so the
     * transaction code alone decides which value the service returns through it.
     */
    @Override
    public final void getCurrentScreenName(IBundleReceiver receiver)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(16, dataParcel);
    }

    @Override
    public final void getCurrentScreenClass(IBundleReceiver receiver)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(17, dataParcel);
    }

    /**
     * Code 18 sends the provider as an IStringProvider binder. The stub wraps it in a
     * StringProviderProxy when it is not local to the service's process.
     */
    @Override
    public final void setInstanceIdProvider(IStringProvider provider) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, provider);

        transact(18, dataParcel);
    }

    @Override
    public final void getCachedAppInstanceId(IBundleReceiver receiver) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(19, dataParcel);
    }

    @Override
    public final void getAppInstanceId(IBundleReceiver receiver) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(20, dataParcel);
    }

    @Override
    public final void getGmpAppId(IBundleReceiver receiver) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(21, dataParcel);
    }

    @Override
    public final void generateEventId(IBundleReceiver receiver)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(22, dataParcel);
    }

    /**
     * Codes 23 and 24 share one layout, the ad unit string followed by the time, and differ only
     * in the code.
     */
    @Override
    public final void beginAdUnitExposure(String adUnit, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(adUnit);
        dataParcel.writeLong(currentTime);

        transact(23, dataParcel);
    }

    @Override
    public final void endAdUnitExposure(String adUnit, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeString(adUnit);
        dataParcel.writeLong(currentTime);

        transact(24, dataParcel);
    }

    /**
     * Codes 25, 26 and 28 to 30 share one layout, the context wrapper followed by the time. Code
     * 27 adds a bundle between those two fields.
     */
    @Override
    public final void onActivityStarted(IObjectWrapper context, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        dataParcel.writeLong(currentTime);

        transact(25, dataParcel);
    }

    @Override
    public final void onActivityStopped(IObjectWrapper context, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        dataParcel.writeLong(currentTime);

        transact(26, dataParcel);
    }

    @Override
    public final void onActivityCreated(IObjectWrapper context, Bundle param, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        ParcelUtils.writeParcelable(dataParcel, param);
        dataParcel.writeLong(currentTime);

        transact(27, dataParcel);
    }

    @Override
    public final void onActivityDestroyed(IObjectWrapper context, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        dataParcel.writeLong(currentTime);

        transact(28, dataParcel);
    }

    @Override
    public final void onActivityPaused(IObjectWrapper context, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        dataParcel.writeLong(currentTime);

        transact(29, dataParcel);
    }

    @Override
    public final void onActivityResumed(IObjectWrapper context, long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        dataParcel.writeLong(currentTime);

        transact(30, dataParcel);
    }

    /**
     * Code 31 sends two binders, first the context wrapper and then the receiver, followed by the
     * time.
     */
    @Override
    public final void onActivitySaveInstanceState(IObjectWrapper context,
                                                  IBundleReceiver receiver,
                                                  long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, context);
        ParcelUtils.writeInterface(dataParcel, receiver);
        dataParcel.writeLong(currentTime);

        transact(31, dataParcel);
    }

    /**
     * Code 32 sends the bundle, then the receiver binder, then the time.
     */
    @Override
    public final void performAction(Bundle param, IBundleReceiver receiver,
                                    long currentTime)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeParcelable(dataParcel, param);
        ParcelUtils.writeInterface(dataParcel, receiver);
        dataParcel.writeLong(currentTime);

        transact(32, dataParcel);
    }

    /**
     * Code 33 writes the int first, then the string, then three wrapper binders in parameter
     * order, with no time value.
     */
    @Override
    public final void logHealthData(int paramInt, String argument,
                                    IObjectWrapper param1,
                                    IObjectWrapper param2, IObjectWrapper param3)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        dataParcel.writeInt(paramInt);
        dataParcel.writeString(argument);
        ParcelUtils.writeInterface(dataParcel, param1);
        ParcelUtils.writeInterface(dataParcel, param2);
        ParcelUtils.writeInterface(dataParcel, param3);

        transact(33, dataParcel);
    }

    /**
     * Codes 34, 35 and 36 each carry one IEventHandlerProxy binder, so registering and
     * unregistering a listener differ only in the code.
     */
    @Override
    public final void setEventInterceptor(IEventHandlerProxy listener) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, listener);

        transact(34, dataParcel);
    }

    @Override
    public final void registerOnMeasurementEventListener(IEventHandlerProxy listener)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, listener);

        transact(35, dataParcel);
    }

    @Override
    public final void unregisterOnMeasurementEventListener(IEventHandlerProxy listener)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, listener);

        transact(36, dataParcel);
    }

    /**
     * Code 37 passes the whole map to Parcel.writeMap, which throws at runtime if the map holds a
     * value type that Parcel cannot write.
     */
    @Override
    public final void initForTests(Map config) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        dataParcel.writeMap(config);

        transact(37, dataParcel);
    }

    /**
     * Code 38 writes the receiver before the int, and the stub reads the binder first for that
     * reason.
     */
    @Override
    public final void getTestFlag(IBundleReceiver receiver, int testMask) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);
        dataParcel.writeInt(testMask);

        transact(38, dataParcel);
    }

    /**
     * Code 39 sends a single boolean with no time value.
     */
    @Override
    public final void setDataCollectionEnabled(boolean collectionEnabled) throws RemoteException {
        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeBoolean(dataParcel, collectionEnabled);

        transact(39, dataParcel);
    }

    @Override
    public final void isDataCollectionEnabled(IBundleReceiver receiver)
            throws RemoteException {

        Parcel dataParcel = obtainParcel();
        ParcelUtils.writeInterface(dataParcel, receiver);

        transact(40, dataParcel);
    }

    /**
     * The descriptor must equal the one AppMeasurementDynamiteServiceStub passes to its base
     * constructor and looks up in asInterface. The constructor is package-private, so code outside
     * this package gets a proxy through that factory.
     */
    AppMeasurementDynamiteServiceProxy(IBinder binder) {
        super(binder, "com.pelverio.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }
}
