/*
 * Tests that every call on the measurement service interface crosses a binder intact and comes out
 * on the service side with the same arguments. A Recorder stub sits behind a RemoteBinder and is
 * reached only through the proxy from asInterface. Each Recorder override turns its call into a
 * one-line description, which check compares and then clears. Receivers passed in a call are
 * answered from the service side, and the test collects those answers in order. A second test
 * covers a service exception thrown back to the caller, a wrong interface token and an unknown
 * transaction code.
 */
package com.pelverio.android.gms.internal.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;
import com.pelverio.android.gms.internal.ads.RemoteBinder;
import com.pelverio.android.gms.dynamic.IObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementServiceBinderTest {
    /**
     * Maps the binders the test hands over to the labels describe prints; identity keys mean a
     * label is found only when the service side sees the very same binder object that was sent.
     */
    private final Map<IBinder, String> names = new IdentityHashMap<>();
    /**
     * Call names reported back through the receiver, in the order the service answered them.
     */
    private final List<String> answered = new ArrayList<>();
    private final Recorder service = new Recorder();
    /**
     * Built once per test instance, so both tests share the same Recorder through this proxy.
     */
    private final IAppMeasurementDynamiteService proxy =
            AppMeasurementDynamiteServiceStub.asInterface(new RemoteBinder(service));

    @Test
    public void eachCallReachesTheServiceIntactAndReceiversGetTheirBundles()
            throws RemoteException {
        // Confirms asInterface chose the proxy rather than handing back the Recorder itself, so
        // every check below goes over the binder and not through a direct local call.
        assertTrue(proxy instanceof AppMeasurementDynamiteServiceProxy);
        // The wrapper is labelled by the value it holds, so "ctx" stands for this argument in the
        // expected strings.
        IObjectWrapper context = wrap("ctx");
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        BundleReceiverStub receiverStub = new BundleReceiverStub() {
            @Override
            public void onBundle(Bundle result) {
                // Each answer carries the name of the service method that sent it, which the final
                // assertion lists.
                answered.add(result.getString("call"));
            }
        };
        // The receiver goes through its own RemoteBinder and proxy, so the service gets it as a
        // binder to call back, not as the local stub object.
        IBundleReceiver receiver = new BundleReceiverProxy(new RemoteBinder(receiverStub));
        names.put(receiver.asBinder(), "receiver");
        // Plain Binders serve only as identities; the provider and handler lambdas below return
        // them, and describe prints "provider" or "handler" when they arrive.
        IBinder providerBinder = new Binder();
        names.put(providerBinder, "provider");
        IBinder handlerBinder = new Binder();
        names.put(handlerBinder, "handler");

        // Each call is followed by check, which needs the exact description and resets it, so a
        // call that never reached the service fails at its own check and not at a later one.
        proxy.initialize(context, new AppMeasurementInitParams(), 1L);
        check("initialize ctx params 1");
        proxy.logEvent("ev", "val", bundle, true, false, 2L);
        check("logEvent ev val {k=v} true false 2");
        // A null Bundle is sent to test the null path; describe prints it as "null".
        proxy.logEventAndBundle("ev", "val", null, receiver, 3L);
        check("logEventAndBundle ev val null receiver 3");
        proxy.setUserProperty("app", "prop", context, true, 4L);
        check("setUserProperty app prop ctx true 4");
        proxy.getUserProperties("app", "prop", true, receiver);
        check("getUserProperties app prop true receiver");
        proxy.getMaxUserProperties("app", receiver);
        check("getMaxUserProperties app receiver");
        proxy.setUserId("user", 7L);
        check("setUserId user 7");
        proxy.setConditionalUserProperty(bundle, 8L);
        check("setConditionalUserProperty {k=v} 8");
        proxy.clearConditionalUserProperty("ev", "app", bundle);
        check("clearConditionalUserProperty ev app {k=v}");
        // A null receiver gets no answer from record, which is why getConditionalUserProperties is
        // left out of the list asserted at the end.
        proxy.getConditionalUserProperties("app", "cond", null);
        check("getConditionalUserProperties app cond null");
        proxy.setMeasurementEnabled(false, 11L);
        check("setMeasurementEnabled false 11");
        proxy.resetAnalyticsData(12L);
        check("resetAnalyticsData 12");
        proxy.setMinimumSessionDuration(13L);
        check("setMinimumSessionDuration 13");
        proxy.setSessionTimeoutDuration(14L);
        check("setSessionTimeoutDuration 14");
        proxy.setCurrentScreen(context, "screen", "origin", 15L);
        check("setCurrentScreen ctx screen origin 15");
        proxy.getCurrentScreenName(receiver);
        check("getCurrentScreenName receiver");
        proxy.getCurrentScreenClass(receiver);
        check("getCurrentScreenClass receiver");
        // The lambda can only implement asBinder, so the provider is sent as providerBinder alone
        // and is named through that binder on the service side.
        proxy.setInstanceIdProvider(() -> providerBinder);
        check("setInstanceIdProvider provider");
        proxy.getCachedAppInstanceId(receiver);
        check("getCachedAppInstanceId receiver");
        proxy.getAppInstanceId(receiver);
        check("getAppInstanceId receiver");
        proxy.getGmpAppId(receiver);
        check("getGmpAppId receiver");
        proxy.generateEventId(receiver);
        check("generateEventId receiver");
        proxy.beginAdUnitExposure("unit", 23L);
        check("beginAdUnitExposure unit 23");
        proxy.endAdUnitExposure("unit", 24L);
        check("endAdUnitExposure unit 24");
        proxy.onActivityStarted(context, 25L);
        check("onActivityStarted ctx 25");
        proxy.onActivityStopped(context, 26L);
        check("onActivityStopped ctx 26");
        proxy.onActivityCreated(context, bundle, 27L);
        check("onActivityCreated ctx {k=v} 27");
        // Null wrappers and handlers must arrive as null; describe prints them as "null".
        proxy.onActivityDestroyed(null, 28L);
        check("onActivityDestroyed null 28");
        proxy.onActivityPaused(context, 29L);
        check("onActivityPaused ctx 29");
        proxy.onActivityResumed(context, 30L);
        check("onActivityResumed ctx 30");
        proxy.onActivitySaveInstanceState(context, receiver, 31L);
        check("onActivitySaveInstanceState ctx receiver 31");
        proxy.performAction(bundle, receiver, 32L);
        check("performAction {k=v} receiver 32");
        proxy.logHealthData(33, "health", wrap("w1"), wrap("w2"), wrap("w3"));
        check("logHealthData 33 health w1 w2 w3");
        proxy.setEventInterceptor(() -> handlerBinder);
        check("setEventInterceptor handler");
        proxy.registerOnMeasurementEventListener(() -> handlerBinder);
        check("registerOnMeasurementEventListener handler");
        proxy.unregisterOnMeasurementEventListener(null);
        check("unregisterOnMeasurementEventListener null");
        // The map's own toString gives "{key=value}", so its single entry must survive the trip.
        proxy.initForTests(Collections.singletonMap("key", "value"));
        check("initForTests {key=value}");
        proxy.getTestFlag(receiver, 38);
        check("getTestFlag receiver 38");
        proxy.setDataCollectionEnabled(true);
        check("setDataCollectionEnabled true");
        proxy.isDataCollectionEnabled(receiver);
        check("isDataCollectionEnabled receiver");

        // Lists exactly the calls made with a non-null receiver, in call order; a receiver
        // answered twice, or not at all, changes the list.
        assertEquals(Arrays.asList("logEventAndBundle", "getUserProperties", "getMaxUserProperties",
                "getCurrentScreenName", "getCurrentScreenClass", "getCachedAppInstanceId",
                "getAppInstanceId", "getGmpAppId", "generateEventId", "onActivitySaveInstanceState",
                "performAction", "getTestFlag", "isDataCollectionEnabled"), answered);
    }

    @Test
    public void aServiceFailureComesBackAndAWrongTokenOrCodeIsRefused() throws RemoteException {
        // With failure set, record throws before writing last, so the call leaves no description
        // behind.
        service.failure = new IllegalArgumentException("bad");
        // The IllegalArgumentException is thrown on the service side and must come back to the
        // caller with the same type and message.
        assertEquals("bad", assertThrows(IllegalArgumentException.class,
                () -> proxy.setUserId("user", 1L)).getMessage());
        // Cleared so the token and code checks below reach the stub without the forced failure.
        service.failure = null;
        // A receiver's token on the service's binder: its code 1 would be initialize.
        assertThrows(SecurityException.class,
                () -> new BundleReceiverProxy(service).onBundle(new Bundle()));
        // The rejected transaction never ran initialize, so nothing was recorded.
        assertNull(service.last);
        // The right token on its own is not enough; 41 is not one of the service's transaction
        // codes, so transact must return false and not run any method.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(
                "com.pelverio.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
        assertFalse(service.transact(41, data, Parcel.obtain(), 0));
    }

    /**
     * Wraps a value so describe can print it back by unwrapping.
     */
    private static IObjectWrapper wrap(String value) {
        return com.pelverio.android.gms.dynamic.ObjectWrapper.wrap(value);
    }

    /**
     * Clearing last lets the next check fail when a call never reached the service.
     */
    private void check(String expected) {
        assertEquals(expected, service.last);
        service.last = null;
    }

    /**
     * Turns one argument into the word the expected strings use. A wrapper is tested first, so it
     * is labelled by its contents even if it is also an interface. An interface is looked up by
     * its binder in names. A Bundle is shown only by its "k" entry, so a Bundle without that key
     * reads "{k=null}". Init params get a fixed label. Everything else, null included, goes
     * through String.valueOf.
     */
    private String describe(Object value) {
        if (value instanceof IObjectWrapper) {
            return String.valueOf(
                    com.pelverio.android.gms.dynamic.ObjectWrapper.unwrap((IObjectWrapper) value));
        } else if (value instanceof IInterface) {
            return names.get(((IInterface) value).asBinder());
        } else if (value instanceof Bundle) {
            return "{k=" + ((Bundle) value).getString("k") + "}";
        } else if (value instanceof AppMeasurementInitParams) {
            return "params";
        }
        return String.valueOf(value);
    }

    /**
     * Service stub whose overrides only record their call; the test reads last and sets failure.
     */
    private final class Recorder extends AppMeasurementDynamiteServiceStub {
        /**
         * Description of the most recent call, or null once check has read it.
         */
        String last;
        /**
         * When non-null, every call throws it instead of recording.
         */
        RuntimeException failure;

        /** Describes the call, then answers each receiver with a bundle naming the call. */
        private void record(String method, Object... args) {
            // Thrown before anything is described or answered, so a failing call sends no bundles
            // back either.
            if (failure != null) {
                throw failure;
            }
            StringBuilder call = new StringBuilder(method);
            for (Object arg : args) {
                call.append(' ').append(describe(arg));
                // Receivers are called back while the call is still running, so answered is filled
                // before the proxy call returns to the test.
                if (arg instanceof IBundleReceiver) {
                    Bundle result = new Bundle();
                    result.putString("call", method);
                    try {
                        ((IBundleReceiver) arg).onBundle(result);
                    } catch (RemoteException e) {
                        // The receiver's RemoteException is not declared by record, so it is
                        // rethrown unchecked and reaches the caller as a failure of the service
                        // call.
                        throw new IllegalStateException(e);
                    }
                }
            }
            last = call.toString();
        }

        /**
         * Every override passes its parameters to record in signature order, so each expected
         * string lists its arguments in that order: "initialize ctx params 1".
         */
        @Override
        public void initialize(IObjectWrapper a, AppMeasurementInitParams b, long c) {
            record("initialize", a, b, c);
        }

        @Override
        public void logEvent(String a, String b, Bundle c, boolean d, boolean e, long f) {
            record("logEvent", a, b, c, d, e, f);
        }

        @Override
        public void logEventAndBundle(String a, String b, Bundle c, IBundleReceiver d, long e) {
            record("logEventAndBundle", a, b, c, d, e);
        }

        @Override
        public void setUserProperty(String a, String b, IObjectWrapper c, boolean d, long e) {
            record("setUserProperty", a, b, c, d, e);
        }

        @Override
        public void getUserProperties(String a, String b, boolean c, IBundleReceiver d) {
            record("getUserProperties", a, b, c, d);
        }

        @Override
        public void getMaxUserProperties(String a, IBundleReceiver b) {
            record("getMaxUserProperties", a, b);
        }

        @Override
        public void setUserId(String a, long b) {
            record("setUserId", a, b);
        }

        @Override
        public void setConditionalUserProperty(Bundle a, long b) {
            record("setConditionalUserProperty", a, b);
        }

        @Override
        public void clearConditionalUserProperty(String a, String b, Bundle c) {
            record("clearConditionalUserProperty", a, b, c);
        }

        @Override
        public void getConditionalUserProperties(String a, String b, IBundleReceiver c) {
            record("getConditionalUserProperties", a, b, c);
        }

        @Override
        public void setMeasurementEnabled(boolean a, long b) {
            record("setMeasurementEnabled", a, b);
        }

        @Override
        public void resetAnalyticsData(long a) {
            record("resetAnalyticsData", a);
        }

        @Override
        public void setMinimumSessionDuration(long a) {
            record("setMinimumSessionDuration", a);
        }

        @Override
        public void setSessionTimeoutDuration(long a) {
            record("setSessionTimeoutDuration", a);
        }

        @Override
        public void setCurrentScreen(IObjectWrapper a, String b, String c, long d) {
            record("setCurrentScreen", a, b, c, d);
        }

        @Override
        public void getCurrentScreenName(IBundleReceiver a) {
            record("getCurrentScreenName", a);
        }

        @Override
        public void getCurrentScreenClass(IBundleReceiver a) {
            record("getCurrentScreenClass", a);
        }

        @Override
        public void setInstanceIdProvider(IStringProvider a) {
            record("setInstanceIdProvider", a);
        }

        @Override
        public void getCachedAppInstanceId(IBundleReceiver a) {
            record("getCachedAppInstanceId", a);
        }

        @Override
        public void getAppInstanceId(IBundleReceiver a) {
            record("getAppInstanceId", a);
        }

        @Override
        public void getGmpAppId(IBundleReceiver a) {
            record("getGmpAppId", a);
        }

        @Override
        public void generateEventId(IBundleReceiver a) {
            record("generateEventId", a);
        }

        @Override
        public void beginAdUnitExposure(String a, long b) {
            record("beginAdUnitExposure", a, b);
        }

        @Override
        public void endAdUnitExposure(String a, long b) {
            record("endAdUnitExposure", a, b);
        }

        @Override
        public void onActivityStarted(IObjectWrapper a, long b) {
            record("onActivityStarted", a, b);
        }

        @Override
        public void onActivityStopped(IObjectWrapper a, long b) {
            record("onActivityStopped", a, b);
        }

        @Override
        public void onActivityCreated(IObjectWrapper a, Bundle b, long c) {
            record("onActivityCreated", a, b, c);
        }

        @Override
        public void onActivityDestroyed(IObjectWrapper a, long b) {
            record("onActivityDestroyed", a, b);
        }

        @Override
        public void onActivityPaused(IObjectWrapper a, long b) {
            record("onActivityPaused", a, b);
        }

        @Override
        public void onActivityResumed(IObjectWrapper a, long b) {
            record("onActivityResumed", a, b);
        }

        @Override
        public void onActivitySaveInstanceState(IObjectWrapper a, IBundleReceiver b, long c) {
            record("onActivitySaveInstanceState", a, b, c);
        }

        @Override
        public void performAction(Bundle a, IBundleReceiver b, long c) {
            record("performAction", a, b, c);
        }

        @Override
        public void logHealthData(int a, String b, IObjectWrapper c, IObjectWrapper d,
                IObjectWrapper e) {
            record("logHealthData", a, b, c, d, e);
        }

        @Override
        public void setEventInterceptor(IEventHandlerProxy a) {
            record("setEventInterceptor", a);
        }

        @Override
        public void registerOnMeasurementEventListener(IEventHandlerProxy a) {
            record("registerOnMeasurementEventListener", a);
        }

        @Override
        public void unregisterOnMeasurementEventListener(IEventHandlerProxy a) {
            record("unregisterOnMeasurementEventListener", a);
        }

        @Override
        public void initForTests(Map a) {
            record("initForTests", a);
        }

        /**
         * The receiver comes before the int here, which gives "getTestFlag receiver 38".
         */
        @Override
        public void getTestFlag(IBundleReceiver a, int b) {
            record("getTestFlag", a, b);
        }

        @Override
        public void setDataCollectionEnabled(boolean a) {
            record("setDataCollectionEnabled", a);
        }

        @Override
        public void isDataCollectionEnabled(IBundleReceiver a) {
            record("isDataCollectionEnabled", a);
        }
    }
}
