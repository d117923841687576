/*
 * The constructor copies the ids and the scale out of IconResources. apply layers the icon and up
 * to three theme drawables onto one square canvas in a fixed order, and draw renders each drawable
 * at full size before compositing it.
 */
package com.jy.application.old.custom_theme.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.iconpack.IconResources;

/**
 * How a theme draws an app it has no icon for: the app's icon at its scale, cut by its mask, over
 * its back and under its upon drawables (the appfilter's iconback, iconmask, iconupon, scale).
 */
public class ThemeIconSet {
    private final int backId;
    private final int maskId;
    private final int upOnId;
    private final float scale;

    public ThemeIconSet(IconResources resources) {
        backId = resources.backId;
        maskId = resources.maskId;
        upOnId = resources.upOnId;
        scale = resources.scale;
    }

    public static boolean isEmpty(ThemeIconSet set) {
        // Scale is ignored here, so a set that has only a scale counts as empty.
        return set == null || (set.backId == 0 && set.maskId == 0 && set.upOnId == 0);
    }

    /** The icon drawn as the theme draws it, at its own size. */
    public Bitmap apply(Resources theme, Bitmap icon) {
        // Only the width is read, so the result is a square of that width.
        int size = icon.getWidth();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Example: size 192 with scale 0.8 gives round(19.2) = 19, so the icon fills 19..173.
        // Scale 1 gives an inset of 0.
        int inset = Math.round(size * (1 - scale) / 2);
        canvas.drawBitmap(icon, null, new Rect(inset, inset, size - inset, size - inset), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Order matters. The mask first erases the icon where the mask is opaque, then the back
        // goes behind what is left, then the upon goes on top. Masking after the back would cut
        // the back too.
        draw(theme, canvas, maskId, size, PorterDuff.Mode.DST_OUT);
        draw(theme, canvas, backId, size, PorterDuff.Mode.DST_OVER);
        draw(theme, canvas, upOnId, size, PorterDuff.Mode.SRC_OVER);
        return result;
    }

    private static void draw(Resources theme, Canvas canvas, int id, int size, PorterDuff.Mode mode) {
        // Id 0 means the theme has no such drawable, so that layer is skipped.
        if (id == 0) return;
        Drawable drawable = theme.getDrawable(id, null);
        // The drawable is rendered into its own bitmap first, so the transfer mode applies to the
        // whole drawable in a single draw.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
