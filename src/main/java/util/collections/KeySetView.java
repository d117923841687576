/*
 * Presents the keys of a backing d_2 as a Set view: size, emptiness, clearing, iteration and
 * single removal all go to the backing object. Insertion is refused, and bulk removal calls
 * backing.m() before the logic inherited from e_2.
 */
package util.collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import n5.e_2;
import util.collections.d_2;

public final class KeySetView extends e_2 implements Set {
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
        // Membership is a key lookup in the backing object.
        return backing.containsKey(obj);
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return backing.D();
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
        // Removal is answered entirely by backing.M, whose result is returned unchanged.
        return backing.M(obj);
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

    public KeySetView(d_2 backing) {
        Intrinsics.checkNotNullParameter(backing, "backing");
        this.backing = backing;
    }
}
