/*
 * Stand-in for Realm's listener told, on the thread that added it, that a commit changed the
 * results it listens to.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
