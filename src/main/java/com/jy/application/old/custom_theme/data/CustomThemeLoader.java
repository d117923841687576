/*
 * Built with the theme package's name and Resources, and onStartLoading forces a load on every
 * start. loadInBackground maps each name from IconPackLoader to a drawable id in that package and
 * wraps the icon settings in a ThemeIconSet; both are returned together as CustomThemeData.
 */
package com.jy.application.old.custom_theme.data;

import android.content.Context;
import android.content.res.Resources;

import androidx.loader.content.AsyncTaskLoader;

import app.iconpack.IconPackLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an installed theme's appfilter off the main thread: the drawables it names that the theme
 * has, and its iconback, iconmask, iconupon and scale.
 */
public class CustomThemeLoader extends AsyncTaskLoader<CustomThemeData> {
    private final String packageName;
    private final Resources resources;

    public CustomThemeLoader(Context context, String packageName, Resources resources) {
        super(context);
        this.packageName = packageName;
        this.resources = resources;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public CustomThemeData loadInBackground() {
        List<Integer> ids = new ArrayList<>();
        for (String name : IconPackLoader.INSTANCE.getDrawableNames(resources, packageName)) {
            // getIdentifier gives 0 for a name the package lacks. Such names are dropped, so the
            // id list can be shorter than the name list, or empty.
            int id = resources.getIdentifier(name, "drawable", packageName);
            if (id != 0) {
                ids.add(id);
            }
        }
        return new CustomThemeData(ids, new ThemeIconSet(IconPackLoader.INSTANCE.loadIconSettings(resources, packageName)));
    }
}
