/*
 * Holds bitmaps in memory under int ids in one static map shared by every caller. put replaces any
 * bitmap already stored for an id, get gives null for an unknown id, and remove returns the bitmap
 * it drops.
 */
package app.icon;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapCache {
   public static final BitmapCache INSTANCE;
   private static final Map<Integer, Bitmap> bitmaps;

   static {
      INSTANCE = new BitmapCache();
      bitmaps = new LinkedHashMap<>();
   }

   private BitmapCache() {
   }

   // True if a bitmap is stored for the id; the entry stays.
   public final boolean contains(int id) {
      return bitmaps.containsKey(id);
   }

   public final Bitmap get(int id) {
      return bitmaps.get(id);
   }

   public final void put(int id, Bitmap bitmap) {
      Intrinsics.checkNotNullParameter(bitmap, "bitmap");
      bitmaps.put(id, bitmap);
   }

   public final Bitmap remove(int id) {
      return bitmaps.remove(id);
   }
}
