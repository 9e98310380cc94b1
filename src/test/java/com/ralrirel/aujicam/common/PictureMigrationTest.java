/*
 * Builds databases in the layouts earlier releases left on disk, using the schema-level
 * DynamicRealm API at a chosen schema version. It then opens the default Realm the way the app
 * does, so the app's migration runs, and reads the rows back through RealmManager. Each test
 * writes and closes the old file before the typed instance opens it, because the migration runs
 * only when a file at a lower version is opened. closeAndReopen then opens the migrated file a
 * second time.
 */
package com.ralrirel.aujicam.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrirel.aujicam.main.KujiApplication;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An old database, written as an earlier version of the app left it, is opened the way the app
 * opens it (RealmManager.init in KujiApplication, then the default instance).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KujiApplication.class)
public class PictureMigrationTest {

    /**
     * Only the schema version is set. DynamicRealm needs no model classes, so it can write tables
     * and columns the current model no longer has.
     */
    private static DynamicRealm oldDatabase(long version) {
        return DynamicRealm.getInstance(new RealmConfiguration.Builder().schemaVersion(version).build());
    }

    private static RealmObjectSchema firstPictureSchema(RealmSchema schema) {
        // The oldest Picture table: a Long primary key and four columns. The second test builds
        // its later layout on top of this one by adding thumbnailUrl.
        return schema.create("Picture")
                .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                .addField("url", String.class)
                .addField("urlNoFilter", String.class)
                .addField("creationDate", Date.class)
                .addField("lastModified", Date.class);
    }

    private static void closeAndReopen(RealmManager realm) {
        realm.close();
        // A second opening finds version 22 and migrates nothing.
        new RealmManager(Realm.getDefaultInstance()).close();
    }

    @Test
    public void firstVersionMigratesTo22() {
        // Version 0 holds only the first Picture table, so every migration step from the start has
        // to run.
        DynamicRealm old = oldDatabase(0);
        old.beginTransaction();
        firstPictureSchema(old.getSchema());
        // A table with a primary key takes no row without one, so the key is given to
        // createObject. lastModified is left null.
        DynamicRealmObject row = old.createObject("Picture", 1234567890L);
        row.set("url", "/priv/AUJICAM_1_developed.jpg");
        row.set("urlNoFilter", "/ext/AUJICAM_1.jpg");
        row.set("creationDate", new Date(1000L));
        old.commitTransaction();
        old.close();

        // Opening the default instance runs the migration. The old paths must come back unchanged,
        // and the later columns thumbnailUrl and publicUrl must be empty.
        RealmManager realm = new RealmManager(Realm.getDefaultInstance());
        Photo photo = realm.findPicture(1234567890L);
        assertEquals("/priv/AUJICAM_1_developed.jpg", photo.getUrl());
        assertEquals("/ext/AUJICAM_1.jpg", photo.getUrlNoFilter());
        assertNull(photo.getThumbnailUrl());
        assertNull(photo.getPublicUrl());
        // The version-0 file had no settings table, so saving a settings row keyed by the photo id
        // checks that the migrated file accepts one.
        PhotoEdit settings = new PhotoEdit(true);
        settings.setTimestamp(1234567890L);
        realm.saveSettings(settings);
        closeAndReopen(realm);
    }

    @Test
    public void storedSettingsKeepTheirValuesAndGoLastInTheRecipeOrder() {
        // Version 2 layout: Picture gains thumbnailUrl, and PictureSettings has an Integer key
        // plus one Integer column per setting.
        DynamicRealm old = oldDatabase(2);
        old.beginTransaction();
        RealmSchema schema = old.getSchema();
        firstPictureSchema(schema).addField("thumbnailUrl", String.class);
        RealmObjectSchema settings = schema.create("PictureSettings").addField("id", Integer.class, FieldAttribute.PRIMARY_KEY);
        for (String field : new String[]{"cropTop", "cropBottom", "cropRight", "cropLeft", "filterIndex", "filterAlpha",
                "grainIndex", "grainAlpha", "colorFilterIndex", "colorFilterAlpha", "dateStampIndex"}) {
            settings.addField(field, Integer.class);
        }
        settings.addField("dateStampAtBottom", Boolean.class);
        // A negative key, as recipes have. Only two columns are set and the rest stay null.
        DynamicRealmObject row = old.createObject("PictureSettings", -5000L);
        row.set("filterIndex", 3);
        row.set("grainAlpha", 40);
        old.commitTransaction();
        old.close();

        RealmManager realm = new RealmManager(Realm.getDefaultInstance());
        PhotoEdit recipe = realm.findSettings(-5000L);
        // The stored grainAlpha of 40 is read back as the overlay alpha, so the migration carries
        // the value into its new column.
        assertEquals(3, recipe.getFilterIndex().intValue());
        assertEquals(40, recipe.getOverlayAlpha().intValue());
        // A row that existed before ordering gets Integer.MAX_VALUE. Under an ascending sort it
        // therefore follows every recipe with a real position. brightness has no stored value and
        // reads as null.
        assertEquals(Integer.MAX_VALUE, recipe.realmGet$revision());
        assertNull(recipe.getBrightness());
        closeAndReopen(realm);
    }
}
