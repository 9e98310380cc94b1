/*
 * Runs the develop paths on blank 400 by 300 bitmaps and checks what each decides. renderPhotoAt
 * builds settings from the camera preferences, or from a chosen recipe, and stores them in Realm
 * under the given id. renderPhoto takes an edit and fills in the turn from a per-camera history.
 * stamp() finds lit pixels, which on a blank render can only come from the date stamp. Each test
 * sets the static PreferenceStore values it relies on.
 */
package com.ralrirel.aujicam.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.main.FilterHelper;
import com.ralrirel.aujicam.main.KujiApplication;
import com.ralrirel.aujicam.main.PreferenceStore;
import com.ralrirel.aujicam.model.PhotoEdit;

import io.realm.Realm;

import java.util.Date;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A photo developed as the camera (FilterHelper.renderPhotoAt), the picture screen's redevelopment
 * and the editor's save (FilterHelper.renderPhoto) develop it. GL draws nothing here, so the
 * captured frame is blank; what is checked is everything around the draw: the settings built and
 * stored, the size of the frame the renderer is given, and the date stamp drawn onto the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = KujiApplication.class, shadows = ShadowPixelBuffer.class, instrumentedPackages = ShadowPixelBuffer.PACKAGE)
public class PhotoRenderTest {


    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One Realm instance per test object, wrapped for the find and save calls and closed after
     * each test.
     */
    private final RealmManager realm = new RealmManager(Realm.getDefaultInstance());

    @After
    public void close() {
        realm.close();
    }

    private static Bitmap photo() {
        // A 4:3 landscape picture; a new ARGB_8888 bitmap starts with every pixel at zero.
        return Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    }

    /** The bounds of the pixels the date stamp lit on the blank frame, or null if none. */
    private static Rect stamp(Bitmap bitmap) {
        // Masking with 0xffffff drops alpha, so only a pixel with some colour counts. The
        // rectangle starts at the first such pixel and grows to take in each later one.
        Rect lit = null;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if ((bitmap.getPixel(x, y) & 0xffffff) != 0) {
                    if (lit == null) lit = new Rect(x, y, x + 1, y + 1);
                    else lit.union(x, y);
                }
        return lit;
    }

    @Test
    public void theCameraDevelopsAPhotoWithItsSettingsAndStoresThem() {
        PreferenceStore.setDefaultFilterId("KD");
        PreferenceStore.setLightLeakEnabled(true);
        PreferenceStore.setDustEffectEnabled(true);
        PreferenceStore.set3dEffectEnabled(true);
        PreferenceStore.setTimeStampActive(true);
        // Aspect 2 is the square choice, the same one the gallery test's camera setup uses.
        PreferenceStore.setCameraAspect(2);

        // The third argument is the photo's turn in degrees (90 later swaps the sides); 7L is the
        // id the settings are stored under.
        Bitmap developed = FilterHelper.renderPhotoAt(context, photo(), 0, 0, new Date(), realm, 7L, null, false, "_BACK", false);

        PhotoEdit stored = realm.findSettings(7L);
        assertEquals("KD", stored.getLeakKey());
        // The default filter's code is stored as the leak key, and its position in the filters
        // table as the filter index.
        assertEquals(FilterHelper.indexOfNameInArray(FilterHelper.filters, "KD"), stored.getFilterIndex().intValue());
        int leak = FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, stored.getLightLeakKey());
        // A random light leak comes from the first 81 entries of lightFilters, indexes 0 to 80.
        assertTrue(leak >= 0 && leak <= 80);
        // a random dust of the first six at half strength, and no colour filter
        assertTrue(stored.getOverlayIndex() >= 0 && stored.getOverlayIndex() <= 5);
        assertEquals(50, stored.getOverlayAlpha().intValue());
        assertEquals(-1, stored.getCropMode().intValue());
        assertEquals(20, stored.getBlur().intValue());
        // With the stamp on, straighten holds the date resource for the default filter; with the
        // stamp off it is -1.
        assertEquals(FilterHelper.dateResourceFor(PreferenceStore.getDefaultFilterIndex()), stored.getStraighten().intValue());
        // a picture taken now is stamped with today's date and the year the user chose
        assertNull(stored.getDate());
        // the square is cut from the middle of the 4:3 picture
        assertArrayEquals(new int[]{50, 0, 300, 300}, new int[]{stored.getAuxA(), stored.getAuxB(), stored.getAuxD(), stored.getAuxC()});
        // Worked: the square's side is the shorter 300, and (400 - 300) / 2 = 50 is its left edge,
        // with 0 at the top. The array lists A, B, D, C as left, top, width and height; the crop
        // test's 100, 50, 200, 150 giving a 200 by 150 result shows this order.
        assertEquals(300, developed.getWidth());
        assertEquals(300, developed.getHeight());
        assertNotNull(stamp(developed));

        // what the user turned off stays off
        PreferenceStore.setLightLeakEnabled(false);
        PreferenceStore.setDustEffectEnabled(false);
        PreferenceStore.setTimeStampActive(false);
        PreferenceStore.setCameraAspect(0);
        // A turn of 90 with aspect 0 (no crop) gives the 400 by 300 picture upright, at 300 by
        // 400.
        developed = FilterHelper.renderPhotoAt(context, photo(), 90, 1, new Date(), realm, 8L, null, false, "_BACK", false);
        stored = realm.findSettings(8L);
        assertNull(stored.getLightLeakKey());
        assertEquals(-1, stored.getOverlayIndex().intValue());
        assertEquals(-1, stored.getStraighten().intValue());
        // Without a crop the crop fields stay unset.
        assertNull(stored.getAuxA());
        assertEquals(300, developed.getWidth());
        assertEquals(400, developed.getHeight());
        assertNull(stamp(developed));
    }

    @Test
    public void aRedevelopedPictureKeepsItsOwnDate() {
        Date taken = new Date(1262304000000L);
        // The shorter overload. A date other than now is kept in the settings, unlike the null
        // stored for the capture above.
        FilterHelper.renderPhotoAt(context, photo(), 0, 0, taken, realm, 9L);
        assertEquals(taken.getTime(), realm.findSettings(9L).getDate().getTimeInMillis());
    }

    @Test
    public void aRecipeChosenForTheCameraReplacesTheBuiltSettings() {
        KujiApplication app = (KujiApplication) context;
        app.billingClient.addOwnedSkuForTest("premium");
        app.checkPurchases2();
        PhotoEdit recipe = new PhotoEdit(true);
        // The timestamp is the recipe's id; setCameraMacros picks the recipe for the camera by
        // that id.
        recipe.setTimestamp(-10001L);
        recipe.setLeakKey("BW1");
        recipe.setFilterIndex(FilterHelper.indexOfNameInArray(FilterHelper.filters, "BW1"));
        recipe.setBrightness(30);
        recipe.setRotation(180);
        realm.saveSettings(recipe);
        PreferenceStore.setCameraMacros(-10001L);
        PreferenceStore.setLightLeakEnabled(true);

        FilterHelper.renderPhotoAt(context, photo(), 90, 0, new Date(), realm, 10L, null, false, "_BACK", false);
        PhotoEdit stored = realm.findSettings(10L);
        assertEquals("BW1", stored.getLeakKey());
        assertEquals(30, stored.getBrightness().intValue());
        // the recipe has no light leak, so the camera's random one is added; the photo's own turn wins
        assertTrue(FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, stored.getLightLeakKey()) >= 0);
        assertEquals(90, stored.getRotation().intValue());

        // a recipe deleted in the editor while the camera still has it chosen leaves the camera's own settings
        PreferenceStore.setCameraMacros(-10002L);
        PreferenceStore.setDefaultFilterId("KJ");
        FilterHelper.renderPhotoAt(context, photo(), 0, 0, new Date(), realm, 11L, null, false, "_BACK", false);
        assertEquals("KJ", realm.findSettings(11L).getLeakKey());
    }

    @Test
    public void theDetectedTurnFollowsTheCamerasRecentPictures() {
        PreferenceStore.setCameraOrientationHistory("_FRONT", new int[]{90, 90, 90, 0, 90});
        PhotoEdit edit = new PhotoEdit(true);
        edit.setFade(1);
        Bitmap developed = FilterHelper.renderPhoto(context, photo(), edit, photo(), false, "_FRONT");
        // the blank frame scores every turn alike, but the vote of the last five is a quarter turn
        assertArrayEquals(new int[]{90, 90, 90, 0, 90, 0}, PreferenceStore.getCameraOrientationHistory("_FRONT"));
        // Worked: the five entries before the new 0 hold four 90s, and the five ending with it
        // hold three, so either count gives 90.
        assertEquals(90, edit.getRotation().intValue());
        // renderPhoto writes back into the edit it is given: the turn is set, and fade goes from 1
        // to 2.
        assertEquals(2, edit.getFade().intValue());
        assertEquals(300, developed.getWidth());
        assertEquals(400, developed.getHeight());
    }

    @Test
    public void framesFormatsAndCropsSetTheSizeOfTheResult() {
        PhotoEdit edit = new PhotoEdit(true);
        edit.setScaleMode("story");
        // story keeps the width and gives a 9:16 result: 720 * 16 / 9 = 1280.
        assertSize(720, 1280, FilterHelper.renderPhoto(context, Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888), edit));

        edit = new PhotoEdit(true);
        edit.setScaleMode("insta");
        // insta keeps the height and gives a 4:5 result: 2000 * 4 / 5 = 1600.
        assertSize(1600, 2000, FilterHelper.renderPhoto(context, Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888), edit));

        edit = new PhotoEdit(true);
        edit.setAuxA(100);
        edit.setAuxB(50);
        edit.setAuxD(200);
        edit.setAuxC(150);
        // The crop's width and height (D and C) set the size of the result; its corner does not.
        assertSize(200, 150, FilterHelper.renderPhoto(context, photo(), edit));

        // a frame gives its own shape, its longer side at 2000, and the stamp stays in its window
        edit = new PhotoEdit(true);
        edit.setToneCurve("P1P");
        // A straighten value turns the date stamp on, as the values stored by the camera test
        // show.
        edit.setStraighten(2);
        Bitmap framed = FilterHelper.renderPhoto(context, photo(), edit);
        // Worked: the frame is 845 by 1000, as in FilterItemTest's entry, and it scales by 2000 /
        // 1000 = 2, giving 1690 by 2000.
        assertSize(1690, 2000, framed);
        // The frame's window of 45, 50, 794, 808, doubled by the same factor.
        Rect window = new Rect(90, 100, 1588, 1616);
        assertTrue(stamp(framed).toString(), window.contains(stamp(framed)));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
