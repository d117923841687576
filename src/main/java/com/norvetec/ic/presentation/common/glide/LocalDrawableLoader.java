/*
 * Loads a Drawable for a default icon from resources by resource id. The factory wraps Glide's
 * existing loader for the same types and falls back to this class's fetcher when that loader gives
 * no load data. The fetcher uses AppCompatResources with the stored context, and every fallback
 * load shares one constant cache key.
 */
package com.norvetec.ic.presentation.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.security.MessageDigest;

import app.icon.Icon2;

import kotlin.text.Charsets;

public final class LocalDrawableLoader implements ModelLoader<Icon2.DefaultIcon, Drawable> {
  private final Context context;
  private final ModelLoader<Icon2.DefaultIcon, Drawable> loader;

  public LocalDrawableLoader(Context context, ModelLoader<Icon2.DefaultIcon, Drawable> loader) {
    this.context = context;
    this.loader = loader;
  }

  @Override
  public ModelLoader.LoadData<Drawable> buildLoadData(
    Icon2.DefaultIcon model,
    int width,
    int height,
    Options options
  ) {
    ModelLoader.LoadData<Drawable> loadData = loader.buildLoadData(model, width, height, options);
    // A non-null delegate result is used as is; null selects DrawableLoadData.
    return loadData == null ? new DrawableLoadData(context, model) : loadData;
  }

  @Override
  public boolean handles(Icon2.DefaultIcon model) {
    // Every DefaultIcon is accepted; buildLoadData decides which loader serves it.
    return true;
  }

  public static final class LocalDrawableFactory implements ModelLoaderFactory<Icon2.DefaultIcon, Drawable> {
    private final Context context;

    public LocalDrawableFactory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader<Icon2.DefaultIcon, Drawable> build(MultiModelLoaderFactory multiFactory) {
      return new LocalDrawableLoader(
        context,
        multiFactory.build(Icon2.DefaultIcon.class, Drawable.class)
      );
    }

    @Override
    public void teardown() {}
  }

  public static final class DrawableLoadData extends ModelLoader.LoadData<Drawable> {
    public DrawableLoadData(Context context, Icon2.DefaultIcon model) {
      // EmptyKey carries no model data, so the cache key does not vary with the resource id.
      super(new EmptyKey(), new DrawableFetcher(context, model));
    }
  }

  public static final class DrawableFetcher implements DataFetcher<Drawable> {
    private final Context context;
    private final Icon2.DefaultIcon model;

    public DrawableFetcher(Context context, Icon2.DefaultIcon model) {
      this.context = context;
      this.model = model;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Drawable> callback) {
      // AppCompatResources resolves the id through the context and also inflates vector drawables
      // on older platform versions; the call is synchronous, so cancel and cleanup do nothing.
      Drawable drawable = AppCompatResources.getDrawable(context, model.getResourceId());
      callback.onDataReady(drawable);
    }

    @Override
    public void cleanup() {}

    @Override
    public void cancel() {}

    @Override
    public Class<Drawable> getDataClass() {
      return Drawable.class;
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  public static final class EmptyKey implements Key {
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
      // Writes the same UTF-8 bytes for every instance, so all EmptyKey digests are equal.
      messageDigest.update("empty".getBytes(Charsets.UTF_8));
    }
  }
}
