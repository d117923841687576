/*
 * saveBitmap and bitmapTobyte both compress to PNG; the getBitmap overloads hand drawing to
 * app.bitmaps.BitmapUtils, and the resource overload first resolves its drawable through the
 * context.
 */
package com.jy.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.bitmaps.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps to and from drawables, files and bytes; files and bytes hold PNG.
 */
public class Convert {

	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so a quality of 100 has no effect. The stream is closed even if an
			// exception is thrown.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static byte[] bitmapTobyte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap getBitmap(Context context, int resId) {
		// context.getDrawable resolves the drawable with the context's theme.
		return getBitmap(context.getDrawable(resId));
	}

	public static Bitmap getBitmap(Drawable drawable) {
		return BitmapUtils.toBitmap(drawable);
	}

	public static Bitmap getBitmap(Drawable drawable, int width, int height) {
		return BitmapUtils.drawToBitmap(drawable, width, height);
	}
}
