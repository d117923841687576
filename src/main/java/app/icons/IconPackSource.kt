/*
 * Lets DiffUtil match packs by package name and redraw a row only when its label differs; an icon
 * or intent change alone leaves the row as it is.
 */
package app.icons

import androidx.recyclerview.widget.DiffUtil

/** Compares icon packs by package; a row changes when its label does. */
class IconPackSource : DiffUtil.ItemCallback<IconPack>() {
    override fun areItemsTheSame(oldItem: IconPack, newItem: IconPack): Boolean =
        oldItem.packageName == newItem.packageName

    override fun areContentsTheSame(oldItem: IconPack, newItem: IconPack): Boolean =
        oldItem.label == newItem.label
}
