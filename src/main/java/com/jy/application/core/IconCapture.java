/*
 * Loads the icon bitmap from the directory Const gives for the application context, joined with
 * the fixed icon file name.
 */
package com.jy.application.core;

import android.graphics.Bitmap;

import com.jy.application.AppApplication;
import com.jy.application.Const;
import com.jy.framework.BitmapUtils;

/**
 * The new icon as the change screen left it in the icon file.
 */
public class IconCapture {

    public static Bitmap getIcon() {
        return BitmapUtils.getBitmap(Const.getIconFilePath(AppApplication.Companion.getContext()) + Const.FILENAME_ICON);
    }
}
