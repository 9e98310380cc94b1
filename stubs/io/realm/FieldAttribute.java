/*
 * Stand-in for Realm's attributes of a field added through the schema API.
 */
package io.realm;

public enum FieldAttribute {
    /**
     * Realm also has INDEXED and REQUIRED; this stub has only PRIMARY_KEY.
     */
    PRIMARY_KEY
}
