package app.iconpack;

import A5.p_2;

import B5.A_2;
import B5.u_2;

import G5.i_2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.h_2;
import androidx.core.os.c_2;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.n_2;

import errors.AppException;
import app.icon.Icon2;
import app.icon.Label;
import navigation.Navigator;
import navigation.NavigatorAware;
import app.tracking.AnalyticsTracker;
import app.tracking.AppLogger;
import app.ui.bindings.FragmentGetIconPackIconBinding;
import app.ui.bindings.ImageFrameBinding;

import com.norvetec.ic.presentation.common.AppArgument;

import java.util.ArrayList;
import java.util.List;

import m5.s_2;
import m5.v_2;

/**
 * Lists every drawable named in an icon pack's appfilter and opens the chosen one through the
 * navigator. It expects the "args" parcelable that ArgsFactory.newInstance stores.
 */
public final class IconPackIconFragment extends n_2 implements NavigatorAware {

  public static final ArgsFactory Companion = new ArgsFactory(null);
  static final i_2[] bindingProperties = {A_2.f(new u_2(IconPackIconFragment.class, "binding", "getBinding()Lcom/jy/iconchanger/databinding/FragmentGetIconPackIconBinding;", 0))};
  private v4.d_2 adapter;
  private final A1.e_2 bindingHolder = A1.f_2.a(this, BindingInflater.INSTANCE);
  private IconPackArgument argument;
  public Navigator navigator;

  public IconPackIconFragment() {
    // content layout id
    super(2131427387);
  }

  private final v4.b_2 createAdapterDelegate(n1.d_2 glideRequests, final A5.l_2 onClick) {
    return new w4.b_2(
        (p_2) (layoutInflater, parent) -> inflateBinding((LayoutInflater) layoutInflater, (ViewGroup) parent),
        new IconItemPredicate(),
        (A5.l_2) holder -> bindItemView(onClick, glideRequests, (w4.a_2) holder),
        LayoutInflaterProvider.INSTANCE);
  }

  private static final v_2 bindItemView(final A5.l_2 onClick, final n1.d_2 glideRequests, w4.a_2 holder) {
    ImageFrameBinding imageFrameBinding = (ImageFrameBinding) holder.P();
    imageFrameBinding.getRoot().setOnClickListener(view -> onItemClicked(onClick, holder, view));
    holder.O(payloads -> loadIconPreview(glideRequests, holder, (List) payloads));
    return v_2.a;
  }

  private static final void onItemClicked(A5.l_2 onClick, w4.a_2 holder, View view) {
    onClick.m(holder.Q());
  }

  private static final v_2 loadIconPreview(n1.d_2 glideRequests, w4.a_2 holder, List it) {
    glideRequests.t(holder.Q()).F0(((ImageFrameBinding) holder.P()).imageView);
    return v_2.a;
  }

  private static final ImageFrameBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup parent) {
    ImageFrameBinding inflate = ImageFrameBinding.inflate(layoutInflater, parent, false);
    return inflate;
  }

  private final FragmentGetIconPackIconBinding getBinding() {
    return (FragmentGetIconPackIconBinding) bindingHolder.d(this, bindingProperties[0]);
  }

  /**
   * Passes the chosen pack icon along with the app, intent and label this screen was opened with.
   */
  private static final v_2 onIconSelected(IconPackIconFragment fragment, Icon2.ExternalResource it) {
    Navigator navigator = fragment.getNavigator();
    IconPackArgument iconPackArgument = fragment.argument;
    navigator.openIcon(iconPackArgument.getApp(), it, iconPackArgument.getIntent(), iconPackArgument.getLabel());
    return v_2.a;
  }

  private static final void onBackClicked(IconPackIconFragment fragment, View view) {
    h_2 s = fragment.s();
    if (s != null) {
      s.onBackPressed();
    }
  }

  /**
   * Runs off the main thread. It keeps only names that resolve to a drawable in the pack, wraps
   * each one as an ExternalResource and posts the list to the UI thread. If no activity is
   * available, the result is dropped.
   */
  private static final v_2 loadIconItems(Resources resources, String packageName, final IconPackIconFragment fragment) {
    IconPackLoader iconPackLoader = IconPackLoader.INSTANCE;
    List iconNames = iconPackLoader.getDrawableNames(resources, packageName);
    final List items = H5.f_2.g(H5.f_2.e(n5.n_2.x(iconNames),
        name -> hasDrawable(resources, packageName, (String) name)));
    iconPackLoader.loadIconSettings(resources, packageName);

    // Map drawable names to icon models
    List<Icon2.ExternalResource> externalIcons = new ArrayList<>(n5.n_2.q(items, 10));
    for (Object item : items) {
      String drawableName = (String) item;
      externalIcons.add(new Icon2.ExternalResource(packageName, drawableName, new Icon2.IconSource.IconPackSource(packageName)));
    }

    // Icon sources are complete, now render the data
    Activity activity = fragment.s();
    if (activity != null) {
      activity.runOnUiThread(() -> showItems(fragment, externalIcons));
    }
    return v_2.a;
  }

  /**
   * getIdentifier returns 0 for unknown names, so appfilter entries with no matching drawable are
   * filtered out.
   */
  private static final boolean hasDrawable(Resources resources, String packageName, String it) {
    return resources.getIdentifier(it, "drawable", packageName) > 0;
  }

  /**
   * Runs on the UI thread. If the binding is null, only the adapter is updated.
   */
  private static final void showItems(IconPackIconFragment fragment, List items) {
    fragment.adapter.C(items);
    FragmentGetIconPackIconBinding binding = fragment.getBinding();
    ContentLoadingProgressBar progressBar;
    if (binding != null && (progressBar = binding.progressBar) != null) {
      progressBar.e();
    }
  }

  @Override
  public void T0() {
    super.T0();
    AnalyticsTracker.Companion.create().logScreenView("GetIconPackIcon");
  }

  @Override
  public void X0(View view, Bundle savedInstanceState) {
    // getResourcesForApplication throws a checked exception for an unknown package. That exception
    // and any other failure are rethrown unchecked below.
    try {
      PackageManager pm = view.getContext().getPackageManager();
      final String packageName = this.argument.getPackageName();
      n1.d_2 glideRequests = n1.a_2.b(this);
      this.adapter = new v4.d_2(new IconItemDiffCallback(), new v4.b_2[]{createAdapterDelegate(glideRequests,
          icon -> onIconSelected(this, (Icon2.ExternalResource) icon))});

      // Setup UI
      FragmentGetIconPackIconBinding binding = getBinding();
      if (binding != null) {
        try {
          PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
          ApplicationInfo applicationInfo = packageInfo.applicationInfo;
          String appName = applicationInfo.loadLabel(pm).toString();
          binding.toolbar.setTitle(appName);
        } catch (Exception e) {
          AppLogger.Companion.getLogger().logException(e);
          Toast.makeText(view.getContext(), "Package not found", Toast.LENGTH_SHORT).show();
          h_2 s = s();
          if (s != null) {
            s.onBackPressed();
          }
        }
        binding.toolbar.setNavigationOnClickListener(view2 -> onBackClicked(this, view2));
        binding.recyclerView.setAdapter(this.adapter);
        binding.progressBar.j();
      }

      final Resources resources = pm.getResourcesForApplication(packageName);
      // Icons are collected on a background thread
      q5.a_2.b(false, false, null, null, 0, () -> loadIconItems(resources, packageName, this), 31, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public Navigator getNavigator() {
    return this.navigator;
  }

  @Override
  public void setNavigator(Navigator navigator) {
    this.navigator = navigator;
  }

  @Override
  public void y0(Bundle savedInstanceState) {
    super.y0(savedInstanceState);
    Bundle argument = y();
    if (argument != null) {
      IconPackArgument iconPackArgument = (IconPackArgument) argument.getParcelable("args");
      if (iconPackArgument != null) {
        this.argument = iconPackArgument;
        return;
      }
    }
    AppLogger.Companion.getLogger().logError("args: " + this.argument, new AppException());
    h_2 s = s();
    if (s != null) {
      s.onBackPressed();
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates unchanged. The
    // declared return type only lets callers write "throw".
    throw (T) thrown;
  }

  /**
   * Identity and content use the same comparison, so an item with changed content is treated as a
   * different item, not an update.
   */
  public static final class IconItemDiffCallback extends androidx.recyclerview.widget.h_2.f_2 {
    public boolean isSameItem(Icon2.ExternalResource oldItem, Icon2.ExternalResource newItem) {
      return B5.l_2.b(oldItem, newItem);
    }

    public boolean isSameContent(Icon2.ExternalResource oldItem, Icon2.ExternalResource newItem) {
      return B5.l_2.b(oldItem, newItem);
    }

    @Override
    public boolean a(Object obj, Object obj2) {
      return isSameItem((Icon2.ExternalResource) obj, (Icon2.ExternalResource) obj2);
    }

    @Override
    public boolean b(Object obj, Object obj2) {
      return isSameContent((Icon2.ExternalResource) obj, (Icon2.ExternalResource) obj2);
    }
  }

  public static final class ArgsFactory {
    private ArgsFactory() {
    }

    public ArgsFactory(B5.g_2 marker) {
      this();
    }

    /**
     * The argument is stored under the key "args", the same key y0 reads back.
     */
    public final IconPackIconFragment newInstance(AppArgument app, String packageName, Intent intent, Label label) {
      IconPackIconFragment iconPackIconFragment = new IconPackIconFragment();
      Bundle bundle = c_2.a(s_2.a("args", new IconPackArgument(app, packageName, intent, label)));
      iconPackIconFragment.H1(bundle);
      return iconPackIconFragment;
    }
  }
}
