/*
 * Stand-in for Realm's query results. They are live: each read runs the query again when the Realm
 * file changed since the last read. Iterating walks a snapshot, so the loop may write to the objects
 * it visits (even change their sort keys) or to the table.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final String[] sortFields;
    private final Sort[] sortOrders;
    private List<E> objects;
    private int seenChangeCount;

    RealmResults(Realm realm, RealmQuery<E> query, String[] sortFields, Sort[] sortOrders) {
        this.realm = realm;
        this.query = query;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
        objects = query.run(sortFields, sortOrders);
        seenChangeCount = realm.store.changeCount;
    }

    private synchronized List<E> current() {
        if (seenChangeCount != realm.store.changeCount && !realm.isClosed()) {
            objects = query.run(sortFields, sortOrders);
            seenChangeCount = realm.store.changeCount;
        }
        return objects;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(current()).iterator();
    }

    /** Called on this thread (it needs a Looper) after each commit to the Realm file. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        realm.store.addListener(this, listener, new Handler(looper));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.removeListener(this, listener);
    }
}
