/*
 * Checks that a recipe survives the round trip through its shared text form. It also checks that
 * the default-settings constructor turns the date stamp on or off following the stored preference.
 */
package com.ralrirel.aujicam.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ralrirel.aujicam.main.KujiApplication;
import com.ralrirel.aujicam.main.PreferenceStore;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = KujiApplication.class)
public class PhotoEditTest {

    @Test
    public void recipeSharedAsTextReadsBackEqual() {
        // true asks for defaults, which read PreferenceStore, as the second test shows.
        PhotoEdit recipe = new PhotoEdit(true);
        recipe.setFilterId("Summer");
        recipe.setLeakKey("KJ");
        recipe.setFilterAlpha(60);
        recipe.setMirrored(true);
        recipe.setBrightness(12);
        recipe.setContrast(-8);
        recipe.setSharpen(30);
        recipe.setFade(2);
        recipe.setToneCurve("F1");
        recipe.setOpacity(80);
        recipe.setBorderColor("#000000");
        recipe.setScaleMode("story");
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(1500000000000L);
        recipe.setDate(date);

        // DialogHelper shares toBase64(); the reader decodes it and parses what serialize wrote.
        String shared = new String(Base64.decode(recipe.toBase64(), Base64.NO_WRAP));
        PhotoEdit read = new PhotoEdit(shared);

        assertEquals(recipe.serialize(), read.serialize());
        assertEquals("Summer", read.getFilterId());
        assertEquals(12, read.getBrightness().intValue());
        assertEquals(30, read.getSharpen().intValue());
        assertEquals("story", read.getScaleMode());
        // The date keeps its exact millisecond value through the text form.
        assertEquals(1500000000000L, read.getDate().getTimeInMillis());
    }

    @Test
    public void defaultsStampTheDateOnlyWhenTheDateStampIsOn() {
        // PreferenceStore is stored state that every PhotoEdit reads, so each case sets the flag
        // itself before building.
        PreferenceStore.setTimeStampActive(true);
        assertTrue(new PhotoEdit(true).hasStraighten());
        PreferenceStore.setTimeStampActive(false);
        assertFalse(new PhotoEdit(true).hasStraighten());
    }
}
