/*
 * Stand-in for Realm's query on one model class. Integer and long values compare as one number
 * type, as in Realm.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> columns = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        // Realm also checks that the field's type fits the value and throws
        // IllegalArgumentException on a mismatch; this stub checks only that the field exists, so
        // a mismatched number condition fails with a ClassCastException and a mismatched Boolean
        // simply never matches.
        if (!table().columns.containsKey(fieldName)) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + table().name + "'.");
        }
        columns.add(fieldName);
        conditions.add(condition);
        return this;
    }

    private RealmStore.Table table() {
        return realm.store.bind(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, final Long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object stored) {
                return value == null ? stored == null : stored != null && ((Number) stored).longValue() == value;
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object stored) {
                return value == null ? stored == null : value.equals(stored);
            }
        });
    }

    public RealmQuery<E> lessThan(String fieldName, final int value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object stored) {
                return stored != null && ((Number) stored).longValue() < value;
            }
        });
    }

    /** The objects that match, in the given order; an empty sort keeps the stored order. */
    @SuppressWarnings("unchecked")
    List<E> run(final String[] sortFields, final Sort[] sortOrders) {
        synchronized (realm.store) {
            final RealmStore.Table table = table();
            List<E> found = new ArrayList<>();
            for (Object row : table.rows) {
                boolean match = true;
                for (int i = 0; i < conditions.size() && match; i++) {
                    match = conditions.get(i).matches(table.get(row, columns.get(i)));
                }
                if (match) found.add((E) row);
            }
            for (String field : sortFields) {
                if (!table.columns.containsKey(field)) {
                    throw new IllegalArgumentException("Invalid sort: field '" + field + "' not found in class '" + table.name + "'.");
                }
            }
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.length; i++) {
                        Comparable<Object> x = (Comparable<Object>) table.get(a, sortFields[i]);
                        Object y = table.get(b, sortFields[i]);
                        // Null sorts first in ascending order.
                        int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                        if (c != 0) return sortOrders[i] == Sort.DESCENDING ? -c : c;
                    }
                    return 0;
                }
            });
            return found;
        }
    }

    public E findFirst() {
        List<E> found = run(new String[0], new Sort[0]);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, new String[0], new Sort[0]);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        return new RealmResults<>(realm, this, fieldNames.clone(), sortOrders.clone());
    }

    /** The largest value of a number field, or null when no object matches. */
    public Number max(String fieldName) {
        synchronized (realm.store) {
            RealmStore.Table table = table();
            Number max = null;
            for (E object : run(new String[0], new Sort[0])) {
                Number value = (Number) table.get(object, fieldName);
                if (value != null && (max == null || value.doubleValue() > max.doubleValue())) max = value;
            }
            return max;
        }
    }
}
