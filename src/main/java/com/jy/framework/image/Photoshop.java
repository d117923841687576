/*
 * Each public method maps a user setting onto either a Canvas composite or a ColorMatrix. The
 * colour adjustments convert their argument into the number their matrix class takes, and all of
 * them go through apply, which hands the matrix's float array to BitmapTransforms.applyMatrix.
 */
package com.jy.framework.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.bitmap.BitmapTransforms;
import app.colorfilter.BrightnessMatrix;
import app.colorfilter.ContrastMatrix;
import app.colorfilter.HueMatrix;
import app.colorfilter.SaturationMatrix;
import app.decorate.RoundedBitmap;

/**
 * The decorator's image operations; each returns a new bitmap.
 */
public class Photoshop {

	public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
		return BitmapTransforms.scaleBitmap(bitmap, width, height, true, false);
	}

	/**
	 * The overlay, stretched over the bitmap, drawn on it with the mode.
	 */
	public static Bitmap getCompositeBitmap(Bitmap bitmap, Bitmap overlay, PorterDuff.Mode mode) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The base is drawn first so the overlay's mode acts on its pixels; the overlay is
		// stretched to the base's size.
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(new PorterDuffXfermode(mode));
		canvas.drawBitmap(overlay, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		return result;
	}

	public static Bitmap getGrayScaleBitmap(Bitmap bitmap) {
		return BitmapTransforms.toGrayscale(bitmap);
	}

	public static Bitmap getSepiaBitmap(Bitmap bitmap) {
		return BitmapTransforms.toSepia(bitmap);
	}

	public static Bitmap getReverseBitmap(Bitmap bitmap) {
		return BitmapTransforms.invert(bitmap);
	}

	/**
	 * Corners rounded by a share of half the shorter side: 0 square, 1 a circle or oval.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, float share) {
		RoundedBitmap rounded = new RoundedBitmap(bitmap);
		rounded.setRadius(Math.round(share * 20));
		return rounded.render();
	}

	/** Adds the offset (-255..255) to red, green and blue. */
	public static Bitmap adjustBrightnessBitmap(Bitmap bitmap, float offset) {
		// An offset of 0 maps to 50, 255 maps to 150, and -255 maps to -50.
		return apply(bitmap, new BrightnessMatrix(Math.round(50 + offset / 2.55f)));
	}

	/** Scales red, green and blue around mid-gray by the factor (1: unchanged). */
	public static Bitmap adjustContrastBitmap(Bitmap bitmap, float factor) {
		// A factor of 1 maps to 50, and 2 maps to 100.
		return apply(bitmap, new ContrastMatrix(Math.round(factor * 50)));
	}

	/** Turns the hue by the degrees (-180..180). */
	public static Bitmap adjustHueBitmap(Bitmap bitmap, float degrees) {
		// 0 degrees maps to 50, 180 to 100, and -180 to 0.
		return apply(bitmap, new HueMatrix(Math.round(50 + degrees / 3.6f)));
	}

	/** Multiplies the saturation by the factor (0: gray, 1: unchanged). */
	public static Bitmap adjustSaturationBitmap(Bitmap bitmap, float factor) {
		// A factor of 1 gives 0, 0 gives -100, and 2 gives 100.
		return apply(bitmap, new SaturationMatrix((factor - 1) * 100));
	}

	/**
	 * Tints red, green and blue with the colour of light at the temperature in kelvin (about 6500:
	 * unchanged, lower warmer, higher cooler).
	 */
	public static Bitmap adjustTemperatureBitmap(Bitmap bitmap, float kelvin) {
		float t = kelvin / 100;
		// At 6500 K, t is 65: red is 255, green is 99.47·ln 65 − 161.12 ≈ 254, and blue is
		// 138.52·ln 55 − 305.04 ≈ 250. The scales are therefore about 1, 0.996 and 0.98.
		float red = t <= 66 ? 255 : (float) (329.699 * Math.pow(t - 60, -0.1332));
		float green = t <= 66 ? (float) (99.47 * Math.log(t) - 161.12) : (float) (288.12 * Math.pow(t - 60, -0.0755));
		// Below t = 19, blue is 0. At 1000 K, green is about 68 and blue is 0.
		float blue = t >= 66 ? 255 : t <= 19 ? 0 : (float) (138.52 * Math.log(t - 10) - 305.04);
		ColorMatrix matrix = new ColorMatrix();
		// clamp keeps each channel within 0..255 before dividing, so every scale lies between 0
		// and 1; alpha stays at 1.
		matrix.setScale(clamp(red) / 255, clamp(green) / 255, clamp(blue) / 255, 1);
		return apply(bitmap, matrix);
	}

	/**
	 * A frame of the colour and thickness (px) drawn inside the bitmap's edges.
	 */
	public static Bitmap getBorderedBitmap(Bitmap bitmap, int color, float thickness) {
		// copy makes a mutable copy, so the input bitmap is left unchanged.
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(thickness);
		// A stroke is centred on its path, so insetting the rectangle by half the thickness keeps
		// the whole frame inside. Example: a thickness of 4 insets by 2 and paints the outer 4 px.
		float half = thickness / 2;
		new Canvas(result).drawRect(half, half, result.getWidth() - half, result.getHeight() - half, paint);
		return result;
	}

	private static Bitmap apply(Bitmap bitmap, ColorMatrix matrix) {
		return BitmapTransforms.applyMatrix(bitmap, matrix.getArray());
	}

	private static float clamp(float value) {
		return Math.max(0, Math.min(255, value));
	}
}
