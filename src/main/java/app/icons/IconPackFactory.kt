/*
 * Builds a RecyclerView adapter delegate that inflates one row binding per icon pack and fills it
 * from the bound item.
 */
package app.icons

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.jy.iconchanger.databinding.InstalledIconPackItemBinding

object IconPackFactory {
    /** A row with the pack's icon and label; a tap hands the pack to onClick. */
    fun createDelegate(onClick: (IconPack) -> Unit): AdapterDelegate<List<IconPack>> =
        adapterDelegateViewBinding<IconPack, IconPack, InstalledIconPackItemBinding>(
            { layoutInflater, parent -> InstalledIconPackItemBinding.inflate(layoutInflater, parent, false) }
        ) {
            // Set once per holder, but item is read at tap time, so the pack bound then is handed
            // over.
            binding.root.setOnClickListener { onClick(item) }
            bind {
                binding.icon.setImageDrawable(item.icon)
                binding.label.text = item.label
            }
        }
}
