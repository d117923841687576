/*
 * Presents every FilterType as a tappable preview tile and lets the user try each one on the icon
 * passed in through the fragment arguments. onCreate reads the FilterArgument, fills the list with
 * empty tiles and then swaps in small filtered previews. onViewCreated sizes the large icon view
 * and wires the toolbar and apply button. A tile tap rescales the full icon and filters it off the
 * main thread, keeping the result in iconBitmap. Applying caches that bitmap under the activity
 * task id and hands either that memory icon or the untouched original to the navigator.
 */
package app.filter

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import app.bitmap.BitmapTransforms
import errors.AppException
import com.norvetec.ic.presentation.common.glide.GlideApp
import app.icon.BitmapCache
import app.icon.BitmapLoader
import app.icon.Icon2
import app.icon.Label
import navigation.Navigator
import navigation.NavigatorAware
import app.tracking.AnalyticsTracker
import app.tracking.AppLogger
import app.util.dp
import viewbinding.viewBinding
import com.norvetec.ic.presentation.common.AppArgument
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.jy.iconchanger.R
import com.jy.iconchanger.databinding.FragmentFilterBinding
import com.jy.iconchanger.databinding.ImageItemBinding
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

class FilterFragment : Fragment(R.layout.fragment_filter), NavigatorAware {

    private val binding by viewBinding(FragmentFilterBinding::bind)

    /**
     * Set in onCreate and read by every later callback, so nothing that touches it may run before
     * onCreate has stored it.
     */
    private lateinit var argument: FilterArgument
    override lateinit var navigator: Navigator

    /**
     * Built with the fragment itself; every tile tap is routed through the delegate into
     * loadFilterPreview.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        FilterItemDiffCallback(),
        createAdapterDelegate(::loadFilterPreview)
    )

    /**
     * Filtered full-size icon from the latest finished tap; null means no filter was picked or
     * NONE was picked, and onApplyClick then falls back to the original icon.
     */
    private var iconBitmap: Bitmap? = null
    /**
     * Kept so that a new tap can cancel the filter job still running from an earlier tap.
     */
    private var loadJob: Job? = null

    class FilterItem(
        val filter: FilterType,
        val preview: Bitmap?
    )

    /**
     * Uses reference checks only: rows are the same item when they hold the same enum constant,
     * and their contents match only if they also share one preview Bitmap instance. When onCreate
     * replaces the null-preview list with one that has bitmaps, every row counts as changed and
     * rebinds.
     */
    class FilterItemDiffCallback : DiffUtil.ItemCallback<FilterItem>() {
        override fun areContentsTheSame(
            oldItem: FilterItem,
            newItem: FilterItem
        ): Boolean {
            return oldItem.filter === newItem.filter && oldItem.preview === newItem.preview
        }

        override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
            return oldItem.filter === newItem.filter
        }
    }

    private fun createAdapterDelegate(onClick: (FilterType) -> Unit): AdapterDelegate<List<FilterItem>> {
        return adapterDelegateViewBinding<FilterItem, FilterItem, ImageItemBinding>(
            { layoutInflater, parent -> inflateBinding(layoutInflater, parent) },
            { item, _, _ -> item is FilterItem },
            { parent -> LayoutInflater.from(parent.context) }
        ) {
            bindViewHolder(onClick, this)
        }
    }

    private fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ImageItemBinding {
        return ImageItemBinding.inflate(layoutInflater, parent, false)
    }

    private fun bindViewHolder(
        onClick: (FilterType) -> Unit,
        holder: AdapterDelegateViewBindingViewHolder<FilterItem, ImageItemBinding>
    ) {
        // Set once when the holder is created, but reads holder.item at click time, so a recycled
        // holder reports the filter it currently shows.
        holder.binding.root.setOnClickListener {
            onItemClick(onClick, holder, it)
        }
        holder.bind {
            bindIconImage(holder, it)
        }
    }

    private fun onItemClick(
        onClick: (FilterType) -> Unit,
        holder: AdapterDelegateViewBindingViewHolder<FilterItem, ImageItemBinding>,
        view: View
    ) {
        val item = holder.item
        onClick(item.filter)
    }

    private fun bindIconImage(
        holder: AdapterDelegateViewBindingViewHolder<FilterItem, ImageItemBinding>,
        payloads: List<Any>
    ) {
        val item = holder.item
        val icon = item.preview
        // Clearing the drawable on a null preview keeps a recycled tile from showing another row's
        // bitmap.
        if (icon != null) {
            holder.binding.root.setImageBitmap(item.preview)
        } else {
            holder.binding.root.setImageDrawable(null)
        }
    }

    /**
     * Runs on each tile tap: reloads the argument icon, scales it to the app's width and height,
     * then filters it in a coroutine; if loading or scaling returns null, the tap does nothing.
     */
    private fun loadFilterPreview(filter: FilterType) {
        val context = this.context ?: return
        val bitmap = BitmapLoader(context).load(argument.icon)
        if (bitmap != null) {
            val outBitmap = BitmapTransforms.scaleBitmap(
                bitmap,
                argument.app.width,
                argument.app.height
            )
            if (outBitmap != null) {
                loadJob?.cancel()
                loadJob = lifecycleScope.launchWhenResumed {
                    val result = decodeFilteredBitmap(filter, outBitmap)
                    // The suspendCoroutine wait cannot be cancelled while the worker thread runs,
                    // so this check stops a superseded job from writing its result over a newer
                    // tap.
                    if (isActive) {
                        binding?.icon?.setImageBitmap(result)
                        iconBitmap = if (filter == FilterType.NONE) null else result
                    }
                }
            }
        }
    }

    // Applies the filter on a separate thread and resumes with the result.
    private suspend fun decodeFilteredBitmap(
        filter: FilterType,
        bitmap: Bitmap
    ): Bitmap = suspendCoroutine {
        // The worker thread resumes exactly once, and the caller continues on lifecycleScope's
        // main dispatcher, so the view update after it runs on the main thread.
        thread {
            it.resume(filter.apply(bitmap))
        }
    }

    private fun onNavigateUpClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onApplyClick(taskId: Int, view: View) {
        val bitmap = iconBitmap

        // The same taskId is both the cache key and the MemoryIcon id, which lets the receiver
        // find the bitmap; the original icon's source is kept.
        val icon = if (bitmap != null) {
            BitmapCache.INSTANCE.put(taskId, bitmap)
            Icon2.MemoryIcon(taskId, argument.icon.source)
        } else {
            argument.icon
        }
        navigator.navigate(argument.app, icon, argument.intent, argument.label)
    }

    private fun updateIconSize(icon: Icon2, width: Int, height: Int) {
        val binding = binding ?: return
        val iconView = binding.icon
        val iconLayout = iconView.layoutParams
        // Layout params include padding, so it is added on top. Example: width 48 with 8 px left
        // and right padding gives 64, leaving 48 for the image.
        iconLayout.width = width + iconView.paddingLeft + iconView.paddingRight
        iconLayout.height = height + iconView.paddingTop + iconView.paddingBottom
        iconView.layoutParams = iconLayout

        GlideApp.with(this).load(icon.resolve()).into(binding.icon)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.Companion.create().logScreenView("Filter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        updateIconSize(argument.icon, argument.app.width, argument.app.height)

        binding.recyclerView.adapter = adapter
        binding.toolbar.setNavigationOnClickListener(::onNavigateUpClick)

        // Read once here and captured by the click listener.
        val taskId = requireActivity().taskId
        binding.buttonAction.setOnClickListener {
            onApplyClick(taskId, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key has to match the one written in create.
        val parcelable: FilterArgument? = arguments?.getParcelable("args_filter")
        // Without an argument the fragment logs, backs out and returns before filling the list.
        if (parcelable == null) {
            AppLogger.Companion.logger.logError("args: $parcelable", AppException())
            activity?.onBackPressed()
            return
        }

        val argument = parcelable
        this.argument = argument

        // One tile per FilterType, in declaration order, with no preview until the scaled previews
        // are ready.
        val filterItems = arrayListOf<FilterItem>()
        FilterType.values().forEach {
            filterItems.add(FilterItem(it, null))
        }
        adapter.items = filterItems

        val context = requireContext()
        val bitmap = BitmapLoader(context).load(argument.icon)
        if (bitmap != null) {
            val size = 40.dp
            lifecycleScope.launchWhenStarted {
                val iconBitmap = BitmapTransforms.scaleBitmap(bitmap, size, size, false)
                // Maps to new FilterItem objects holding fresh bitmaps, so the diff sees changed
                // previews and redraws each tile.
                adapter.items = filterItems.map { FilterItem(it.filter, it.filter.apply(iconBitmap)) }
            }
        }
    }

    companion object {
        /**
         * Packs the four values into a FilterArgument under the key that onCreate reads.
         */
        fun create(app: AppArgument, image: Icon2, intent: Intent, label: Label) =
            FilterFragment().apply {
                arguments = bundleOf("args_filter" to FilterArgument(app, image, intent, label))
            }
    }
}
