/*
 * Registers the app's Glide loaders, mapping each of the three Icon2 model kinds to the loader
 * that turns it into a Drawable or a Bitmap.
 */
package com.norvetec.ic.presentation.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import app.icon.Icon2;

@GlideModule
public final class IcGlideModule extends AppGlideModule {

  @Override
  public boolean isManifestParsingEnabled() {
    // Glide skips looking for modules declared in the manifest.
    return false;
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // append places each loader after any already registered for the same model and data types.
    registry
      .append(Icon2.ExternalResource.class, Drawable.class, new IconModelLoader.IconFactory(context))
      .append(Icon2.MemoryIcon.class, Bitmap.class, new BitmapModelLoader.BitmapFactory())
      .append(Icon2.DefaultIcon.class, Drawable.class, new LocalDrawableLoader.LocalDrawableFactory(context));
  }
}
