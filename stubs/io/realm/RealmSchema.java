/*
 * Stand-in for Realm's schema of a Realm file: its stored classes by name.
 */
package io.realm;

public final class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The stored class of that name, or null when there is none. */
    public RealmObjectSchema get(String className) {
        synchronized (store) {
            RealmStore.Table table = store.tables.get(className);
            return table == null ? null : new RealmObjectSchema(store, table);
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            if (store.tables.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmStore.Table table = new RealmStore.Table(className);
            store.tables.put(className, table);
            return new RealmObjectSchema(store, table);
        }
    }
}
