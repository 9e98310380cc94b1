/*
 * Stand-in for Realm's schema of one stored class: adding fields and visiting every stored object.
 * A boxed type makes a field nullable, a primitive one required; objects already stored get null,
 * or the type's default value when the field is required.
 */
package io.realm;

import java.util.Map;

public final class RealmObjectSchema {

    private final RealmStore store;
    final RealmStore.Table table;

    RealmObjectSchema(RealmStore store, RealmStore.Table table) {
        this.store = store;
        this.table = table;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        synchronized (store) {
            if (table.modelClass != null) {
                // Realm's schema of a typed Realm is immutable and throws
                // UnsupportedOperationException on change; this stub throws IllegalStateException
                // instead.
                throw new IllegalStateException("Class '" + table.name + "' is in use by a typed Realm.");
            }
            if (table.columns.containsKey(fieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + fieldName);
            }
            boolean primaryKey = false;
            for (FieldAttribute attribute : attributes) {
                if (attribute == FieldAttribute.PRIMARY_KEY) primaryKey = true;
            }
            if (primaryKey && table.primaryKey() != null) {
                throw new IllegalStateException("A primary key is already defined in '" + table.name + "'");
            }
            RealmStore.Column column = new RealmStore.Column(RealmStore.typeOf(fieldType), fieldType.isPrimitive(), primaryKey);
            table.columns.put(fieldName, column);
            for (Object row : table.rows) {
                @SuppressWarnings("unchecked")
                Map<String, Object> values = (Map<String, Object>) row;
                values.put(fieldName, column.required ? RealmStore.defaultValue(column.type) : null);
            }
            return this;
        }
    }

    /** Calls the function on every object of this class. */
    public RealmObjectSchema transform(Function function) {
        synchronized (store) {
            for (Object row : table.rows) {
                @SuppressWarnings("unchecked")
                Map<String, Object> values = (Map<String, Object>) row;
                function.apply(new DynamicRealmObject(table, values));
            }
            return this;
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
