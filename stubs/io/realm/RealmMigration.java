/*
 * Stand-in for Realm's migration: it brings a Realm file stored at an older schema version up to
 * the version of the configuration that opens it.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
