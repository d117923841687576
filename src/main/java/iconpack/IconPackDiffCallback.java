/*
 * Lets DiffUtil compare ListItem lists by equals alone, for both item identity and content.
 */
package iconpack;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class IconPackDiffCallback extends DiffUtil.ItemCallback<ListItem> {

    @Override
    public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
        return itemsMatch(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
        return contentsMatch(oldItem, newItem);
    }

    public boolean itemsMatch(ListItem oldItem, ListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // MoreIconPackItem's equals covers all four fields, so a row whose title or image URL
        // changes counts as a different item and is reported as a removal plus an insertion.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean contentsMatch(ListItem oldItem, ListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // DiffUtil asks this only after itemsMatch returned true, so with the same equals test it
        // then always reports equal contents.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
