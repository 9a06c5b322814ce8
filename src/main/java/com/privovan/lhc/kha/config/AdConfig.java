/*
 * Fields are final and set once by the constructor, which AdManager.parseConfig calls for each
 * slot. getOrder returns the stored array itself, not a copy, so changes made through it reach
 * every holder of this config.
 */
package com.privovan.lhc.kha.config;

import java.util.List;

/**
 * The config of one ad slot: whether it is on, the order its groups play in (1-based group
 * numbers), which views of a native ad take clicks, and its groups of ad sources.
 */
public class AdConfig {
    private final boolean enabled;
    /**
     * Its length need not match the number of groups; getOrderCount and getGroupCount report each
     * separately.
     */
    private final int[] order;
    private final boolean buttonOnlyClickable;
    private final boolean titleClickable;
    private final boolean descClickable;
    private final boolean iconClickable;
    private final boolean mediaClickable;
    private final List<AdGroup> groups;

    public AdConfig(boolean enabled, int[] order, boolean buttonOnlyClickable, boolean titleClickable,
                    boolean descClickable, boolean iconClickable, boolean mediaClickable, List<AdGroup> groups) {
        this.enabled = enabled;
        this.order = order;
        this.buttonOnlyClickable = buttonOnlyClickable;
        this.titleClickable = titleClickable;
        this.descClickable = descClickable;
        this.iconClickable = iconClickable;
        this.mediaClickable = mediaClickable;
        this.groups = groups;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int[] getOrder() {
        return order;
    }

    public int getOrderCount() {
        return order.length;
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Takes a 0-based list index, so a 1-based number from order needs one subtracted. An index
     * out of range throws IndexOutOfBoundsException.
     */
    public AdGroup getGroup(int index) {
        return groups.get(index);
    }

    /**
     * In TSNativeActivity.clickableViews this overrides the title, description and icon flags, but
     * not the media flag.
     */
    public boolean isButtonOnlyClickable() {
        return buttonOnlyClickable;
    }

    public boolean isTitleClickable() {
        return titleClickable;
    }

    public boolean isDescClickable() {
        return descClickable;
    }

    public boolean isIconClickable() {
        return iconClickable;
    }

    public boolean isMediaClickable() {
        return mediaClickable;
    }
}
