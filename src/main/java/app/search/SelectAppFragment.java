/*
 * Shows the shortcut entries for one chosen app, filters them by a search query, and launches a
 * picked entry's intent to get a configured shortcut back. onCreate reads the AppArgument stored
 * under "papp", builds a repository from the package manager, a cache directory and the database
 * DAO, then builds a FilterPresenter and a list adapter. onStart subscribes the presenter to items
 * and onStop disposes it, and the presenter reports back through showItems, showLoading and
 * hideLoading. Tapping a row starts that row's intent for a result; onActivityResult turns the
 * returned extras into an icon, intent and label and passes them with the app argument to the
 * navigator. The database must be set before onCreate runs with a valid argument, because onCreate
 * reads it through getDatabase.
 */
package app.search;

import viewbinding.ViewBindingProperty;
import viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.jy.iconchanger.databinding.FragmentSelectAppBinding;
import com.jy.iconchanger.databinding.ShortcutItemBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import io.reactivex.rxjava3.disposables.Disposable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.AnalyticsTracker;
import app.tracking.AppLogger;
import app.icon.BitmapCache;
import app.icon.Icon2;
import app.icon.Label;
import app.change.ChangeArgument;
import app.select.db.SelectItemDao;

import repository.RepositoryImpl;
import repository.SelectRepository;

import datasource.DaoDataSource;
import datasource.PackageIconLoader;

import errors.AppException;

import kotlin.TuplesKt;
import kotlin.Unit;

import com.bumptech.glide.Glide;
import com.norvetec.ic.data.room.app.AppDatabase;
import com.norvetec.ic.presentation.common.AppArgument;

import java.io.File;
import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder;
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;

import select.SearchQueryListener;
import select.SelectNavigator;

public final class SelectAppFragment extends Fragment implements SearchQueryListener, SelectAppView {
    /**
     * Property key that getBinding passes to the binding delegate; it has one entry, for the
     * "binding" property.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(SelectAppFragment.class, "binding", "getBinding()Lcom/jy/iconchanger/databinding/FragmentSelectAppBinding;", 0))};
    /**
     * Entry point for creating the fragment; its newInstance stores the argument under the "papp"
     * key that onCreate reads.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Built in onCreate only when the "papp" argument is present, so it stays null otherwise;
     * onViewCreated tolerates that, but showItems throws.
     */
    private AsyncListDifferDelegationAdapter adapter;
    /**
     * Set in onCreate and later combined with the shortcut result in onActivityResult; reading it
     * while unset throws there.
     */
    private AppArgument appArgument;
    /**
     * Binds the fragment's root view lazily through ViewBinder on first getBinding call.
     */
    private final ViewBindingProperty binding$delegate = ViewBindings.viewBinding(this, ViewBinder.INSTANCE);
    private Disposable disposable;
    /**
     * Injected from outside through setDatabase; getDatabase throws if it is still null.
     */
    public AppDatabase database;
    private Disposable iconDisposable;
    /**
     * Receives the ChangeArgument built in onActivityResult; getNavigator throws if it was never
     * set.
     */
    public SelectNavigator navigator;
    /**
     * Null until onCreate succeeds; onStart and onStop skip it when null, while onQueryChanged
     * throws.
     */
    private FilterPresenter presenter;

    /**
     * Builds the single row delegate: one function inflates the row binding, ShortcutMatcher
     * decides that only ShortcutItem entries use it, another sets up each new holder, and
     * InflaterProvider supplies an inflater from the parent's context.
     */
    private final AdapterDelegate createAdapterDelegate() {
        return new DslViewBindingListAdapterDelegate(new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                ShortcutItemBinding binding;
                binding = SelectAppFragment.inflateItemBinding((LayoutInflater) obj, (ViewGroup) obj2);
                return binding;
            }
        }, new ShortcutMatcher(), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit unit;
                unit = SelectAppFragment.setUpDelegate(SelectAppFragment.this, (AdapterDelegateViewBindingViewHolder) obj);
                return unit;
            }
        }, InflaterProvider.INSTANCE);
    }

    /**
     * Inflates without attaching to the parent, since the RecyclerView attaches row views itself.
     */
    private static final ShortcutItemBinding inflateItemBinding(LayoutInflater layoutInflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        ShortcutItemBinding inflate = ShortcutItemBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    /**
     * Runs once per created holder and registers the per-bind callback; the returned Unit only
     * satisfies the Function1 contract.
     */
    private static final Unit setUpDelegate(final SelectAppFragment fragment, final AdapterDelegateViewBindingViewHolder holder) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$this$adapterDelegateViewBinding");
        holder.bind(new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit unit;
                unit = SelectAppFragment.bindItem(holder, fragment, (List) obj);
                return unit;
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Called on every bind, so a recycled row always shows the current item's icon and label and
     * gets a fresh click listener.
     */
    private static final Unit bindItem(final AdapterDelegateViewBindingViewHolder holder, final SelectAppFragment fragment, List it) {
        Intrinsics.checkNotNullParameter(holder, "$this_adapterDelegateViewBinding");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        // Glide is tied to the ImageView, so its request follows that view's lifecycle and is
        // replaced when the row is rebound.
        Glide.with(((ShortcutItemBinding) holder.getBinding()).icon).load(((ShortcutItem) holder.getItem()).getIcon().resolve()).into(((ShortcutItemBinding) holder.getBinding()).icon);
        ((ShortcutItemBinding) holder.getBinding()).label.setText(((ShortcutItem) holder.getItem()).getLabel());
        ((ShortcutItemBinding) holder.getBinding()).getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectAppFragment.onItemClicked(fragment, holder, view);
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Reads the holder's item at click time rather than at bind time, so the click launches
     * whatever item the row currently shows.
     */
    private static final void onItemClicked(SelectAppFragment fragment, AdapterDelegateViewBindingViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$this_adapterDelegateViewBinding");
        fragment.startShortcutIntent((ShortcutItem) holder.getItem());
    }

    /**
     * Returns the binding for the current view; the delegate creates it through ViewBinder.
     */
    private final FragmentSelectAppBinding getBinding() {
        return (FragmentSelectAppBinding) this.binding$delegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Chooses the icon in a fixed order: an ICON_RESOURCE extra becomes an external resource icon,
     * otherwise an ICON bitmap becomes a memory icon, and otherwise the default icon is used.
     */
    private final Icon2 resolveShortcutIcon(Intent intent) {
        Icon2.ExternalResource external;
        Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) intent.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
        if (iconResource != null) {
            String packageName = iconResource.packageName;
            Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
            String resourceName = iconResource.resourceName;
            Intrinsics.checkNotNullExpressionValue(resourceName, "resourceName");
            external = new Icon2.ExternalResource(packageName, resourceName, Icon2.IconSource.DefaultSource.INSTANCE);
        } else {
            external = null;
        }
        if (external != null) {
            return external;
        }
        Bitmap bitmap = (Bitmap)intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
        if (bitmap == null) {
            return Icon2.DefaultIcon.INSTANCE;
        }
        // With no attached activity there is no task id to use as the cache key, so a supplied
        // bitmap is dropped and the default icon is returned.
        Activity it = getActivity();
        if (it != null) {
            // The bitmap is cached under the task id, which the icon refers to.
            int taskId = it.getTaskId();
            BitmapCache.INSTANCE.put(taskId, bitmap);
            return new Icon2.MemoryIcon(taskId, Icon2.IconSource.DefaultSource.INSTANCE);
        }
        return Icon2.DefaultIcon.INSTANCE;
    }

    /**
     * Neither failure reaches the caller: a SecurityException shows a short toast if a context
     * exists, and any other exception is only recorded by the logger.
     */
    private final void startShortcutIntent(ShortcutItem shortcutItem) {
        try {
            // The result comes back in onActivityResult with request code 1.
            startActivityForResult(shortcutItem.getIntent(), 1);
        } catch (SecurityException securityException) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, "Failed to start", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.Companion.getLogger().recordException(e);
        }
    }

    /**
     * Icons are cached in the external cache directory when it is available and in the internal
     * one otherwise; if both return null, checkNotNull throws.
     */
    private final SelectRepository createRepository(Context context, AppDatabase database) {
        PackageManager pm = context.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(pm, "getPackageManager(...)");
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        Intrinsics.checkNotNull(cacheDir);
        PackageIconLoader iconLoader = new PackageIconLoader(pm, cacheDir);
        SelectItemDao dao = database.getSelectItemDao();
        DaoDataSource daoDataSource = new DaoDataSource(dao);
        return new RepositoryImpl(iconLoader, daoDataSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Returns the view without attaching it; the fragment machinery adds it to the container.
        return inflater.inflate(2131427381, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        Disposable disposable2 = this.iconDisposable;
        if (disposable2 != null) {
            disposable2.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view on every resume, including returning from the launched shortcut
        // screen.
        AnalyticsTracker.Companion.create().logScreenView("Select/Shortcut");
    }

    /**
     * Items are subscribed only while the fragment is started. Without the "papp" argument onCreate
     * backed out and built no presenter, so nothing is subscribed.
     */
    @Override
    public void onStart() {
        super.onStart();
        FilterPresenter filterPresenter = this.presenter;
        if (filterPresenter == null) {
            return;
        }
        filterPresenter.subscribeToItems();
    }

    @Override
    public void onStop() {
        // Disposing here pairs with the subscription made in onStart, so items stop flowing while
        // the fragment is not visible.
        super.onStop();
        FilterPresenter filterPresenter = this.presenter;
        if (filterPresenter == null) {
            return;
        }
        filterPresenter.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Attaches the adapter built in onCreate; the adapter outlives the view, so it is simply
        // reattached each time the view is recreated.
        FragmentSelectAppBinding binding = getBinding();
        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerView;
            if (recyclerView != null) {
                AsyncListDifferDelegationAdapter adapter = this.adapter;
                if (adapter == null) {
                    // No "papp" argument: onCreate backed out and built no adapter.
                    return;
                }
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Hands the list to the adapter, which diffs it off the main thread with ShortcutDiffCallback
     * before updating rows; calling this before onCreate succeeds throws.
     */
    @Override
    public void showItems(List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        AsyncListDifferDelegationAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }
        adapter.setItems(items);
    }

    @Override
    public void hideLoading() {
        // Hides the progress indicator once items arrive; this does nothing if the view has no
        // binding.
        View progressBar;
        FragmentSelectAppBinding binding = getBinding();
        if (binding != null && (progressBar = binding.progressBar) != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Shows the progress indicator while items are loading.
        View progressBar;
        FragmentSelectAppBinding binding = getBinding();
        if (binding != null && (progressBar = binding.progressBar) != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kotlin-style lateinit getter: throws instead of returning null when setDatabase was never
     * called.
     */
    public final AppDatabase getDatabase() {
        AppDatabase appDatabase = this.database;
        if (appDatabase != null) {
            return appDatabase;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        return null;
    }

    /**
     * Forwards each query change to the presenter, which filters and then reports through
     * showItems; this throws if onCreate backed out.
     */
    @Override
    public void onQueryChanged(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        FilterPresenter filterPresenter = this.presenter;
        if (filterPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectShortcutPresenter");
            filterPresenter = null;
        }
        filterPresenter.setQuery(query);
    }

    /**
     * Throws if the navigator was never injected; it is only read when a shortcut result arrives.
     */
    public final SelectNavigator getNavigator() {
        SelectNavigator selectNavigator = this.navigator;
        if (selectNavigator != null) {
            return selectNavigator;
        }
        Intrinsics.throwUninitializedPropertyAccessException("selectNavigator");
        return null;
    }

    public final void setDatabase(AppDatabase appDatabase) {
        Intrinsics.checkNotNullParameter(appDatabase, "<set-?>");
        this.database = appDatabase;
    }

    public final void setNavigator(SelectNavigator selectNavigator) {
        Intrinsics.checkNotNullParameter(selectNavigator, "<set-?>");
        this.navigator = selectNavigator;
    }

    /**
     * Acts only on request code 1 with RESULT_OK and non-null data. For example, data carrying an
     * INTENT extra and NAME "Mail" yields TextLabel("Mail") with the resolved icon; a missing NAME
     * gives an empty label, and a missing INTENT extra makes the result be ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Icon2 icon = resolveShortcutIcon(data);
            Intent beforeIntent = (Intent) data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            if (beforeIntent != null) {
                String stringExtra = data.getStringExtra("android.intent.extra.shortcut.NAME");
                if (stringExtra == null) {
                    stringExtra = "";
                }
                Label.TextLabel label = new Label.TextLabel(stringExtra);
                AppArgument appArgument = this.appArgument;
                if (appArgument == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appArgument");
                    appArgument = null;
                }
                getNavigator().navigate(new ChangeArgument(appArgument, icon, beforeIntent, label));
            }
        }
    }

    /**
     * When the "papp" argument is missing, logs the error and presses back, leaving the presenter
     * and adapter null, which the lifecycle methods check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        AppArgument appArg = arguments != null ? (AppArgument) arguments.getParcelable("papp") : null;
        if (appArg == null) {
            // The concatenation renders the missing argument as "args: null".
            AppLogger.Companion.getLogger().logError("args: " + appArg, new AppException());
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
                return;
            }
            return;
        }
        this.appArgument = appArg;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // Needs the database to have been injected by this point, because getDatabase throws
        // otherwise.
        SelectRepository repository = createRepository(requireContext, getDatabase());
        this.presenter = new FilterPresenter(this, repository);
        this.adapter = new AsyncListDifferDelegationAdapter(new ShortcutDiffCallback(), new AdapterDelegate[]{createAdapterDelegate()});
    }

    // FragmentSelectAppBinding::bind as a function; javac rejects FunctionReferenceImpl beside a
    // typed Function1, so it is a plain function object.
    static final class ViewBinder implements Function1<View, FragmentSelectAppBinding> {
        public static final ViewBinder INSTANCE = new ViewBinder();

        ViewBinder() {
        }

        @Override
        public final FragmentSelectAppBinding invoke(View p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            return FragmentSelectAppBinding.bind(p0);
        }
    }

    /**
     * Treats two entries as the same row when their intents serialize to the same URI, and as
     * unchanged only when the items are equal. For example, the same intent with a new label is
     * moved in place and rebound rather than removed and inserted.
     */
    public static final class ShortcutDiffCallback extends DiffUtil.ItemCallback<ShortcutItem> {
        public ShortcutDiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(ShortcutItem oldItem, ShortcutItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(ShortcutItem oldItem, ShortcutItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getIntent().toUri(0), newItem.getIntent().toUri(0));
        }
    }

    /**
     * Claims an item for the shortcut row delegate only when it is a ShortcutItem; the list and
     * position are ignored.
     */
    public static final class ShortcutMatcher extends Lambda<Boolean> implements Function3<Object, List<? extends Object>, Integer, Boolean> {
        public ShortcutMatcher() {
            super(3);
        }

        @Override
        public Boolean invoke(Object obj, List<? extends Object> obj2, Integer num) {
            // Unboxes the position, so a null Integer would throw a NullPointerException here.
            return invoke(obj, obj2, num.intValue());
        }

        public final Boolean invoke(Object item, List<? extends Object> list, int i) {
            Intrinsics.checkNotNullParameter(list, "$noName_1");
            return Boolean.valueOf(item instanceof ShortcutItem);
        }
    }

    /**
     * Supplies row inflaters from the parent's context, so rows inflate with the RecyclerView's
     * theme.
     */
    public static final class InflaterProvider extends Lambda<LayoutInflater> implements Function1<ViewGroup, LayoutInflater> {
        public static final InflaterProvider INSTANCE = new InflaterProvider();

        public InflaterProvider() {
            super(1);
        }

        @Override
        public final LayoutInflater invoke(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
            return from;
        }
    }

    /**
     * The marker constructor lets the static Companion field be built while the no-argument
     * constructor stays private.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Fragment newInstance(AppArgument args) {
            Intrinsics.checkNotNullParameter(args, "args");
            Fragment fragment = new SelectAppFragment();
            // The key must match the "papp" read in onCreate, or the fragment logs an error and
            // backs out.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("papp", args)));
            return fragment;
        }
    }
}
