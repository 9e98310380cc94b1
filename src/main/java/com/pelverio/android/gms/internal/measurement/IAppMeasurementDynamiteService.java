/*
 * Declares the measurement service's calls: event logging, user properties and ids, conditional
 * properties, session and screen settings, ad-unit exposure, activity lifecycle forwarding,
 * listeners and data-collection switches. Codes follow declaration order, so inserting or
 * reordering a method shifts the code of every later method, and both ends must agree on them.
 * Contexts and values that are not parcelable cross as IObjectWrapper.
 */
package com.pelverio.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

import java.util.Map;

/**
 * The measurement service's calls, in the order of their transaction codes 1 to 40. None returns a
 * value; results come back through the IBundleReceiver passed in.
 */
public interface IAppMeasurementDynamiteService extends IInterface {
    void initialize(IObjectWrapper context,
            AppMeasurementInitParams params, long currentTime)
            throws RemoteException;

    /**
     * Codes 2 and 3. logEvent takes no receiver, so nothing comes back from it, while
     * logEventAndBundle takes one.
     */
    void logEvent(String eventName, String valueName, Bundle param,
            boolean argument1, boolean argument2, long argument3)
            throws RemoteException;

    void logEventAndBundle(String eventName, String valueName,
            Bundle param, IBundleReceiver receiver, long currentTime)
            throws RemoteException;

    /**
     * Code 4; the value travels wrapped as IObjectWrapper rather than as a Bundle entry.
     */
    void setUserProperty(String appId, String propertyName,
            IObjectWrapper value, boolean argument, long currentTime)
            throws RemoteException;

    /**
     * Codes 5 and 6.
     */
    void getUserProperties(String appId, String propertyName,
            boolean argument, IBundleReceiver receiver)
            throws RemoteException;

    void getMaxUserProperties(String appId, IBundleReceiver receiver) throws RemoteException;

    void setUserId(String userId, long currentTime) throws RemoteException;

    /**
     * Codes 8 to 10 handle conditional properties: set takes the whole Bundle, clear names one
     * property, and the list comes back through the receiver.
     */
    void setConditionalUserProperty(Bundle param, long currentTime) throws RemoteException;

    void clearConditionalUserProperty(String eventName,
            String appId, Bundle param)
            throws RemoteException;

    void getConditionalUserProperties(String appId,
            String conditions, IBundleReceiver receiver)
            throws RemoteException;

    /**
     * Codes 11 to 14 each carry one setting as a primitive.
     */
    void setMeasurementEnabled(boolean enabled, long currentTime) throws RemoteException;

    void resetAnalyticsData(long currentTime) throws RemoteException;

    void setMinimumSessionDuration(long duration) throws RemoteException;

    void setSessionTimeoutDuration(long duration) throws RemoteException;

    /**
     * Code 15; codes 16 and 17 then read the screen name and the screen class back separately.
     */
    void setCurrentScreen(IObjectWrapper context, String appId,
            String origin, long currentTime)
            throws RemoteException;

    void getCurrentScreenName(IBundleReceiver receiver) throws RemoteException;

    void getCurrentScreenClass(IBundleReceiver receiver) throws RemoteException;

    /**
     * Code 18; the provider goes as a binder, so the service can call back into it.
     */
    void setInstanceIdProvider(IStringProvider provider) throws RemoteException;

    /**
     * Codes 19 to 22.
     */
    void getCachedAppInstanceId(IBundleReceiver receiver) throws RemoteException;

    void getAppInstanceId(IBundleReceiver receiver) throws RemoteException;

    void getGmpAppId(IBundleReceiver receiver) throws RemoteException;

    void generateEventId(IBundleReceiver receiver) throws RemoteException;

    /**
     * Codes 23 and 24 mark the start and the end of an ad unit's exposure, each with the time it
     * happened.
     */
    void beginAdUnitExposure(String adUnit, long currentTime) throws RemoteException;

    void endAdUnitExposure(String adUnit, long currentTime) throws RemoteException;

    /**
     * Codes 25 to 31 follow the activity lifecycle, each with the context wrapped as
     * IObjectWrapper.
     */
    void onActivityStarted(IObjectWrapper context, long currentTime) throws RemoteException;

    void onActivityStopped(IObjectWrapper context, long currentTime) throws RemoteException;

    void onActivityCreated(IObjectWrapper context,
            Bundle param, long currentTime)
            throws RemoteException;

    void onActivityDestroyed(IObjectWrapper context, long currentTime) throws RemoteException;

    void onActivityPaused(IObjectWrapper context, long currentTime) throws RemoteException;

    void onActivityResumed(IObjectWrapper context, long currentTime) throws RemoteException;

    /**
     * Code 31; the saved state is returned through the receiver rather than written into a Bundle
     * passed in.
     */
    void onActivitySaveInstanceState(IObjectWrapper context,
            IBundleReceiver receiver, long currentTime)
            throws RemoteException;

    /**
     * Codes 32 and 33.
     */
    void performAction(Bundle param,
            IBundleReceiver receiver, long currentTime)
            throws RemoteException;

    void logHealthData(int paramInt, String argument,
            IObjectWrapper param1, IObjectWrapper param2, IObjectWrapper param3)
            throws RemoteException;

    /**
     * Codes 34 to 36; listeners go as IEventHandlerProxy binders.
     */
    void setEventInterceptor(IEventHandlerProxy listener) throws RemoteException;

    void registerOnMeasurementEventListener(IEventHandlerProxy listener) throws RemoteException;

    void unregisterOnMeasurementEventListener(IEventHandlerProxy listener) throws RemoteException;

    /**
     * Code 37; a raw Map, whose keys and values must be types that a Parcel can write as values.
     */
    void initForTests(Map config) throws RemoteException;

    /**
     * Codes 38 to 40.
     */
    void getTestFlag(IBundleReceiver receiver, int testMask) throws RemoteException;

    void setDataCollectionEnabled(boolean collectionEnabled) throws RemoteException;

    void isDataCollectionEnabled(IBundleReceiver receiver) throws RemoteException;
}
