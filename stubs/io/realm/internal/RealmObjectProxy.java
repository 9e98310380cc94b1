/*
 * Stand-in for Realm's generated proxy interface. Realm's bytecode transformer makes each model
 * constructor call realm$injectObjectContext() when the object is a proxy; the app's model classes
 * carry that call. No object of this stand-in is a proxy.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
