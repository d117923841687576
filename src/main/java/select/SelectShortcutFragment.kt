/*
 * Wires a FilterPresenter to an app list. onCreate reads the AppArgument and builds the chain of
 * package loader, DAO data source and app repository. onStart subscribes and onStop disposes, and
 * the presenter calls back showItems and the loading toggles. setDatabase must be called before
 * onCreate, because the lateinit database is read there. A tap builds a ChangeArgument and passes
 * it to the listener set through setOnAppItemSelected.
 */
package select

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.change.ChangeArgument
import app.icon.Icon2
import app.icon.Label
import app.search.FilterPresenter
import app.search.SelectAppFragment.ShortcutDiffCallback
import app.search.SelectAppView
import app.search.ShortcutItem
import app.tracking.AnalyticsTracker
import app.tracking.AppLogger
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.jy.iconchanger.R
import com.jy.iconchanger.databinding.FragmentSelectAppBinding
import com.jy.iconchanger.databinding.ShortcutItemBinding
import com.norvetec.ic.data.room.app.AppDatabase
import com.norvetec.ic.presentation.common.AppArgument
import datasource.DaoDataSource
import datasource.PackageIconLoader
import errors.AppException
import repository.AppRepositoryImpl
import viewbinding.viewBinding

/**
 * The application tab: lists the installed apps that have a launcher entry and hands on the one
 * tapped, with its icon, launch intent and label.
 */
class SelectShortcutFragment : Fragment(R.layout.fragment_select_app), SearchQueryListener, SelectAppView {

    companion object {
        /**
         * The argument is stored in the arguments bundle under "papp", so it survives re-creation;
         * onCreate reads it back with the same key.
         */
        fun newInstance(argument: AppArgument): SelectShortcutFragment {
            return SelectShortcutFragment().apply {
                arguments = bundleOf("papp" to argument)
            }
        }
    }

    private val binding by viewBinding(FragmentSelectAppBinding::bind)

    /**
     * Not kept in the bundle. After the fragment is re-created, setDatabase must be called again
     * before onCreate, or reading the database there throws.
     */
    private lateinit var database: AppDatabase

    private lateinit var argument: AppArgument

    /**
     * Not saved either, so a re-created fragment does nothing on a tap until the listener is set
     * again.
     */
    private var onAppItemSelected: (ChangeArgument) -> Unit = {}

    /** Started with a shared image, the app gets that image as its new icon. */
    private fun sharedImage(): Icon2? =
        (argument as? AppArgument.Send)?.imageUri?.let { Icon2.UriIcon(it, Icon2.IconSource.NoSource.INSTANCE) }

    // Built in onCreate, and only when the argument is there.
    private var presenter: FilterPresenter? = null

    /**
     * AsyncListDifferDelegationAdapter diffs each new list against the old one with
     * ShortcutDiffCallback off the main thread, then updates only the rows that changed.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        ShortcutDiffCallback(),
        adapterDelegateViewBinding<ShortcutItem, ShortcutItem, ShortcutItemBinding>(
            { inflater, parent -> ShortcutItemBinding.inflate(inflater, parent, false) }
        ) {
            bind {
                // Glide.with on the row's view ties the request to that view's host, so the
                // request ends when the host goes away.
                Glide.with(binding.icon).load(item.icon.resolve()).into(binding.icon)
                binding.label.text = item.label
                binding.root.setOnClickListener {
                    // A shared image, when there is one, replaces the tapped app's own icon; the
                    // intent and label always come from the row. The listener is read at tap time,
                    // so a listener set later still applies.
                    onAppItemSelected(ChangeArgument(argument, sharedImage() ?: item.icon, item.intent, Label.TextLabel(item.label)))
                }
            }
        },
    )

    fun setDatabase(database: AppDatabase) {
        this.database = database
    }

    fun setOnAppItemSelected(listener: (ChangeArgument) -> Unit) {
        onAppItemSelected = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getParcelable followed by a safe cast means a missing bundle, a missing key or a value
        // of another type all become null.
        val argument = arguments?.getParcelable<Parcelable>("papp") as? AppArgument
        if (argument == null) {
            // With no argument there is no presenter. The screen logs a fresh AppException for its
            // stack and asks the activity to go back, leaving presenter null so the later
            // callbacks do nothing.
            AppLogger.Companion.logger.logError("args: $argument", AppException())
            activity?.onBackPressed()
            return
        }
        this.argument = argument
        val context = requireContext()
        // Icons go to the external cache when it is available, otherwise to the internal cache.
        val iconLoader = PackageIconLoader(context.packageManager, context.externalCacheDir ?: context.cacheDir)
        presenter = FilterPresenter(this, AppRepositoryImpl(iconLoader, DaoDataSource(database.selectItemDao)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list gets its adapter only when a presenter exists. The binding's delegate is
        // nullable, but here the view already exists.
        if (presenter != null) binding?.recyclerView?.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        // Paired with the dispose in onStop, so each start opens a new subscription and each stop
        // ends it.
        presenter?.subscribeToItems()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to the tab counts as another screen view.
        AnalyticsTracker.Companion.create().logScreenView("Select/Application")
    }

    override fun onStop() {
        super.onStop()
        presenter?.dispose()
    }

    override fun onQueryChanged(query: String) {
        presenter?.setQuery(query)
    }

    @Suppress("UNCHECKED_CAST")
    override fun showItems(items: List<Any?>) {
        // The list must hold only ShortcutItem rows, the one type the adapter has a delegate for.
        // The cast itself checks nothing at run time.
        adapter.items = items as List<ShortcutItem>
    }

    override fun hideLoading() {
        // The null checks let the presenter call the loading toggles while the fragment has no
        // view, for example after onDestroyView.
        binding?.progressBar?.visibility = View.GONE
    }

    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
    }
}
