package com.ralrirel.aujicam.model;

import com.ralrirel.aujicam.common.BooleanSupplier;

import java.util.Map;

/**
 * A button of the camera's control bar, reported by its id when tapped. It is one of: a plain
 * icon; a switch with an icon for each state, whose state is kept here or read from a supplier
 * each time it is asked; or a set of options, each with its icon. A label (the selected name)
 * can be shown under it.
 * <p>
 * The bar calls: a() is a switch, b() the id, c() the plain icon, f() the switch is on, g() and
 * j() the switch's icon for its state, h() and i() turn the switch off and on, k() has options,
 * l() the icon of the current option, m() the label, n() has a label.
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

    public boolean a() {
        return selectedIcon != null;
    }

    public String b() {
        return id;
    }

    public int c() {
        return icon;
    }

    /**
     * A null state counts as off.
     */
    public boolean f() {
        Boolean state = selectedSupplier != null ? selectedSupplier.getValue() : selected;
        return state != null && state;
    }

    public int g() {
        return f() ? selectedIcon : unselectedIcon;
    }

    public void h() {
        selected = false;
    }

    public void i() {
        selected = true;
    }

    public int j() {
        return g();
    }

    public boolean k() {
        return options != null;
    }

    public int l() {
        return options.get(option);
    }

    public String m() {
        return selectedName;
    }

    public boolean n() {
        return selectedName != null && !selectedName.isEmpty();
    }
}
