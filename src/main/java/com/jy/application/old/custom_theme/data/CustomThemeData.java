/*
 * Holds the loader's result: the drawable ids found in the theme and its icon set. isEmpty counts
 * a theme as empty only when it is null or has neither ids nor any back, mask or upon drawable.
 */
package com.jy.application.old.custom_theme.data;

import java.util.List;

/**
 * What an installed theme offers: the drawables its appfilter names, and its way of drawing other
 * apps' icons.
 */
public class CustomThemeData {
    private final List<Integer> selectedIds;
    private final ThemeIconSet iconSet;

    public CustomThemeData(List<Integer> selectedIds, ThemeIconSet iconSet) {
        // The list is kept as given, not copied.
        this.selectedIds = selectedIds;
        this.iconSet = iconSet;
    }

    public static boolean isEmpty(CustomThemeData data) {
        return data == null || (data.selectedIds.isEmpty() && ThemeIconSet.isEmpty(data.iconSet));
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public ThemeIconSet getIconSet() {
        return iconSet;
    }
}
