/*
 * Stand-in for Realm's ordered collection of stored objects (what RealmResults is).
 */
package io.realm;

import java.util.List;

/**
 * Realm's interface adds first, last, sort and delete methods; this stub adds none.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
