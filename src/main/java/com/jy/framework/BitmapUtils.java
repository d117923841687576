/*
 * getBitmapOptions, calculateInSampleSize and getCorrectlyOrientedImage fit together. The first
 * reads only a picture's bounds, the second picks a sample from them, and the third decodes with
 * options carrying that sample and turns the picture upright. The other methods wrap the
 * app.bitmaps and BitmapTransforms helpers or apply a Matrix.
 */
package com.jy.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import app.bitmap.BitmapTransforms;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding and sizing of bitmaps: icon files, stored icons and pictures picked by the user.
 */
public class BitmapUtils {

	/**
	 * The bitmap in the file, immutable, or null when the file is missing or no image.
	 */
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getBitmap(Drawable drawable) {
		return app.bitmaps.BitmapUtils.toBitmap(drawable);
	}

	public static Bitmap getBitmap(byte[] data) {
		return app.bitmaps.BitmapUtils.decodeBytes(data);
	}

	/**
	 * Decoded at 1/sample of its size on each side.
	 */
	public static Bitmap getBitmap(byte[] data, int sample) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Example: a sample of 4 decodes a 400×400 image as 100×100.
		options.inSampleSize = sample;
		return app.bitmaps.BitmapUtils.decodeBytesWithOptions(data, options);
	}

	/**
	 * Only the size of the picture (outWidth, outHeight); nothing is decoded.
	 */
	public static BitmapFactory.Options getBitmapOptions(Context context, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// try-with-resources closes the stream; a URI that can't be opened throws out of here.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		return options;
	}

	/**
	 * The largest power of two that keeps both sides at least the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Taking the smaller sample lets the side with less room decide. Example: for 4000×3000 to
		// 1000×1000, if width allows 4 and height allows 2, then 2 is used and decoding gives
		// 2000×1500.
		return Math.min(BitmapTransforms.computeSampleSize(options.outWidth, reqWidth),
				BitmapTransforms.computeSampleSize(options.outHeight, reqHeight));
	}

	/**
	 * The picture decoded with the options and turned upright as its EXIF orientation says.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		Bitmap bitmap;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// inJustDecodeBounds must be false here. If it is still true from getBitmapOptions,
			// decoding yields null and the IOException below is thrown.
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}
		if (bitmap == null) {
			throw new IOException("not an image: " + uri);
		}
		int degrees;
		// A fresh stream is opened because decoding used up the first one.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			degrees = new ExifInterface(in).getRotationDegrees();
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For 90 or 270 degrees the width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height, boolean filter) {
		return BitmapTransforms.scaleBitmap(bitmap, width, height, filter, false);
	}

	/**
	 * The bitmap through the matrix, then scaled to the target size.
	 */
	public static Bitmap transform(Matrix matrix, Bitmap bitmap, int targetWidth, int targetHeight) {
		// postScale changes the caller's matrix and applies after what it already holds. Example:
		// with only this scale, a 200×100 bitmap going to 100×100 gets factors 0.5 and 1.
		matrix.postScale((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
