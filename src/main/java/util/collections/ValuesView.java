/*
 * Presents the values of a backing d_2 as a collection view: size, emptiness, clearing, lookup
 * through containsValue and iteration via backing.P() all delegate to it. Adding is refused, and
 * bulk removal calls backing.m() before the logic inherited from c_2.
 */
package util.collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;

import n5.c_2;
import util.collections.d_2;

public final class ValuesView extends c_2 implements Collection {
    private final d_2 backing;

    @Override
    public int b() {
        return backing.size();
    }

    @Override
    public void clear() {
        backing.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return backing.containsValue(obj);
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return backing.P();
    }

    @Override
    public boolean add(Object obj) {
        // Every add through this view throws UnsupportedOperationException, whatever the argument.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object obj) {
        // remove(Object) is answered entirely by backing.N, whose result is returned as is.
        return backing.N(obj);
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

    public ValuesView(d_2 backing) {
        Intrinsics.checkNotNullParameter(backing, "backing");
        this.backing = backing;
    }
}
