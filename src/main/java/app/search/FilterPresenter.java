/*
 * Keeps a view's item list in step with both the repository and a text query. subscribeToItems
 * builds one pipeline: each repository list is switch-mapped to the current and later queries from
 * a BehaviorProcessor, filtered by label, sorted by label, de-duplicated, debounced by 100 ms and
 * shown as shortcut items on the main thread. setQuery may be called before or after subscribing,
 * since the processor replays its newest value. dispose hides the loading indicator and clears the
 * subscriptions, after which subscribeToItems can be called again.
 */
package app.search;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.select.db.SelectItem;

import io.reactivex.rxjava3.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

import io.reactivex.rxjava3.core.Flowable;

import repository.SelectRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.kotlin.DisposableKt;

import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.text.StringsKt;

public final class FilterPresenter {
    private final SelectAppView view;
    private final SelectRepository selectRepository;
    /**
     * Replays the latest query to each new subscriber; seeded with "" so the first list is shown
     * unfiltered without waiting for setQuery.
     */
    private final BehaviorProcessor queryRelay;
    private final CompositeDisposable disposables;

    public FilterPresenter(SelectAppView view, SelectRepository selectRepository) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(selectRepository, "selectRepository");
        this.view = view;
        this.selectRepository = selectRepository;
        BehaviorProcessor initialQuery = BehaviorProcessor.createDefault("");
        Intrinsics.checkNotNullExpressionValue(initialQuery, "createDefault(...)");
        this.queryRelay = initialQuery;
        this.disposables = new CompositeDisposable();
    }

    // Orders items by their name.
    public static final class ItemNameComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            // compareValues puts null labels first; other labels use String order, which is
            // case-sensitive, so "Zeta" sorts before "apple".
            return ComparisonsKt.compareValues(((SelectItem) first).getLabel(), ((SelectItem) second).getLabel());
        }
    }

    private final Flowable applyQueryFilter(List items, Flowable queryStream) {
        Function1 mapper = query -> filterByQuery(items, (String) query);
        // Each query re-filters the same captured list, so a query change does not read the
        // repository again.
        Flowable mapped = queryStream.map(o -> applyFunction(mapper, o));
        Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
        return mapped;
    }

    private static final List filterByQuery(List list, String query) {
        Intrinsics.checkNotNullParameter(list, "$this_filterByQueryChanges");
        Intrinsics.checkNotNullParameter(query, "query");
        // A blank query, empty or only whitespace, returns the list unchanged; otherwise matching
        // ignores case, so "MAP" keeps "Maps" and "Bitmap" but drops "Camera".
        if (!StringsKt.isBlank(query)) {
            Iterable items = (Iterable) list;
            ArrayList filtered = new ArrayList();
            for (Object element : items) {
                String name = ((SelectItem) element).getLabel();
                if (StringsKt.contains(name, query, true)) {
                    filtered.add(element);
                }
            }
            list = filtered;
        }
        return list;
    }

    private static final List applyFunction(Function1 function1, Object p0) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (List) function1.invoke(p0);
    }

    /**
     * Builds the stream for one repository list, which is filtered against the current query and
     * every later one until the repository emits a newer list.
     */
    private static final Publisher filterCurrentQuery(FilterPresenter presenter, List list) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(list, "list");
        // Subscribing to the processor itself yields its current query at once, so every new list
        // is filtered right away.
        return presenter.applyQueryFilter(list, presenter.queryRelay);
    }

    private static final Publisher applySwitchMap(Function1 function1, Object p0) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (Publisher) function1.invoke(p0);
    }

    private static final List sortByName(List it) {
        Intrinsics.checkNotNullParameter(it, "list");
        return CollectionsKt.sortedWith((Iterable) it, new ItemNameComparator());
    }

    private static final List applyMap(Function1 function1, Object p0) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (List) function1.invoke(p0);
    }

    private static final Unit publishItems(FilterPresenter presenter, List list) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.view.hideLoading();
        SelectAppView selectAppView = presenter.view;
        Intrinsics.checkNotNull(list);
        Iterable items = (Iterable) list;
        // Items map one-to-one, in sorted order, to shortcut items; the capacity is the list's
        // size, or 10 if the size is unknown.
        ArrayList shortcuts = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (Object element : items) {
            SelectItem item = (SelectItem) element;
            shortcuts.add(ShortcutMapper.toShortcutItem(item));
        }
        selectAppView.showItems(shortcuts);
        return Unit.INSTANCE;
    }

    private static final void acceptItems(Function1 function1, Object o) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(o);
    }

    private static final Unit handleError(FilterPresenter presenter, Throwable error) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.view.hideLoading();
        // An error only hides the loading indicator; the stream has ended, so later lists and
        // queries show nothing until subscribeToItems runs again.
        return Unit.INSTANCE;
    }

    private static final void acceptError(Function1 function1, Object o) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(o);
    }

    public void setQuery(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        this.queryRelay.onNext(query);
    }

    public final void subscribeToItems() {
        this.view.showLoading();
        // The repository is read on the io scheduler; filtering and sorting run on whatever thread
        // emits upstream.
        Flowable currentItems = this.selectRepository.getItems().subscribeOn(Schedulers.io());

        Function1 filterCurrentQuery = items -> filterCurrentQuery(this, (List) items);
        // switchMap drops the filter stream of the previous list when a new list arrives, so an
        // older list cannot emit after it is replaced.
        Flowable filteredItems = currentItems.switchMap(o -> applySwitchMap(filterCurrentQuery, o));

        Function1 sortByName = items -> FilterPresenter.sortByName((List) items);
        Flowable sortedItems = filteredItems.map(o -> applyMap(sortByName, o));

        // distinctUntilChanged skips a sorted list equal to the last one, such as a new query
        // matching the same items; debounce waits for 100 ms of quiet, so typing "abc" quickly
        // shows only the result for "abc".
        Flowable debounced = sortedItems.distinctUntilChanged().debounce(
                100L,
                TimeUnit.MILLISECONDS,
                Schedulers.computation()
        ).observeOn(AndroidSchedulers.mainThread());

        Function1 publishItems = items -> publishItems(this, (List) items);
        Consumer onNext = o -> acceptItems(publishItems, o);

        Function1 handleError = error -> handleError(this, (Throwable) error);
        Disposable disposable = debounced.subscribe(
                onNext,
                throwable -> acceptError(handleError, throwable)
        );
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        // Adding the subscription to disposables ties its lifetime to dispose.
        DisposableKt.addTo(disposable, this.disposables);
    }

    public final void dispose() {
        this.view.hideLoading();
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a later
        // subscribeToItems still gets tracked.
        this.disposables.clear();
    }
}
