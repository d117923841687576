/*
 * Reuses ThemeIconsFragment's grid and click handling and replaces only loadIcons. Each launcher
 * app's icon is passed through the theme's ThemeIconSet with the theme's Resources, so the page
 * previews the theme's back, mask and upon drawables on the installed apps.
 */
package com.jy.application.old.custom_theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.jy.application.old.custom_theme.data.ThemeIconSet;
import com.jy.framework.image.Convert;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the installed apps' icons drawn as the theme draws apps it has no icon for.
 */
public class DefaultIconsFragment extends ThemeIconsFragment {
    private ThemeIconSet iconSet;

    public static Fragment newInstance(Resources resources, ThemeIconSet iconSet) {
        DefaultIconsFragment fragment = new DefaultIconsFragment();
        // resources is ThemeIconsFragment's package-private field. It must be the theme's
        // Resources, because the icon set's drawable ids belong to that package.
        fragment.resources = resources;
        fragment.iconSet = iconSet;
        return fragment;
    }

    @Override
    List<Bitmap> loadIcons(Context context) {
        List<Bitmap> icons = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Runs on the calling thread, which is the main thread when onCreateView calls it.
        for (ResolveInfo app : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            icons.add(iconSet.apply(resources, Convert.getBitmap(app.loadIcon(pm))));
        }
        return icons;
    }
}
