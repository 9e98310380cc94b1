/*
 * Builds one row of each kind with FilterListItem's constructors and checks the queries that tell
 * them apart: action, none, header, recipe (macro) and filter. A filter row also takes its name,
 * title, colour and lock from the FilterItem it wraps.
 */
package com.ralrirel.aujicam.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rows of a strip as FilterHelper builds them: the editor finds "none", recipes and filters
 * by these rules (ProcessingFragment.onMacroSelected, findSelectedIndex, the filter tap).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterListItemTest {

    /**
     * Passed as the FilterItem's group colour, then read back as the row's background colour.
     */
    private static final int GROUP_COLOR = 7;

    @Test
    public void rowsTellButtonsNoneRecipesAndFiltersApart() {
        FilterListItem add = new FilterListItem(1, "", true, "KEY_ADD");
        FilterListItem none = new FilterListItem(null, "Original", false, 2);
        FilterListItem separator = new FilterListItem(true);
        FilterListItem recipe = new FilterListItem(-10001L, 3, "Summer");
        FilterListItem filter = new FilterListItem(null, new FilterItem("KD", "KD Pro", "Default", GROUP_COLOR, null, 4, false));
        FilterListItem locked = new FilterListItem(null, new FilterItem("AN", "Anime", "Default", GROUP_COLOR, null, 5, true));

        assertTrue(add.isAction());
        assertFalse(add.isNone());
        assertEquals("KEY_ADD", add.getActionKey());

        assertTrue(none.isNone());
        assertNull(none.getSettingsId());

        assertTrue(separator.isHeader());
        assertFalse(separator.isNone());

        // a recipe is named by its id, so the strip shows its title and a tap loads it by id
        assertFalse(recipe.isNone());
        // The long id becomes both the name and the settings id as its decimal text, so -10001
        // gives "-10001".
        assertEquals("-10001", recipe.getName());
        assertEquals("-10001", recipe.getSettingsId());
        assertEquals("Summer", recipe.getDefaultName());
        assertTrue(recipe.isEditable());
        assertEquals(FilterListItem.TYPE_MACRO, recipe.getType());

        // a filter is named by its code, on its group's colour, locked when premium
        assertFalse(filter.isNone());
        assertEquals("KD", filter.getName());
        assertEquals("KD Pro", filter.getDefaultName());
        assertEquals(Integer.valueOf(GROUP_COLOR), filter.getBackgroundColor());
        // Only recipe rows carry a settings id; a filter row's is null, like the none row's.
        assertNull(filter.getSettingsId());
        assertFalse(filter.isEditable());
        assertEquals(FilterListItem.TYPE_FILTER, filter.getType());
        // c() follows the wrapped item's premium flag: false for KD, which was built with false,
        // and true for AN.
        assertFalse(filter.c());
        assertTrue(locked.c());
    }
}
