/*
 * Stand-in for Realm's DynamicRealm: a Realm file seen through its stored schema, with no model
 * classes. A migration gets one; a test can also open one to write a file as an older version of
 * the app left it.
 */
package io.realm;

public final class DynamicRealm {

    private final RealmStore store;
    private boolean inTransaction;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    /** Opens the file as it is stored, without migrating it; a new file gets the configuration's version. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(RealmStore.acquire(Realm.fileOf(configuration), configuration.getSchemaVersion()));
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    /**
     * Realm refuses a second beginTransaction on an instance already in one; this stub does not
     * check.
     */
    public void beginTransaction() {
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            synchronized (store) {
                store.changeCount++;
                store.save();
            }
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    /** Adds an object of the stored class with this primary key; its other fields hold their defaults. */
    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        // Realm's createObject throws IllegalStateException outside a write transaction; this stub
        // adds the row whether or not one is open.
        RealmStore.Table table = getSchema().get(className).table;
        if (table.modelClass != null) {
            throw new IllegalStateException("Class '" + className + "' is in use by a typed Realm.");
        }
        java.util.HashMap<String, Object> row = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, RealmStore.Column> e : table.columns.entrySet()) {
            row.put(e.getKey(), e.getValue().required ? RealmStore.defaultValue(e.getValue().type) : null);
        }
        DynamicRealmObject object = new DynamicRealmObject(table, row);
        object.set(table.primaryKey(), primaryKeyValue);
        table.rows.add(row);
        return object;
    }

    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store.writeLock.unlock();
        }
        store.release();
    }
}
