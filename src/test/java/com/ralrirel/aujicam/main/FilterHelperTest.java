/*
 * Calls FilterHelper's static lookups, presets, colour-matrix adjustments, list builders, preview
 * renderers, bitmap scaling and date-stamp drawing directly, with native graphics so pixels can be
 * read back. Most checks build small synthetic bitmaps (flat grey, red and blue halves, black
 * canvases) and measure the result by pixel colour or by the bounds of lit pixels. Recipes are
 * written through RealmManager before the list and preview builders read them, so those tests
 * depend on the default Realm instance holding what was just saved. PreferenceStore favourites and
 * hidden groups are set before buildFilterMenu runs, because the menu is built from them.
 */
package com.ralrirel.aujicam.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Rect;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.model.PhotoEdit;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * FilterHelper's tables, presets, colour matrices, previews and date stamp, called as the camera,
 * the editor and the dialogs call them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = KujiApplication.class)
public class FilterHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap grey(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Mid grey at 60 in each channel, opaque, so any overlay that lightens shows as a red
        // value above 60.
        bitmap.eraseColor(Color.rgb(60, 60, 60));
        return bitmap;
    }

    @Test
    public void tablesAnswerLookupsByCodeAndIndex() {
        // Lookups return the array position, and -1 for a name that is not present or is null.
        assertEquals(0, FilterHelper.indexOfNameInArray(FilterHelper.filters, "KJ"));
        assertEquals(-1, FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, null));
        // the camera strip counts its filters from 1, 0 being none
        assertEquals(1, FilterHelper.overlayIndexOf("KJ"));
        assertEquals(0, FilterHelper.overlayIndexOf("nothing"));
        assertEquals("KD", FilterHelper.findFilterById(-2L).getLeakKey());
        assertNull(FilterHelper.findFilterById(-5L));
        // every old code converts to a filter that exists
        for (String code : FilterHelper.codeAliases.values())
            assertTrue(code, FilterHelper.indexOfNameInArray(FilterHelper.filters, code) >= 0);

        // 900x1600 matches ratio entry 1 and a square matches entry 2, while 7:5 matches nothing
        // and gives -1.
        assertEquals(1, FilterHelper.findAspectRatioIndex(900, 1600));
        assertEquals(2, FilterHelper.findAspectRatioIndex(500, 500));
        assertEquals(-1, FilterHelper.findAspectRatioIndex(700, 500));
        assertEquals(new Rect(45, 50, 794, 808), FilterHelper.getFrameRect(0));
        assertTrue(FilterHelper.isFilterUsable("UB1"));
        assertFalse(FilterHelper.isFilterUsable("KJ"));
        assertFalse(FilterHelper.isFilterUsable(null));

        // date-stamp styles: one glyph table each, an unknown character or style gives a space
        assertEquals(R.drawable.dot_digit_7, FilterHelper.digitFor("7", FilterHelper.DATE_STYLE_DOT));
        assertEquals(R.drawable.kudak_digit_apostrof, FilterHelper.digitFor("'", FilterHelper.DATE_STYLE_RETRO));
        assertEquals(R.drawable.bw_digit_space, FilterHelper.digitFor("x", FilterHelper.DATE_STYLE_BW));
        assertEquals(R.drawable.kuji_digit_space, FilterHelper.digitFor("1", 9));
        // dateResourceFor maps a stored style number to its style constant, with 1 giving the
        // default style.
        assertEquals(FilterHelper.DATE_STYLE_RETRO.intValue(), FilterHelper.dateResourceFor(2));
        assertEquals(FilterHelper.DATE_STYLE_BW.intValue(), FilterHelper.dateResourceFor(4));
        assertEquals(FilterHelper.DATE_STYLE_DEFAULT.intValue(), FilterHelper.dateResourceFor(1));
    }

    @Test
    public void aPresetGivesItsFilterALeakOfItsGroupItsDustAndStamp() {
        // Repeated twenty times so that whichever leak index the preset picks on a given call, it
        // must always belong to the Kudak group.
        for (int i = 0; i < 20; i++) {
            PhotoEdit edit = new PhotoEdit(true);
            edit.applyPreset(FilterHelper.findFilterById(-2L));
            assertEquals(FilterHelper.indexOfNameInArray(FilterHelper.filters, "KD"), edit.getFilterIndex().intValue());
            assertEquals("Kudak", FilterHelper.lightFilters[edit.getLightLeakIndex()].getGroupName());
            assertEquals(0, edit.getOverlayIndex().intValue());
            assertEquals(1, edit.getStraighten().intValue());
        }
        // The VI preset carries no light leak, and an empty group name has no range, giving -1.
        PhotoEdit vintage = new PhotoEdit(true);
        vintage.applyPreset(FilterHelper.findFilterById(-3L));
        assertEquals("VI", vintage.getFilter().getName());
        assertFalse(vintage.hasLightLeak());
        assertEquals(-1, FilterHelper.groupRangeFor("").intValue());
    }

    /** A pixel through the matrices in the order the renderer concatenates them. */
    private static int[] develop(PhotoEdit edit, int r, int g, int b) {
        // postConcat applies each matrix after the ones before it, matching the order
        // getColorMatrices lists them in.
        ColorMatrix all = new ColorMatrix();
        for (ColorMatrix matrix : edit.getColorMatrices()) all.postConcat(matrix);
        float[] m = all.getArray();
        int[] out = new int[3];
        for (int row = 0; row < 3; row++)
            out[row] = Math.round(m[row * 5] * r + m[row * 5 + 1] * g + m[row * 5 + 2] * b + m[row * 5 + 3] * 255 + m[row * 5 + 4]);
        return out;
    }

    @Test
    public void adjustmentsGiveTheirColourMatrices() {
        PhotoEdit edit = new PhotoEdit(true);
        assertArrayEquals(new int[]{100, 150, 200}, develop(edit, 100, 150, 200));
        edit.setBrightness(40);
        assertArrayEquals(new int[]{120, 170, 220}, develop(edit, 100, 150, 200));

        edit = new PhotoEdit(true);
        edit.setContrast(100);
        // Contrast 100 scales distance from 128 by about 1.5: 85 is 43 below and becomes 64, 170
        // becomes 191, and 128 stays put.
        assertArrayEquals(new int[]{64, 191, 128}, develop(edit, 85, 170, 128));

        edit = new PhotoEdit(true);
        edit.setTemperature(100);
        // Temperature 100 moves neutral 100 grey to 150 red and 50 blue, leaving green alone.
        assertArrayEquals(new int[]{150, 100, 50}, develop(edit, 100, 100, 100));

        edit = new PhotoEdit(true);
        edit.setSaturation(-100);
        int[] muted = develop(edit, 200, 100, 0);
        // Full desaturation pulls the strongest channel down and the weakest up, toward grey.
        assertTrue(muted[0] < 200 && muted[2] > 0);

        // shadows lift the black point, highlights lower the white point
        edit = new PhotoEdit(true);
        edit.setShadows(100);
        edit.setHighlights(100);
        // Both at 100 stretch 50..205 to 0..255, a slope of 255/155, so the middle 128 comes out
        // at 128.
        assertArrayEquals(new int[]{0, 128, 255}, develop(edit, 50, 128, 205));
    }

    @Test
    public void stripsListFavouritesVisibleGroupsAndRecipes() {
        // The unknown favourite gone is expected to be skipped, leaving BW1 in the favourites
        // section ahead of the header at 3.
        PreferenceStore.setFavorites(Arrays.asList("BW1", "gone"));
        PreferenceStore.setHiddenCategories(Collections.singleton("Urban"));
        List<FilterListItem> camera = FilterHelper.buildFilterMenu(context, FilterHelper.filters);
        assertEquals("Normal", camera.get(0).getDefaultName());
        assertEquals("BW1", camera.get(2).getName());
        assertTrue(camera.get(3).isHeader());
        assertEquals("KJ", camera.get(4).getName());
        String group = null;
        for (FilterListItem row : camera.subList(4, camera.size())) {
            // Header rows count as group null; other rows look up their filter's group by name.
            String rowGroup = row.isHeader() ? null : FilterHelper.filters[FilterHelper.indexOfNameInArray(FilterHelper.filters, row.getName())].getGroup();
            assertNotEquals("Urban", rowGroup);
            // a header stands between two groups and only there
            if (rowGroup != null && group != null) assertEquals(group, rowGroup);
            group = rowGroup;
        }

        // the editor's recipe strip: its buttons, then the recipes in the user's order, never a photo's settings
        RealmManager realm = new RealmManager(Realm.getDefaultInstance());
        // Timestamps below zero mark saved recipes and 77 stands for a photo's settings; the
        // expected list puts -10002 (revision 0) before -10001 (revision 1) and leaves 77 out.
        long[][] rows = {{-10001L, 1}, {-10002L, 0}, {77L, 0}};
        for (long[] row : rows) {
            PhotoEdit edit = new PhotoEdit(true);
            edit.setTimestamp(row[0]);
            edit.setRevision((int) row[1]);
            realm.saveSettings(edit);
        }
        realm.close();
        List<String> names = new ArrayList<>();
        for (FilterListItem row : FilterHelper.buildFilterList(context, grey(400, 300), 0))
            names.add(row.isAction() ? row.getActionKey() : row.isHeader() ? "-" : row.isNone() ? "none" : row.getSettingsId());
        assertEquals(Arrays.asList("KEY_MANAGE", "KEY_ADD", "none", "-", "-10002", "-10001"), names);
    }

    @Test
    public void previewsAreDrawnOverThePicture() {
        Bitmap picture = grey(100, 80);
        // Leak index 0 leaves the picture unchanged at the centre, while index 1 lightens it.
        assertEquals(picture.getPixel(50, 40), FilterHelper.buildLightLeakPreview(context, null, 0, picture).getPixel(50, 40));
        assertBrighter(FilterHelper.buildLightLeakPreview(context, null, 1, picture));
        assertBrighter(FilterHelper.buildColorFilterPreview(context, null, 1, picture));
        // The curve preview is drawn at 48 px wide whatever the picture's size.
        assertEquals(48, FilterHelper.buildCurvePreview(context, null, 1, picture).getWidth());

        // a stored recipe names its light leak by key only
        RealmManager realm = new RealmManager(Realm.getDefaultInstance());
        PhotoEdit recipe = new PhotoEdit(true);
        recipe.setTimestamp(-10003L);
        // The stored recipe names its leak only by key, so the macro preview has to resolve the
        // key itself.
        recipe.setLightLeakKey("KJ01");
        realm.saveSettings(recipe);
        realm.close();
        assertBrighter(FilterHelper.buildMacroPreview(context, new FilterListItem(-10003L, 0, "Mine"), 3, picture));
        // An id with no stored recipe gives back the same picture object untouched.
        assertSame(picture, FilterHelper.buildMacroPreview(context, new FilterListItem(-10099L, 0, "Gone"), 3, picture));
    }

    private static void assertBrighter(Bitmap preview) {
        // Compares only the centre pixel's red channel against the 60 grey base.
        assertTrue(Color.red(preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2)) > 60);
    }

    @Test
    public void picturesAreDecodedScaledTurnedAndMirrored() {
        Bitmap halves = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        Canvas right = new Canvas(halves);
        right.clipRect(200, 0, 400, 300);
        right.drawColor(Color.BLUE);
        // Scaling 400x300 to 250 wide gives 300 x 250 / 400 = 187.5, kept as 187; mirroring puts
        // the blue right half on the left, so x = 10 reads blue.
        Bitmap mirrored = FilterHelper.makeThumbnail(halves, 0, 1);
        assertEquals(250, mirrored.getWidth());
        assertEquals(187, mirrored.getHeight());
        assertEquals(Color.BLUE, mirrored.getPixel(10, 90));
        // A quarter turn makes the short side the width, 187 px.
        Bitmap turned = FilterHelper.makeThumbnail(halves, 90, 0);
        assertEquals(187, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(90, 10));

        // Scaling returns the same bitmap when it already fits, and scales the longer side down to
        // the limit otherwise.
        assertSame(halves, FilterHelper.scaleToMaxSize(halves, 400));
        assertEquals(200, FilterHelper.scaleToMaxSize(halves, 200).getWidth());

        // the camera's JPEG is halved only when it is over twice the largest size, else kept whole
        assertEquals(900, FilterHelper.decodeScaledBitmap(jpeg(900, 600)).getWidth());
        assertEquals(1200, FilterHelper.decodeScaledBitmap(jpeg(1200, 800)).getWidth());
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 JPEG of flat grey, decoded back only for its dimensions.
        grey(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Bounds of the lit pixels, empty if none. */
    private static Rect lit(Bitmap bitmap) {
        // Counts any pixel whose RGB is not all zero, ignoring alpha.
        Rect lit = new Rect();
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if ((bitmap.getPixel(x, y) & 0xffffff) != 0) {
                    // The first lit pixel seeds a one-pixel rect, because union on an empty rect
                    // at the origin would stretch it to take in (0,0).
                    if (lit.isEmpty()) lit.set(x, y, x + 1, y + 1);
                    else lit.union(x, y);
                }
        return lit;
    }

    private static Bitmap stamp(int rotation, Integer style, Boolean leadingZero) {
        Bitmap photo = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        // Black background, so only the stamp's glyphs count as lit.
        photo.eraseColor(Color.BLACK);
        Calendar date = Calendar.getInstance();
        // A fixed calendar day keeps the glyph count and layout the same on every run.
        date.set(2024, Calendar.MARCH, 7);
        FilterHelper.drawDateStamp(RuntimeEnvironment.getApplication(), new Canvas(photo), 1000, 500, null, style,
                rotation, 1f, "yy MM dd", leadingZero, date, 0.13f, 0.07f);
        return photo;
    }

    @Test
    public void theDateStampIsLaidOutFromItsGlyphsAtTheCorner() {
        // "'24 03 07": nine glyphs 35 px high (3.5% of the longer side), ending at the margins
        Rect text = lit(stamp(0, 2, true));
        // The right edge ends near 1000 - 0.13 x 1000 = 870 and the bottom near 500 - 0.07 x 500 =
        // 465.
        assertTrue(text.toString(), text.right <= 870 && text.right > 860 && text.bottom <= 465 && text.bottom > 460);
        assertTrue(text.toString(), text.top >= 430 && text.left > 673 && text.left < 690);
        // without leading zeros "'24 3 7" is two glyphs shorter
        assertTrue(lit(stamp(0, 2, false)).left > 716);
        // turned a quarter, the stamp runs down the left side
        Rect turned = lit(stamp(90, 2, true));
        // At 90 degrees the glyphs run vertically in a narrow band near the left edge, more than
        // 170 px tall.
        assertTrue(turned.toString(), turned.left >= 70 && turned.right <= 105 && turned.height() > 170);
        // Style -1 draws nothing.
        assertTrue(lit(stamp(0, -1, true)).isEmpty());

        // A 3000x4000 portrait frame with no rotation reports 90, and with 90 given it reports 0.
        assertEquals(90, FilterHelper.orientationFromSize(3000, 4000, 0));
        assertEquals(0, FilterHelper.orientationFromSize(3000, 4000, 90));
        float[] fit = new float[2];
        // Fitting 1000x1000 into 2000x1000 writes x and y scales of 1 and 0.5 into fit; at 90
        // degrees the two are swapped.
        FilterHelper.computeFitScale(1000, 1000, 2000, 1000, 0, fit);
        assertArrayEquals(new float[]{1f, 0.5f}, fit, 0.001f);
        FilterHelper.computeFitScale(1000, 1000, 2000, 1000, 90, fit);
        assertArrayEquals(new float[]{0.5f, 1f}, fit, 0.001f);
    }
}
