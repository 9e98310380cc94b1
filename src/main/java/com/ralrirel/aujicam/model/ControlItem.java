/*
 * Describes one control-bar button for whatever draws it. The constructor used decides the kind,
 * and the kind is read back from which fields are non-null: isSwitch tests selectedIcon,
 * hasOptions tests options, and a plain icon leaves both null. A switch's state comes from
 * selectedSupplier when one was given, otherwise from selected, which select and deselect change.
 * selectedName is independent of the kind and can be set on any button.
 */
package com.ralrirel.aujicam.model;

import com.ralrirel.aujicam.common.BooleanSupplier;

import java.util.Map;

/**
 * A button of the camera's control bar, reported by its id when tapped. It is one of: a plain
 * icon; a switch with an icon for each state, whose state is kept here or read from a supplier
 * each time it is asked; or a set of options, each with its icon. A label (the selected name)
 * can be shown under it.
 */
public class ControlItem {

    private final String id;
    private Integer icon;
    private Integer selectedIcon;
    private Integer unselectedIcon;
    private Boolean selected;
    private BooleanSupplier selectedSupplier;
    private Map<Integer, Integer> options;
    private Integer option;
    private String selectedName;

    public ControlItem(String id, int icon) {
        this.id = id;
        this.icon = icon;
    }

    /**
     * selected may be null, which isSelected reads as off until select or deselect sets it.
     */
    public ControlItem(String id, int selectedIcon, int unselectedIcon, Boolean selected) {
        this.id = id;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.selected = selected;
    }

    /**
     * A switch whose state is read from selected every time.
     */
    public ControlItem(String id, int selectedIcon, int unselectedIcon, BooleanSupplier selected) {
        this.id = id;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.selectedSupplier = selected;
    }

    /**
     * options maps each option to its icon; option is the current one.
     */
    public ControlItem(String id, Map<Integer, Integer> options, Integer option) {
        this.id = id;
        this.options = options;
        this.option = option;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * True for a switch made by either switch constructor. Plain and option buttons leave
     * selectedIcon null.
     */
    public boolean isSwitch() {
        return selectedIcon != null;
    }

    public String getId() {
        return id;
    }

    /**
     * Unboxes icon, which only the plain constructor sets. On any other kind it throws
     * NullPointerException.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * A null state counts as off.
     */
    public boolean isSelected() {
        // When a supplier is present, select and deselect still change selected but have no effect
        // on the result.
        Boolean state = selectedSupplier != null ? selectedSupplier.getValue() : selected;
        return state != null && state;
    }

    public int getSwitchIcon() {
        // Unboxes both switch icons, so calling it on a plain or option button throws.
        return isSelected() ? selectedIcon : unselectedIcon;
    }

    public void deselect() {
        selected = false;
    }

    public void select() {
        selected = true;
    }

    public boolean hasOptions() {
        return options != null;
    }

    /**
     * Looks up the current option in the map. An option with no entry gives null, which throws
     * when unboxed to int.
     */
    public int getOptionIcon() {
        return options.get(option);
    }

    public String getSelectedName() {
        return selectedName;
    }

    public boolean hasSelectedName() {
        // Returns false for an empty name just as for null.
        return selectedName != null && !selectedName.isEmpty();
    }
}
