/*
 * Builds a mutable Set whose elements are stored as keys of a d_2, then hands it out through
 * build. Single operations delegate to the backing object. Bulk add, removeAll and retainAll call
 * backing.m() first and then use the logic inherited from e_2. build calls backing.l() and returns
 * this same object unless it is empty.
 */
package util.collections;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import n5.e_2;
import util.collections.d_2;

public final class SetBuilder extends e_2 implements Set, Serializable {
    private static final Companion Companion = new Companion(null);
    /**
     * Shared result for every empty build, wrapping the object from d_2.y.e().
     */
    private static final SetBuilder EMPTY = new SetBuilder(d_2.y.e());
    private final d_2 backing;

    public SetBuilder(d_2 backing) {
        Intrinsics.checkNotNullParameter(backing, "backing");
        this.backing = backing;
    }

    public SetBuilder() {
        // Each no-argument builder gets its own new backing d_2.
        this(new d_2());
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Freezes the backing map; an empty result is replaced by the shared empty set.
    public final Set build() {
        this.backing.l();
        // For example, building with no elements returns EMPTY and drops this builder, while
        // building after one add returns this builder itself.
        return size() > 0 ? this : EMPTY;
    }

    @Override
    public int b() {
        return this.backing.size();
    }

    @Override
    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backing.containsKey(obj);
    }

    @Override
    public boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.backing.D();
    }

    @Override
    public boolean add(Object obj) {
        // Reports true when backing.j returns zero or more, and false on a negative result.
        return this.backing.j(obj) >= 0;
    }

    @Override
    public boolean addAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.m();
        return super.addAll(elements);
    }

    @Override
    public boolean remove(Object obj) {
        return this.backing.M(obj);
    }

    @Override
    public boolean removeAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.m();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.m();
        return super.retainAll(elements);
    }
}
