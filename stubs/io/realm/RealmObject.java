/*
 * Stand-in for Realm's RealmObject, the base of the stored model classes.
 */
package io.realm;

public abstract class RealmObject {

    /** The store this object is a row of; null while the object is not stored. */
    transient RealmStore store;

    /** Removes this object's row. */
    public final void deleteFromRealm() {
        // Realm also throws when no write transaction is open; this stub does not check for one.
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        synchronized (store) {
            RealmStore.Table table = store.bind(getClass());
            if (!table.rows.remove(this)) {
                throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            }
            store.changeCount++;
        }
        store = null;
    }
}
