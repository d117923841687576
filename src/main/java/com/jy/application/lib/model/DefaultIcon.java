/*
 * createLoader asks the package manager, on a background thread, for every activity in the
 * launcher category and wraps each one as a DefaultIcon. Callers then call loadBitmap, which loads
 * that activity's icon through the package manager and turns the drawable into a bitmap with
 * Convert.
 */
package com.jy.application.lib.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.jy.framework.image.Convert;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon an installed app shows in the launcher.
 */
public class DefaultIcon {
    /**
     * Only the activity info is held, so the icon is drawn when loadBitmap asks for it and not
     * when the list is built.
     */
    private final ActivityInfo activity;

    private DefaultIcon(ActivityInfo activity) {
        this.activity = activity;
    }

    public Bitmap loadBitmap(Context context) {
        return Convert.getBitmap(activity.loadIcon(context.getPackageManager()));
    }

    /** The launcher apps' icons, read off the main thread. */
    public static Loader<List<DefaultIcon>> createLoader(Context context) {
        return new AsyncTaskLoader<List<DefaultIcon>>(context) {
            @Override
            protected void onStartLoading() {
                // No result is cached, so every start of the loader runs a fresh query.
                forceLoad();
            }

            @Override
            public List<DefaultIcon> loadInBackground() {
                List<DefaultIcon> icons = new ArrayList<>();
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                // One entry comes back per matching activity, so an app with two launcher
                // activities gives two icons.
                for (ResolveInfo info : getContext().getPackageManager().queryIntentActivities(launcher, 0)) {
                    icons.add(new DefaultIcon(info.activityInfo));
                }
                return icons;
            }
        };
    }
}
