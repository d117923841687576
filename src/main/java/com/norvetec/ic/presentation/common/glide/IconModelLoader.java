/*
 * Loads a Drawable for an icon named by a package and a resource name. The factory wraps Glide's
 * existing loader for the same types, and when that loader returns no load data, this class builds
 * its own key and fetcher. The fetcher resolves the drawable through IconUtilsKt.getDrawable with
 * the stored context. The key comes from the package and resource names only, so models with equal
 * names share cache entries.
 */
package com.norvetec.ic.presentation.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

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
import app.icon.IconUtilsKt;

import kotlin.text.Charsets;

public final class IconModelLoader implements ModelLoader<Icon2.ExternalResource, Drawable> {
  private final Context context;
  private final ModelLoader<Icon2.ExternalResource, Drawable> loader;

  public IconModelLoader(Context context, ModelLoader<Icon2.ExternalResource, Drawable> loader) {
    this.context = context;
    this.loader = loader;
  }

  @Override
  public ModelLoader.LoadData<Drawable> buildLoadData(
    Icon2.ExternalResource model,
    int width,
    int height,
    Options options
  ) {
    ModelLoader.LoadData<Drawable> loadData = loader.buildLoadData(model, width, height, options);
    // The delegate's result wins when non-null; null means fall back to IconLoadData.
    return loadData == null ? new IconLoadData(context, model) : loadData;
  }

  @Override
  public boolean handles(Icon2.ExternalResource model) {
    // Every ExternalResource is accepted; buildLoadData picks the path.
    return true;
  }

  public static final class IconFactory implements ModelLoaderFactory<Icon2.ExternalResource, Drawable> {
    private final Context context;

    public IconFactory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader<Icon2.ExternalResource, Drawable> build(MultiModelLoaderFactory multiFactory) {
      return new IconModelLoader(
        context,
        multiFactory.build(Icon2.ExternalResource.class, Drawable.class)
      );
    }

    @Override
    public void teardown() {}
  }

  public static final class IconLoadData extends ModelLoader.LoadData<Drawable> {
    public IconLoadData(Context context, Icon2.ExternalResource model) {
      super(new IconKey(model), new IconFetcher(context, model));
    }
  }

  public static final class IconFetcher implements DataFetcher<Drawable> {
    private final Context context;
    private final Icon2.ExternalResource model;

    public IconFetcher(Context context, Icon2.ExternalResource model) {
      this.context = context;
      this.model = model;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Drawable> callback) {
      // The drawable is resolved synchronously inside loadData and handed straight to the
      // callback, so there is no stream to close in cleanup and nothing to stop in cancel.
      callback.onDataReady(IconUtilsKt.getDrawable(model, context));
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
      // LOCAL tells Glide the drawable came from the device rather than a remote source.
      return DataSource.LOCAL;
    }
  }

  public static final class IconKey implements Key {
    private final byte[] keyBytes;

    public IconKey(Icon2.ExternalResource model) {
      // The key bytes are built once per key and reused by each updateDiskCacheKey call; for
      // example, package "pkg" and resource "icon" give "pkg/icon" in UTF-8.
      keyBytes = (model.getPackageName() + "/" + model.getResourceName()).getBytes(Charsets.UTF_8);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
      messageDigest.update(keyBytes);
    }
  }
}
