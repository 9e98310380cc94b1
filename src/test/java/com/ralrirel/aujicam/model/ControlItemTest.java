/*
 * Drives ControlItem the way ControlAdapter binds and taps its buttons: bound gives the icon shown
 * on binding, and tapped mimics a click by deselecting a selected item or selecting an unselected
 * switch. Switches built on a fixed Boolean flip with each tap, while one built on a
 * BooleanSupplier follows the supplier whatever is tapped. Option items show the icon for their
 * chosen key, plain items their single icon, and a selected name counts only when it is non-empty.
 */
package com.ralrirel.aujicam.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrirel.aujicam.common.BooleanSupplier;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The control bar's buttons, read in the order ControlAdapter reads them when it binds a button
 * and when the button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlItemTest {

    /**
     * Two distinct icon ids, one for the on state and one for the off state.
     */
    private static final int ON = 1, OFF = 2;

    /** The icon ControlAdapter.bind shows. */
    private static int bound(ControlItem item) {
        if (item.isSwitch()) return item.isSelected() ? item.getSwitchIcon() : item.getSwitchIcon();
        return item.hasOptions() ? item.getOptionIcon() : item.getIcon();
    }

    /** The icon ControlAdapter's click listener shows. */
    private static int tapped(ControlItem item) {
        // A selected item is turned off first, so tapping an on switch shows its off icon.
        if (item.isSelected()) {
            item.deselect();
            return item.getSwitchIcon();
        }
        if (item.isSwitch()) {
            item.select();
            return item.getSwitchIcon();
        }
        return item.hasOptions() ? item.getOptionIcon() : -1;
    }

    @Test
    public void aSwitchShowsTheIconOfItsNewStateOnEachTap() {
        // TRUE starts the switch on, so the first tap shows OFF and the second shows ON again.
        ControlItem flash = new ControlItem("R.id.flash", ON, OFF, Boolean.TRUE);
        assertEquals(ON, bound(flash));
        assertEquals(OFF, tapped(flash));
        assertEquals(OFF, bound(flash));
        assertEquals(ON, tapped(flash));
        assertEquals("R.id.flash", flash.getId());

        // a state not yet known counts as off
        assertEquals(OFF, bound(new ControlItem("R.id.dust", ON, OFF, (Boolean) null)));
    }

    @Test
    public void aSwitchOnASupplierFollowsItAndATapCannotOverrideIt() {
        final boolean[] chosen = {true};
        // The supplier reads the array, so the test can change its answer after the item is built.
        ControlItem colorFilter = new ControlItem("R.id.color_filter", ON, OFF, new BooleanSupplier() {
            @Override
            public Boolean getValue() {
                return chosen[0];
            }
        });
        assertEquals(ON, bound(colorFilter));
        // The tap still shows ON because the icon follows the supplier, which still returns true.
        assertEquals(ON, tapped(colorFilter));
        chosen[0] = false;
        assertEquals(OFF, bound(colorFilter));
    }

    @Test
    public void optionsPlainIconsAndLabels() {
        Map<Integer, Integer> timer = new HashMap<>();
        timer.put(0, 10);
        timer.put(1, 13);
        // Key 1 picks icon 13 out of the map.
        assertEquals(13, bound(new ControlItem("R.id.timer", timer, 1)));

        ControlItem settings = new ControlItem("R.id.settings", 20);
        assertEquals(20, bound(settings));
        assertFalse(settings.hasSelectedName());
        // An empty name counts as no name.
        settings.setSelectedName("");
        assertFalse(settings.hasSelectedName());
        settings.setSelectedName("KJ");
        assertTrue(settings.hasSelectedName());
        assertEquals("KJ", settings.getSelectedName());
    }
}
