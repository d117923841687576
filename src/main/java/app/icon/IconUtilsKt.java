package app.icon;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public abstract class IconUtilsKt {
   /**
    * Returns null instead of throwing when the package's resources cannot be loaded.
    */
   private static final Resources loadResources(Context context, String packageName) {
      Resources resources;
      try {
         resources = context.getPackageManager().getResourcesForApplication(packageName);
      } catch (Throwable e) {
         // Any failure, such as a package that is not installed, yields no resources.
         resources = null;
      }

      return resources;
   }

   /**
    * Returns null when the icon's package resources cannot be loaded.
    */
   public static final Drawable getDrawable(Icon2.ExternalResource icon, Context context) {
      Intrinsics.checkNotNullParameter(icon, "<this>");
      Intrinsics.checkNotNullParameter(context, "context");
      Resources resources = loadResources(context, icon.getPackageName());
      if (resources != null) {
         // The name is looked up as a drawable in the icon's own package, not in this app's
         // package. A name the package no longer has gives null.
         int resourceId = resources.getIdentifier(icon.getResourceName(), "drawable", icon.getPackageName());
         return resourceId != 0 ? ResourcesCompat.getDrawable(resources, resourceId, null) : null;
      } else {
         return null;
      }
   }

   public static final Resources getResources(Context context, String packageName) {
      return loadResources(context, packageName);
   }

   /**
    * A null icon maps to the shared DefaultIcon instance; any other icon is returned unchanged.
    */
   public static final Icon2 orDefault(Icon2 icon) {
      Icon2 result = icon;
      if (icon == null) {
         result = Icon2.DefaultIcon.INSTANCE;
      }

      return result;
   }
}
