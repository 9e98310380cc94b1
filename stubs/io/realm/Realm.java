/*
 * Stand-in for Realm (the object database, not served here): an instance of a Realm file, with
 * queries, write transactions and copyToRealmOrUpdate. Storage: RealmStore.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public final class Realm {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        // Realm's init also makes a default configuration the default one; this stub sets none, so
        // getDefaultInstance throws until setDefaultConfiguration is called.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized File fileOf(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return new File(applicationContext.getFilesDir(), configuration.getRealmFileName());
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        // Realm refuses a null configuration with IllegalArgumentException; this stub stores it.
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** How many instances of the configuration's file are open now, on any thread. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return RealmStore.instancesOf(fileOf(configuration));
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /**
     * Opens the file. One stored at an older schema version is first brought to the
     * configuration's version by its migration.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.acquire(fileOf(configuration), configuration.getSchemaVersion());
        store.writeLock.lock();
        try {
            if (store.version > configuration.getSchemaVersion()) {
                store.release();
                throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                        + " is less than last set version " + store.version + ".");
            }
            if (store.version < configuration.getSchemaVersion()) {
                if (configuration.getMigration() == null) {
                    store.release();
                    // Realm throws RealmMigrationNeededException here; this stub throws
                    // IllegalStateException.
                    throw new IllegalStateException("Migration is required: schema version " + store.version
                            + " is older than " + configuration.getSchemaVersion() + " and no migration is set.");
                }
                try {
                    configuration.getMigration().migrate(new DynamicRealm(store), store.version, configuration.getSchemaVersion());
                } catch (RuntimeException e) {
                    store.revert();
                    store.release();
                    throw e;
                }
                store.version = configuration.getSchemaVersion();
                store.changeCount++;
                store.save();
            }
        } finally {
            store.writeLock.unlock();
        }
        // Realm hands back its cached instance on a thread that already has one open, and refuses
        // use from another thread; this stub makes a new instance each call and ties none to a
        // thread.
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkTransaction();
        try {
            synchronized (store) {
                store.changeCount++;
                store.save();
            }
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
        store.notifyListeners();
    }

    /**
     * Public in Realm; package-private in this stub.
     */
    void cancelTransaction() {
        checkTransaction();
        try {
            store.revert();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    /** Runs the transaction and commits it; if it throws, what it changed is thrown away. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores a copy of the object, replacing the stored object of the same primary key, and
     * returns the stored one. The object given stays as it was.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkTransaction();
        // Realm refuses a null object with IllegalArgumentException; here a null object fails with
        // a NullPointerException.
        if (object.store == store) {
            return object;
        }
        synchronized (store) {
            RealmStore.Table table = store.bind(object.getClass());
            String key = table.primaryKey();
            if (key == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
            }
            Object id = table.get(object, key);
            Object target = null;
            for (Object row : table.rows) {
                Object rowId = table.get(row, key);
                if (id == null ? rowId == null : id.equals(rowId)) {
                    target = row;
                    break;
                }
            }
            if (target == null) {
                target = RealmStore.newObject(object.getClass());
                ((RealmObject) target).store = store;
                table.rows.add(target);
            }
            for (String column : table.columns.keySet()) {
                table.set(target, column, table.get(object, column));
            }
            store.changeCount++;
            @SuppressWarnings("unchecked")
            E stored = (E) target;
            return stored;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) return;
        if (inTransaction) cancelTransaction();
        closed = true;
        store.release();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
