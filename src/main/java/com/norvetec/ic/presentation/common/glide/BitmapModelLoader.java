/*
 * Lets Glide load a Bitmap for an in-memory icon. The factory wraps the loader Glide already has
 * for the same types, and when that loader yields no load data, this class supplies its own. Its
 * fetcher reads the bitmap from BitmapCache by icon id, and its key combines id and timestamp.
 */
package com.norvetec.ic.presentation.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.security.MessageDigest;

import app.icon.BitmapCache;
import app.icon.Icon2;

import kotlin.text.Charsets;

public final class BitmapModelLoader implements ModelLoader<Icon2.MemoryIcon, Bitmap> {
  private final ModelLoader<Icon2.MemoryIcon, Bitmap> loader;

  public BitmapModelLoader(ModelLoader<Icon2.MemoryIcon, Bitmap> loader) {
    this.loader = loader;
  }

  @Override
  public ModelLoader.LoadData<Bitmap> buildLoadData(
    Icon2.MemoryIcon model,
    int width,
    int height,
    Options options
  ) {
    ModelLoader.LoadData<Bitmap> loadData = loader.buildLoadData(model, width, height, options);
    // A null from the delegate means it cannot load this model, so the local key and fetcher take
    // over; a non-null result is used as is.
    return loadData == null ? new BitmapLoadData(model) : loadData;
  }

  @Override
  public boolean handles(Icon2.MemoryIcon model) {
    // Accepts every MemoryIcon; buildLoadData does the real selection.
    return true;
  }

  public static final class BitmapFactory implements ModelLoaderFactory<Icon2.MemoryIcon, Bitmap> {
    @Override
    public ModelLoader<Icon2.MemoryIcon, Bitmap> build(MultiModelLoaderFactory multiFactory) {
      return new BitmapModelLoader(multiFactory.build(Icon2.MemoryIcon.class, Bitmap.class));
    }

    @Override
    public void teardown() {}
  }

  public static final class BitmapLoadData extends ModelLoader.LoadData<Bitmap> {
    public BitmapLoadData(Icon2.MemoryIcon model) {
      super(new BitmapKey(model), new BitmapFetcher(model));
    }
  }

  public static final class BitmapFetcher implements DataFetcher<Bitmap> {
    private final Icon2.MemoryIcon model;

    public BitmapFetcher(Icon2.MemoryIcon model) {
      this.model = model;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Bitmap> callback) {
      // The cache lookup runs synchronously on the calling thread and its result goes straight to
      // the callback, which is why cancel and cleanup have nothing to do.
      callback.onDataReady(BitmapCache.INSTANCE.get(model.getId()));
    }

    @Override
    public void cleanup() {}

    @Override
    public void cancel() {}

    @Override
    public Class<Bitmap> getDataClass() {
      return Bitmap.class;
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  public static final class BitmapKey implements Key {
    private final Icon2.MemoryIcon model;

    public BitmapKey(Icon2.MemoryIcon model) {
      this.model = model;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
      // Id and timestamp are joined by a comma: for example, id 7 and timestamp 1000 give
      // "7,1000". A new timestamp therefore yields a new cache key.
      messageDigest.update((model.getId() + "," + model.getTimestamp()).getBytes(Charsets.UTF_8));
    }
  }
}
