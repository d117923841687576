/*
 * Wraps a mutable copy of a bitmap together with an int array that mirrors its pixels, so filters
 * can read channels cheaply and write pixels back. Each static helper builds a wrapper, hands it
 * to one filter's apply, and returns the wrapper's bitmap. Channel getters read only the array.
 * blendPixel and setPixelArgb write to both the array and the bitmap, so the two stay in step.
 * applyColorMatrix replaces only the bitmap, so getters afterwards still return the earlier pixel
 * values.
 */
package com.obmebex.imaging.cuttingroom.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;

import com.obmebex.imaging.cuttingroom.filter.BigBrotherFilter;
import com.obmebex.imaging.cuttingroom.filter.BlackWhiteFilter;
import com.obmebex.imaging.cuttingroom.filter.EdgeFilter;
import com.obmebex.imaging.cuttingroom.filter.InvertFilter;
import com.obmebex.imaging.cuttingroom.filter.MonitorFilter;
import com.obmebex.imaging.cuttingroom.filter.NeonFilter;
import com.obmebex.imaging.cuttingroom.filter.PixelateFilter;

public class AndroidImage {
  /**
   * Row-major packed ARGB values, one per pixel; pixel (x, y) sits at index y * width + x.
   */
  protected int[] pixels;
  private Bitmap bitmap;
  private int width;
  private int height;

  public AndroidImage(final Bitmap bmp) {

    // Always a mutable copy, so setPixel can write to it and the caller's bitmap stays as it was.
    this.bitmap = bmp.copy(bmp.getConfig(), true);

    this.width = bmp.getWidth();
    this.height = bmp.getHeight();

    // Must run after width and height are set, because it sizes the array from them.
    initPixels();
  }

  /**
   * Each static helper returns the wrapper's bitmap, a filtered copy of the input.
   */
  public static Bitmap getBigBrotherFilteredImage(final Bitmap bmp) {
    final AndroidImage image = new AndroidImage(bmp);
    final BigBrotherFilter filter = new BigBrotherFilter();
    filter.apply(image);
    return image.getBitmap();
  }

  public static Bitmap getBlackWhiteFilteredImage(final Bitmap bmp) {
    final AndroidImage image = new AndroidImage(bmp);
    final BlackWhiteFilter filter = new BlackWhiteFilter();
    filter.apply(image);
    return image.getBitmap();
  }

  public static Bitmap getEdgeFilteredImage(final Bitmap bmp) {
    final AndroidImage image = new AndroidImage(bmp);
    final EdgeFilter filter = new EdgeFilter();
    filter.apply(image);
    return image.getBitmap();
  }

  public static Bitmap getInvertFilteredImage(final Bitmap bmp) {
    final AndroidImage image = new AndroidImage(bmp);
    final InvertFilter filter = new InvertFilter();
    filter.apply(image);
    return image.getBitmap();
  }

  public static Bitmap getMonitorFilteredImage(final Bitmap bmp) {
    final AndroidImage image = new AndroidImage(bmp);
    final MonitorFilter filter = new MonitorFilter();
    filter.apply(image);
    return image.getBitmap();
  }

  public static Bitmap getNeonFilteredImage(final Bitmap bmp) {
    final AndroidImage image = new AndroidImage(bmp);
    final NeonFilter filter = new NeonFilter();
    filter.apply(image);
    return image.getBitmap();
  }

  public static Bitmap getPixelateFilteredImage(final Bitmap bmp) {
    final AndroidImage image = new AndroidImage(bmp);
    final PixelateFilter filter = new PixelateFilter();
    filter.apply(image);
    return image.getBitmap();
  }

  private void initPixels() {
    // A zero-width or zero-height bitmap gives an empty array, and the loops below do nothing.
    this.pixels = new int[width * height];
    this.bitmap.getPixels(this.pixels, 0, width, 0, 0, width, height);
    for (int y = 0; y < this.height; y++) {
      for (int x = 0; x < this.width; x++) {
        // Each byte is masked, shifted back to its place and OR-ed, so every value comes out
        // unchanged; for example, 0x80FF4020 becomes 0x80FF4020 again.
        this.pixels[y * this.width + x] =
            ((this.pixels[y * this.width + x] >> 24 & 0xff) << 24)
                | ((this.pixels[y * this.width + x] >> 16 & 0xff) << 16)
                | ((this.pixels[y * this.width + x] >> 8 & 0xff) << 8)
                | (this.pixels[y * this.width + x] & 0xff);
      }
    }
  }

  public int getAlpha(final int x, final int y) {
    // There is no bounds check: an x of width or more reads into the next row, and an index past
    // the end throws.
    int p = this.getPixels()[y * width + x];

    // Masking then using an unsigned shift keeps the result in 0 to 255; for example, 0x80FF4020
    // gives 0x80, which is 128.
    int a = (p & 0xff000000) >>> 24;

    return a;
  }

  public int getBlue(final int x, final int y) {
    int p = this.getPixels()[y * width + x];

    int b = p & 0x000000ff;

    return b;
  }

  public int[] getPixels() {
    return pixels;
  }

  public int getGreen(final int x, final int y) {
    int p = this.getPixels()[y * width + x];

    int g = (p & 0x0000ff00) >>> 8;

    return g;
  }

  public int getHeight() {
    return height;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public int getRed(final int x, final int y) {
    int p = this.getPixels()[y * width + x];

    int r = (p & 0x00ff0000) >>> 16;

    return r;
  }

  public int getWidth() {
    return width;
  }

  public void applyColorMatrix(final float[] cm) {
    // The result is always ARGB_8888, whatever the source bitmap's config was.
    Bitmap bmpResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvasResult = new Canvas(bmpResult);
    Paint paint = new Paint();
    // ColorMatrix reads cm as a 4x5 matrix in row-major order, so it needs 20 floats.
    ColorMatrix colorMatrix = new ColorMatrix(cm);
    ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(colorMatrix);
    paint.setColorFilter(cmcf);
    canvasResult.drawBitmap(bitmap, 0, 0, paint);

    // The drawn result is copied into a mutable bitmap, and the temporary one is recycled to free
    // its memory.
    this.bitmap = bmpResult.copy(bmpResult.getConfig(), true);
    bmpResult.recycle();
  }

  public void blendPixel(final int x, final int y, final int color) {
    // combines the given color with the pixel's current alpha
    final int blendColor = ColorUtils.setAlphaComponent(color, getAlpha(x, y));
    pixels[y * bitmap.getWidth() + x] = blendColor;
    bitmap.setPixel(x, y, blendColor);
  }

  public void setPixelArgb(final int x, final int y, final int r, final int g, final int b) {
    final int a = getAlpha(x, y);
    // The channels are added, not masked, so r, g and b must be in 0 to 255. For example, a=255,
    // r=10, g=20, b=30 gives 0xFF0A141E. An r of 256 would carry into the alpha byte.
    pixels[y * bitmap.getWidth() + x] = (a << 24) + (r << 16) + (g << 8) + b;
    bitmap.setPixel(x, y, pixels[y * bitmap.getWidth() + x]);
  }
}
