/*
 * Upgrades the stored Realm schema for Picture and PictureSettings one version at a time. Each
 * block handles exactly one version and bumps oldVersion, so a single call runs every step from
 * the stored version to the latest. A database at version 19, for example, passes through the
 * blocks for 19, 20 and 21. Boxed types such as Integer.class create nullable fields, while the
 * primitive int in the step from 19 creates a required field that is then filled in.
 */
package com.ralrirel.aujicam.common;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class PictureMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Existing Picture rows get thumbnailUrl set explicitly to null.
        if (oldVersion == 0) {
            schema.get("Picture")
                    .addField("thumbnailUrl", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set("thumbnailUrl", null);
                        }
                    });

            oldVersion++;
        }

        // Creates PictureSettings with an Integer primary key id. Every other field is nullable.
        if (oldVersion == 1) {
            schema.create("PictureSettings")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("cropTop", Integer.class)
                    .addField("cropBottom", Integer.class)
                    .addField("cropRight", Integer.class)
                    .addField("cropLeft", Integer.class)
                    .addField("filterIndex", Integer.class)
                    .addField("filterAlpha", Integer.class)
                    .addField("grainIndex", Integer.class)
                    .addField("grainAlpha", Integer.class)
                    .addField("colorFilterIndex", Integer.class)
                    .addField("colorFilterAlpha", Integer.class)
                    .addField("dateStampIndex", Integer.class)
                    .addField("dateStampAtBottom", Boolean.class);

            oldVersion++;
        }

        // Field names, including the plural ones, must stay exactly as written, because Realm
        // matches the stored schema by field name.
        if (oldVersion == 2) {
            schema.get("PictureSettings")
                    .addField("brightnessValue", Integer.class)
                    .addField("contrastValue", Integer.class)
                    .addField("saturationValue", Integer.class)
                    .addField("shadowsValue", Integer.class)
                    .addField("highlightsValues", Integer.class)
                    .addField("noiseValues", Integer.class)
                    .addField("vignetteValues", Integer.class)
                    .addField("effect3d", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 3) {
            schema.get("PictureSettings")
                    .addField("dateStampRotation", Integer.class)
                    .addField("dateStampScale", Float.class);

            oldVersion++;
        }

        // The String ids are added alongside the older integer index fields, which stay in the
        // schema.
        if (oldVersion == 4) {
            schema.get("PictureSettings")
                    .addField("filterId", String.class)
                    .addField("grainId", String.class);

            oldVersion++;
        }

        if (oldVersion == 5) {
            schema.get("Picture")
                    .addField("photoDate", Date.class);

            oldVersion++;
        }

        if (oldVersion == 6) {
            schema.get("PictureSettings")
                    .addField("customDateStamp", Long.class);

            oldVersion++;
        }

        if (oldVersion == 7) {
            schema.get("PictureSettings")
                    .addField("actualCropX", Integer.class)
                    .addField("actualCropY", Integer.class)
                    .addField("actualCropHeight", Integer.class)
                    .addField("actualCropWidth", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 8) {
            schema.get("PictureSettings")
                    .addField("filterNewId", String.class)
                    .addField("lightleakId", String.class)
                    .addField("lightleakAlpha", Integer.class)
                    .addField("rotationDegree", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 9) {
            schema.get("PictureSettings")
                    .addField("category", String.class);

            oldVersion++;
        }

        if (oldVersion == 10) {
            schema.get("PictureSettings")
                    .addField("temperatureValues", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 11) {
            schema.get("PictureSettings")
                    .addField("lightleakRotation", Integer.class)
                    .addField("grainRotation", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 12) {
            schema.get("PictureSettings")
                    .addField("name", String.class);

            oldVersion++;
        }

        if (oldVersion == 13) {
            schema.get("PictureSettings")
                    .addField("effect3dState", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 14) {
            schema.get("Picture")
                    .addField("galleryUrl", String.class);

            oldVersion++;
        }

        if (oldVersion == 15) {
            schema.get("Picture")
                    .addField("redevelop", Boolean.class);

            oldVersion++;
        }

        if (oldVersion == 16) {
            schema.get("PictureSettings")
                    .addField("sharpenValues", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 17) {
            schema.get("PictureSettings")
                    .addField("fineRotationValues", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 18) {
            schema.get("PictureSettings")
                    .addField("mirrorValues", Integer.class);

            oldVersion++;
        }

        if (oldVersion == 19) {
            // int.class makes orderIndex a required field, so every existing row is set
            // explicitly, and each gets Integer.MAX_VALUE.
            RealmObjectSchema objectSchema = schema.get("PictureSettings");
            objectSchema.addField("orderIndex", int.class);
            objectSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setInt("orderIndex", Integer.MAX_VALUE);
                }
            });

            oldVersion++;
        }

        if (oldVersion == 20) {
            RealmObjectSchema objectSchema = schema.get("PictureSettings");
            objectSchema.addField("frameId", String.class);
            objectSchema.addField("frameZoom", Integer.class);
            objectSchema.addField("frameColor", String.class);
            objectSchema.addField("frameFormat", String.class);

            oldVersion++;
        }

        // This last step leaves oldVersion unchanged and brings the schema to version 22, which
        // RealmManager declares. Adding a step means adding an increment here, a new block after
        // this one, and a higher schema version in RealmManager.
        if (oldVersion == 21) {
            RealmObjectSchema objectSchema = schema.get("PictureSettings");
            objectSchema.addField("dateSideMargin", Float.class);
            objectSchema.addField("dateBottomMargin", Float.class);
        }
    }

    @Override
    public boolean equals(Object o) {
        // All instances compare equal, so configurations built with separate PictureMigration
        // objects still match when Realm compares them.
        return o instanceof PictureMigration;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with the type-only equals.
        return 37;
    }
}
