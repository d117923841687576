/*
 * Inherits Convert's static helpers and adds one that passes a stored icon's bytes straight to
 * BitmapUtils to decode.
 */
package com.jy.util;

import android.graphics.Bitmap;

import com.jy.framework.BitmapUtils;
import com.jy.framework.image.Convert;

/**
 * Bitmaps to and from drawables and bytes: Convert's members, and a stored icon's bytes decoded.
 */
public class FileCmds extends Convert {

	public static Bitmap getBitmap(byte[] data) {
		return BitmapUtils.getBitmap(data);
	}
}
