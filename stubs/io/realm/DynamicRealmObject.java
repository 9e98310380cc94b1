/*
 * Stand-in for Realm's DynamicRealmObject: one stored object read and written by field name.
 */
package io.realm;

import java.util.Map;

public final class DynamicRealmObject {

    private final RealmStore.Table table;
    private final Map<String, Object> values;

    DynamicRealmObject(RealmStore.Table table, Map<String, Object> values) {
        this.table = table;
        this.values = values;
    }

    /** Sets a field; a value of the wrong type, or null in a required field, is refused. */
    public void set(String fieldName, Object value) {
        RealmStore.Column column = table.columns.get(fieldName);
        if (column == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '" + table.name + "'.");
        }
        // Realm's own set first parses a String given for a non-string field; this stub refuses it
        // as a wrong type.
        if (value == null ? column.required : !column.type.equals(RealmStore.typeOf(value.getClass()))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is " + column + ", not " + (value == null ? "null" : value.getClass().getSimpleName()) + ".");
        }
        values.put(fieldName, RealmStore.normalize(column.type, value));
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }
}
