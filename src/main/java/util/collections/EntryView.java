/*
 * Presents the entries of a backing d_2 as a collection view that holds nothing but that
 * reference. Size, emptiness, clearing, iteration and the containsAll, f and h checks all call
 * straight into the backing object, so reads reflect its current contents and clear empties it.
 * Adding entries is refused, while bulk removal calls backing.m() and then uses the logic
 * inherited from a_2.
 */
package util.collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import util.collections.a_2;
import util.collections.d_2;

public final class EntryView extends a_2 {
    private final d_2 backing;

    public EntryView(d_2 backing) {
        Intrinsics.checkNotNullParameter(backing, "backing");
        this.backing = backing;
    }

    @Override
    public int b() {
        return backing.size();
    }

    @Override
    public void clear() {
        backing.clear();
    }

    @Override
    public boolean containsAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return backing.o(elements);
    }

    @Override
    public boolean f(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        return backing.p(entry);
    }

    @Override
    public boolean h(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        return backing.J(entry);
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return backing.t();
    }

    public boolean add(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        // Entries can't be inserted through this view; the null check still runs first, so a null
        // entry fails on that check.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(Object obj) {
        // Bridge for raw Object callers: an argument that is not a Map.Entry fails the cast with
        // ClassCastException.
        return add((Map.Entry) obj);
    }

    @Override
    public boolean removeAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        backing.m();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        backing.m();
        return super.retainAll(elements);
    }
}
