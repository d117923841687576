/*
 * Screen that lists the drawables named in an icon pack's appfilter and opens the one the user
 * taps. onCreate reads the IconPackArgument stored under "args". onViewCreated shows the pack's
 * label in the toolbar, builds a diffing adapter whose one delegate renders Icon2.ExternalResource
 * items with Glide, and starts a background thread. That thread collects names through
 * IconPackLoader, keeps those that resolve to a drawable, wraps them as items and posts them to
 * the UI thread, which fills the adapter and hides the progress bar. A tap sends the item,
 * together with the argument's app, intent and label, to the Navigator.
 */
package app.iconpack;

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

import androidx.core.os.BundleKt;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import errors.AppException;
import app.icon.Icon2;
import app.icon.Label;
import navigation.Navigator;
import navigation.NavigatorAware;
import app.tracking.AnalyticsTracker;
import app.tracking.AppLogger;
import com.jy.iconchanger.databinding.FragmentGetIconPackIconBinding;
import com.jy.iconchanger.databinding.ImageFrameBinding;

import com.bumptech.glide.RequestManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder;
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;
import com.norvetec.ic.presentation.common.AppArgument;
import com.norvetec.ic.presentation.common.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.sequences.SequencesKt;

import viewbinding.ViewBindingProperty;
import viewbinding.ViewBindings;

public final class IconPackIconFragment extends Fragment implements NavigatorAware {

  /**
   * Static entry point for newInstance; the null marker only selects a constructor.
   */
  public static final ArgsFactory Companion = new ArgsFactory(null);
  /**
   * Describes the binding property; getBinding passes element 0 to the view-binding delegate on
   * each read.
   */
  static final KProperty[] bindingProperties = {Reflection.property1(new PropertyReference1Impl(IconPackIconFragment.class, "binding", "getBinding()Lcom/jy/iconchanger/databinding/FragmentGetIconPackIconBinding;", 0))};
  /**
   * Assigned in onViewCreated before the loader thread starts, so showItems always finds it when
   * the thread's results arrive.
   */
  private AsyncListDifferDelegationAdapter adapter;
  private final ViewBindingProperty bindingHolder = ViewBindings.viewBinding(this, BindingInflater.INSTANCE);
  /**
   * Set in onCreate from the "args" bundle entry; onViewCreated and onIconSelected read it without
   * a null check, so that entry must be present.
   */
  private IconPackArgument argument;
  /**
   * Injected through setNavigator as a NavigatorAware; onIconSelected uses it to open the chosen
   * icon.
   */
  public Navigator navigator;

  public IconPackIconFragment() {
    // content layout id
    super(2131427387);
  }

  /**
   * Builds the single row delegate. The first lambda inflates an ImageFrameBinding per row,
   * IconItemPredicate limits it to Icon2.ExternalResource items, the third lambda sets up each new
   * holder, and LayoutInflaterProvider supplies the inflater from the parent's context.
   */
  private final AdapterDelegate createAdapterDelegate(RequestManager glideRequests, final Function1 onClick) {
    return new DslViewBindingListAdapterDelegate(
        (Function2) (layoutInflater, parent) -> inflateBinding((LayoutInflater) layoutInflater, (ViewGroup) parent),
        new IconItemPredicate(),
        (Function1) holder -> bindItemView(onClick, glideRequests, (AdapterDelegateViewBindingViewHolder) holder),
        LayoutInflaterProvider.INSTANCE);
  }

  /**
   * Runs once per created holder. The click listener reads holder.getItem() at click time, so it
   * always reports the item currently bound. loadIconPreview is registered as the bind callback,
   * so each rebind loads that item's image.
   */
  private static final Unit bindItemView(final Function1 onClick, final RequestManager glideRequests, AdapterDelegateViewBindingViewHolder holder) {
    ImageFrameBinding imageFrameBinding = (ImageFrameBinding) holder.getBinding();
    imageFrameBinding.getRoot().setOnClickListener(view -> onItemClicked(onClick, holder, view));
    holder.bind(payloads -> loadIconPreview(glideRequests, holder, (List) payloads));
    return Unit.INSTANCE;
  }

  private static final void onItemClicked(Function1 onClick, AdapterDelegateViewBindingViewHolder holder, View view) {
    onClick.invoke(holder.getItem());
  }

  /**
   * Payloads are ignored: every bind reloads the whole image, with the item itself handed to Glide
   * as the model.
   */
  private static final Unit loadIconPreview(RequestManager glideRequests, AdapterDelegateViewBindingViewHolder holder, List it) {
    glideRequests.load(holder.getItem()).into(((ImageFrameBinding) holder.getBinding()).imageView);
    return Unit.INSTANCE;
  }

  private static final ImageFrameBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup parent) {
    // attachToParent is false because the RecyclerView adds the row view itself.
    return ImageFrameBinding.inflate(layoutInflater, parent, false);
  }

  private final FragmentGetIconPackIconBinding getBinding() {
    return (FragmentGetIconPackIconBinding) bindingHolder.getValue(this, bindingProperties[0]);
  }

  /**
   * Joins the tapped icon with the app, intent and label from the fragment's argument and asks the
   * Navigator to open it.
   */
  private static final Unit onIconSelected(IconPackIconFragment fragment, Icon2.ExternalResource it) {
    Navigator navigator = fragment.getNavigator();
    IconPackArgument iconPackArgument = fragment.argument;
    navigator.openIcon(iconPackArgument.getApp(), it, iconPackArgument.getIntent(), iconPackArgument.getLabel());
    return Unit.INSTANCE;
  }

  private static final void onBackClicked(IconPackIconFragment fragment, View view) {
    // getActivity is null once the fragment is detached, and then the back action is skipped.
    FragmentActivity activity = fragment.getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  /**
   * Runs on the background thread started in onViewCreated. It touches no views and hands its
   * result back through runOnUiThread.
   */
  private static final Unit loadIconItems(Resources resources, String packageName, final IconPackIconFragment fragment) {
    IconPackLoader iconPackLoader = IconPackLoader.INSTANCE;
    List iconNames = iconPackLoader.getDrawableNames(resources, packageName);
    // Names arrive sorted and de-duplicated; the filter keeps only those that resolve to a
    // drawable in the pack. For example, [a, b] with only a present yields [a].
    final List items = SequencesKt.toList(SequencesKt.filter(CollectionsKt.asSequence(iconNames),
        name -> hasDrawable(resources, packageName, (String) name)));
    iconPackLoader.loadIconSettings(resources, packageName);

    // Map drawable names to icon models
    List<Icon2.ExternalResource> externalIcons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
    for (Object item : items) {
      String drawableName = (String) item;
      // Each name becomes an item tagged with the pack as its source; "clock" gives
      // ExternalResource(pkg, "clock", IconPackSource(pkg)).
      externalIcons.add(new Icon2.ExternalResource(packageName, drawableName, new Icon2.IconSource.IconPackSource(packageName)));
    }

    // Icon sources are complete, now render the data
    Activity activity = fragment.getActivity();
    // If the user has left and the fragment is detached, the loaded list is dropped instead of
    // posted.
    if (activity != null) {
      activity.runOnUiThread(() -> showItems(fragment, externalIcons));
    }
    return Unit.INSTANCE;
  }

  /**
   * getIdentifier returns 0 when the pack has no drawable of that name, so only positive ids
   * count.
   */
  private static final boolean hasDrawable(Resources resources, String packageName, String it) {
    return resources.getIdentifier(it, "drawable", packageName) > 0;
  }

  /**
   * Must run on the UI thread. setItems gives the list to AsyncListDiffer, which compares it with
   * the current list through IconItemDiffCallback.
   */
  private static final void showItems(IconPackIconFragment fragment, List items) {
    fragment.adapter.setItems(items);
    FragmentGetIconPackIconBinding binding = fragment.getBinding();
    ContentLoadingProgressBar progressBar;
    // The adapter is updated either way; the bar is hidden only when a binding and its progress
    // bar are present.
    if (binding != null && (progressBar = binding.progressBar) != null) {
      progressBar.hide();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs a screen view on every resume, not only on first display.
    AnalyticsTracker.Companion.create().logScreenView("GetIconPackIcon");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Checked exceptions from the calls below, such as PackageManager.NameNotFoundException, are
    // rethrown unchecked through sneakyThrow.
    try {
      PackageManager pm = view.getContext().getPackageManager();
      final String packageName = this.argument.getPackageName();
      RequestManager glideRequests = GlideApp.with(this);
      // The adapter is built before the binding check, so it exists even when there is no binding
      // to attach it to.
      this.adapter = new AsyncListDifferDelegationAdapter(new IconItemDiffCallback(), new AdapterDelegate[]{createAdapterDelegate(glideRequests,
          icon -> onIconSelected(this, (Icon2.ExternalResource) icon))});

      // Setup UI
      FragmentGetIconPackIconBinding binding = getBinding();
      if (binding != null) {
        try {
          // If the pack is not installed this throws. The handler logs the error, shows a toast
          // and goes back, returning before the loader thread starts.
          PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
          ApplicationInfo applicationInfo = packageInfo.applicationInfo;
          String appName = applicationInfo.loadLabel(pm).toString();
          binding.toolbar.setTitle(appName);
        } catch (Exception e) {
          AppLogger.Companion.getLogger().logException(e);
          Toast.makeText(view.getContext(), "Package not found", Toast.LENGTH_SHORT).show();
          FragmentActivity activity = getActivity();
          if (activity != null) {
            activity.onBackPressed();
          }
          return;
        }
        binding.toolbar.setNavigationOnClickListener(view2 -> onBackClicked(this, view2));
        binding.recyclerView.setAdapter(this.adapter);
        // The bar stays visible until showItems hides it after loading.
        binding.progressBar.show();
      }

      // Resolved on the UI thread before the loader starts. The thread that follows starts at
      // once, is not a daemon, and keeps the default name and priority (-1 means default).
      final Resources resources = pm.getResourcesForApplication(packageName);
      // Icons are collected on a background thread
      ThreadsKt.thread(true, false, null, null, -1, () -> loadIconItems(resources, packageName, this));
    } catch (Throwable thrown) {
      // The throw only satisfies the compiler; sneakyThrow has already thrown the original
      // throwable.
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
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments, or no "args" entry, execution falls through to the error path below.
    Bundle argument = getArguments();
    if (argument != null) {
      IconPackArgument iconPackArgument = (IconPackArgument) argument.getParcelable("args");
      if (iconPackArgument != null) {
        this.argument = iconPackArgument;
        return;
      }
    }
    // Logs the missing argument with an AppException and asks the activity to go back.
    AppLogger.Companion.getLogger().logError("args: " + this.argument, new AppException());
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }

  /**
   * Full equality serves for both identity and content, so any changed item counts as one removal
   * plus one insertion, not an in-place update. Items of any other type throw ClassCastException.
   */
  public static final class IconItemDiffCallback extends DiffUtil.ItemCallback {
    public boolean isSameItem(Icon2.ExternalResource oldItem, Icon2.ExternalResource newItem) {
      return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean isSameContent(Icon2.ExternalResource oldItem, Icon2.ExternalResource newItem) {
      return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Object obj, Object obj2) {
      return isSameItem((Icon2.ExternalResource) obj, (Icon2.ExternalResource) obj2);
    }

    @Override
    public boolean areContentsTheSame(Object obj, Object obj2) {
      return isSameContent((Icon2.ExternalResource) obj, (Icon2.ExternalResource) obj2);
    }
  }

  public static final class ArgsFactory {
    private ArgsFactory() {
    }

    /**
     * The marker parameter only lets the Companion field initializer reach the private
     * constructor; callers pass null.
     */
    public ArgsFactory(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * The argument is stored under the key "args", the same key onCreate reads back.
     */
    public final IconPackIconFragment newInstance(AppArgument app, String packageName, Intent intent, Label label) {
      IconPackIconFragment iconPackIconFragment = new IconPackIconFragment();
      // Fragment arguments are kept when the fragment is recreated, so the Parcelable argument
      // survives recreation.
      Bundle bundle = BundleKt.bundleOf(TuplesKt.to("args", new IconPackArgument(app, packageName, intent, label)));
      iconPackIconFragment.setArguments(bundle);
      return iconPackIconFragment;
    }
  }
}
