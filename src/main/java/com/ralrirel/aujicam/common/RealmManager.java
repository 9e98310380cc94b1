/*
 * Wraps one Realm instance with queries and write transactions for photos and their edit settings.
 * init must run first. init and openNewInstance share a lazily built static configuration at
 * schema version 22 with PictureMigration, whose steps must reach that version. Each write opens
 * and commits its own transaction on the wrapped instance.
 */
package com.ralrirel.aujicam.common;

import android.content.Context;

import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmManager {

    private Realm realm;

    private static RealmConfiguration realmConfig;

    public static void init(Context context) {
        Realm.init(context);
        Realm.setDefaultConfiguration(getConfig());
    }

    public RealmManager openNewInstance() {
        return new RealmManager(Realm.getInstance(getConfig()));
    }

    /**
     * Built once and cached in the static field. The schema version must equal the version
     * PictureMigration's last step reaches.
     */
    private static RealmConfiguration getConfig() {
        if (realmConfig == null)
            realmConfig = new RealmConfiguration.Builder()
                    .schemaVersion(22)
                    .migration(new PictureMigration())
                    .build();

        return realmConfig;
    }

    public RealmManager(Realm realm) {
        this.realm = realm;
    }

    public RealmResults<Photo> queryPictures() {
        // Returns photos newest first by creationDate. The results stay live and need the wrapped
        // Realm to be open.
        return realm.where(Photo.class)
                .findAllSorted("creationDate", Sort.DESCENDING);
    }

    public void close(){
        realm.close();
    }

    public void insertPicture(Photo picture) {
        realm.beginTransaction();
        picture = realm.copyToRealmOrUpdate(picture);
        realm.commitTransaction();
    }

    public void saveSettings(PhotoEdit settings){
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
    }

    public void savePicture(Photo picture) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(picture);
        realm.commitTransaction();
    }

    /**
     * Every write made inside the callback commits together in one transaction.
     */
    public void executeTransaction(VoidCallback callback){
        realm.beginTransaction();
        callback.invoke();
        realm.commitTransaction();
    }

    public void deletePictureById(Long id){
        // An unknown id does nothing, and no transaction is opened.
        Photo picture = realm.where(Photo.class)
                .equalTo("id", id)
                .findFirst();

        if (picture != null){
            realm.beginTransaction();
            picture.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * A new id is the current maximum plus one, or 1234567890 when no photo exists. The
     * synchronization covers only calls on this manager object.
     */
    public synchronized Long nextId() {
        Number id = realm.where(Photo.class).max("id");
        return id == null ? 1234567890L : id.longValue() + 1;
    }

    public boolean isOpen() {
        return !realm.isClosed();
    }

    public void reconnect(){
        // Uses the cached configuration, so init or openNewInstance must already have built it.
        realm = Realm.getInstance(realmConfig);
    }

    public Realm getRealm() {
        return realm;
    }

    public Photo findPicture(Long id){
        return realm.where(Photo.class)
                .equalTo("id", id)
                .findFirst();
    }

    public PhotoEdit findSettings(Long id){
        return realm.where(PhotoEdit.class)
                .equalTo("id", id)
                .findFirst();
    }

}
