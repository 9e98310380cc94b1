/*
 * Exercises RealmManager on the app's default Realm in the ways the camera, processing and recipe
 * dialogs use it. Photos are inserted, found and deleted by id, and edits are saved keyed by their
 * photo's id. Recipes are stored under negative ids and listed by order index. Every manager
 * handed out by open() is recorded and closed after the test, so a failing assertion leaves no
 * instance open. Tests that reopen check that the data outlived the first instance.
 */
package com.ralrirel.aujicam.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrirel.aujicam.main.KujiApplication;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = KujiApplication.class)
public class RealmManagerTest {

    /**
     * Every instance handed out by open(), in order; closeAll walks this list after each test.
     */
    private final List<RealmManager> opened = new ArrayList<>();

    /** As MainActivity opens it, on the default configuration RealmManager.init set. */
    private RealmManager open() {
        RealmManager manager = new RealmManager(Realm.getDefaultInstance());
        opened.add(manager);
        return manager;
    }

    @After
    public void closeAll() {
        for (RealmManager manager : opened) {
            // Some tests close their instance themselves, and isOpen keeps those from being closed
            // a second time.
            if (manager.isOpen()) manager.close();
        }
    }

    @Test
    public void capturedPhotoAndItsFirstSavedEditAreReadBackByANewInstance() {
        RealmManager realm = open();
        // On an empty database nextId gives 1234567890, as the ids test asserts.
        Long id = realm.nextId();
        Date taken = new Date(1500000000000L);
        realm.insertPicture(new Photo(id, "/ext/AUJICAM_1.jpg", "/priv/AUJICAM_1_developed.jpg", "/priv/thumb/AUJICAM_1_cover_developed.jpg", taken));

        // ProcessingFragment's first save: a fresh row keyed by the photo id, filled by exportTo.
        PhotoEdit edit = new PhotoEdit(true);
        edit.setFilterIndex(0);
        edit.setFilterAlpha(70);
        edit.setOverlayIndex(0);
        edit.setBrightness(20);
        // saved starts empty. The timestamp set on it becomes its primary key, and exportTo copies
        // the working edit's values into it before it is stored.
        PhotoEdit saved = new PhotoEdit();
        saved.setTimestamp(id);
        edit.exportTo(null, saved);
        realm.saveSettings(saved);
        realm.close();

        // A new instance on the same default configuration, so the reads come from the stored
        // file.
        RealmManager reopened = open();
        Photo photo = reopened.findPicture(id);
        assertEquals("/ext/AUJICAM_1.jpg", photo.getUrlNoFilter());
        assertEquals("/priv/AUJICAM_1_developed.jpg", photo.getUrl());
        assertEquals("/priv/thumb/AUJICAM_1_cover_developed.jpg", photo.getThumbnailUrl());
        assertNotNull(photo.getCreationDate());
        // The constructor received only a creation date, and no step here sets lastModified, so it
        // stays null.
        assertNull(photo.getLastModified());

        // ProcessingFragment.loadSettings copies the stored row into its working edit.
        PhotoEdit loaded = new PhotoEdit(true);
        // copyFrom fills the working edit from the stored row. hasFilter and hasOverlay are true
        // even though both indexes are 0, so index 0 counts as set.
        loaded.copyFrom(reopened.findSettings(id));
        assertTrue(loaded.hasFilter());
        assertEquals(0, loaded.getFilterIndex().intValue());
        assertEquals(70, loaded.getFilterAlpha().intValue());
        assertTrue(loaded.hasOverlay());
        assertEquals(20, loaded.getBrightness().intValue());
    }

    @Test
    public void idsAreHandedOutInOrderFromTheLargestStored() {
        RealmManager realm = open();
        // The next id is one past the largest stored. An empty table gives 1234567890; after
        // 1234567895 is inserted it gives 1234567896. Calling nextId twice without an insert
        // between returns the same id, and inserting with it moves the next one to 1234567897.
        assertEquals(1234567890L, realm.nextId().longValue());
        realm.insertPicture(new Photo(1234567895L, "/a.jpg", "/b.jpg", "/c.jpg", null));
        assertEquals(1234567896L, realm.nextId().longValue());
        realm.insertPicture(new Photo(realm.nextId(), "/a.jpg", "/b.jpg", "/c.jpg", null));
        assertEquals(1234567897L, realm.nextId().longValue());
    }

    @Test
    public void photoIsDeletedByIdAndAnUnknownIdChangesNothing() {
        RealmManager realm = open();
        realm.insertPicture(new Photo(1234567890L, "/a.jpg", "/b.jpg", "/c.jpg", null));
        // The id 42 matches no row, and the call leaves the stored photo in place.
        realm.deletePictureById(42L);
        assertNotNull(realm.findPicture(1234567890L));
        realm.deletePictureById(1234567890L);
        assertNull(realm.findPicture(1234567890L));
    }

    /** As DialogHelper.createRecipe stores one. */
    private static void createRecipe(RealmManager realm, PhotoEdit current, String name, long id) {
        // The recipe is copied from the current edit and then reset, so only its name and its
        // negative key are set.
        PhotoEdit recipe = new PhotoEdit(current, true);
        recipe.resetAll();
        recipe.setFilterId(name);
        recipe.setTimestamp(id);
        realm.saveSettings(recipe);
    }

    /** The recipe list as DialogHelper and FilterHelper query it. */
    private static RealmResults<PhotoEdit> recipes(RealmManager realm) {
        // Recipes are the rows with negative ids, so settings keyed by positive photo ids are left
        // out. Rows with an equal order index fall back to id order, which puts -2000 (A) before
        // -1000 (B).
        return realm.getRealm().where(PhotoEdit.class).lessThan("id", 0)
                .findAllSorted(new String[]{"orderIndex", "id"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
    }

    private static List<String> names(RealmResults<PhotoEdit> results) {
        List<String> names = new ArrayList<>();
        for (PhotoEdit recipe : results) names.add(recipe.getFilterId());
        return names;
    }

    @Test
    public void recipesAreListedInOrderReorderedRenamedAndDeleted() {
        RealmManager realm = open();
        PhotoEdit current = new PhotoEdit(true);
        PhotoEdit photoSettings = new PhotoEdit(true);
        photoSettings.setTimestamp(1234567890L);
        // A positive-id settings row. It must never appear in the recipe list and must survive the
        // recipe deletions.
        realm.saveSettings(photoSettings);
        createRecipe(realm, current, "A", -2000L);
        createRecipe(realm, current, "B", -1000L);

        // RealmResults is live, so after each transaction this same object shows the new order
        // without being queried again.
        final RealmResults<PhotoEdit> results = recipes(realm);
        assertEquals(Arrays.asList("A", "B"), names(results));

        // showRealmOrderDialog's Save: each recipe takes its position in the new order.
        final List<Long> ids = Arrays.asList(-1000L, -2000L);
        realm.executeTransaction(new VoidCallback() {
            @Override
            public void invoke() {
                for (PhotoEdit item : results) {
                    // Each recipe's order index becomes its position in ids: -1000 gets 0 and
                    // -2000 gets 1, so B sorts before A.
                    item.setRevision(ids.indexOf(item.getTimestamp()));
                }
            }
        });
        assertEquals(Arrays.asList("B", "A"), names(results));

        // Rename and delete, as the recipe options dialog does them.
        final PhotoEdit renamed = realm.findSettings(-2000L);
        realm.executeTransaction(new VoidCallback() {
            @Override
            public void invoke() {
                // A managed object can be changed only inside a write transaction, even for a
                // one-field rename.
                renamed.setFilterId("C");
            }
        });
        final PhotoEdit deleted = realm.findSettings(-1000L);
        realm.executeTransaction(new VoidCallback() {
            @Override
            public void invoke() {
                deleted.deleteFromRealm();
            }
        });
        realm.close();

        RealmManager reopened = open();
        // After reopening, only the renamed recipe remains, and the photo's own settings row is
        // untouched.
        assertEquals(Arrays.asList("C"), names(recipes(reopened)));
        assertNotNull(reopened.findSettings(1234567890L));
    }
}
