/*
 * Shows a two-page pager of app and shortcut pickers under tabs, with a search field in the
 * toolbar. The database is opened in onAttach, handed to each child page as it attaches and closed
 * in onDestroy. Search text is forwarded to every child that listens for queries. A selection from
 * either child is passed to the navigator. The argument read in onCreate is required: without it
 * the fragment logs an error, goes back and builds no pager.
 */
package appselect

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.change.ChangeArgument
import com.norvetec.ic.data.room.app.AppDatabase
import com.norvetec.ic.presentation.common.AppArgument
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jy.iconchanger.R
import com.jy.iconchanger.databinding.FragSelectFrameBinding
import errors.AppException
import navigation.Navigator
import navigation.NavigatorAware
import androidx.room.Room
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.search.SelectAppFragment
import select.SearchQueryListener
import select.SelectShortcutFragment
import app.tracking.AppLogger
import viewbinding.viewBinding

class AppSelectFragment : Fragment(R.layout.frag_select_frame), NavigatorAware {

    companion object {
        fun newInstance(argument: AppArgument): AppSelectFragment {
            return AppSelectFragment().apply {
                // The "args_app" key must match the one read in onCreate.
                arguments = bundleOf("args_app" to argument)
            }
        }
    }

    /**
     * This is set from outside through NavigatorAware. Reading it before then, for example when an
     * item is picked, throws UninitializedPropertyAccessException.
     */
    override lateinit var navigator: Navigator

    private val binding by viewBinding(FragSelectFrameBinding::bind)

    private lateinit var database: AppDatabase

    private lateinit var argument: AppArgument

    private lateinit var tabLayoutMediator: TabLayoutMediator

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        // This cast assumes the search item in menu_search has a SearchView as its action view.
        val searchView = menu.findItem(R.id.search).actionView as SearchView
        searchView.apply {
            setIconifiedByDefault(true)
        }.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            private fun filterFragments(query: String) {
                // Only children implementing SearchQueryListener are filtered; other children are
                // ignored.
                childFragmentManager.fragments
                    .filterIsInstance<SearchQueryListener>()
                    .forEach { it.onQueryChanged(query) }
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                filterFragments(query)
                // Returning false leaves the submit to the SearchView's default handling after the
                // children have been filtered.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                filterFragments(query)
                return false
            }

        })
    }

    override fun onDestroyView() {
        // The mediator is detached before the view goes away. A new one is created in the next
        // onViewCreated; none was created when the argument was missing.
        if (::tabLayoutMediator.isInitialized) tabLayoutMediator.detach()
        super.onDestroyView()
    }

    override fun onDestroy() {
        database.close()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an argument onCreate has already left the screen.
        if (!::argument.isInitialized) return
        binding?.let { binding ->
            binding.viewPager.adapter = AppSelectPagerAdapter(this, argument)
            // The mediator calls configureTab once per page position to set that tab's label.
            tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, this::configureTab)
            tabLayoutMediator.attach()
            (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        }
        // This call is skipped when the argument is missing, so no search menu is shown in that
        // case.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With fallbackToDestructiveMigration, a schema version change that has no migration drops
        // and recreates the tables, so saved rows are lost.
        database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "apps.db")
            .fallbackToDestructiveMigration()
            .build()
        // The listener is registered before any child can attach, so pages that the pager creates
        // or restores after a configuration change still receive the database and callbacks.
        childFragmentManager.addFragmentOnAttachListener(this::onFragmentAttached)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle, a missing key or a Parcelable of another type all give null here.
        val argument = arguments?.getParcelable<Parcelable>("args_app") as? AppArgument
        if (argument != null) {
            this.argument = argument
        } else {
            // This branch runs only when argument is null, so the logged text is always "args:
            // null".
            AppLogger.Companion.logger.logError("args: $argument", AppException())
            activity?.onBackPressed()
        }
    }

    /**
     * Only the two picker types are wired up; any other child gets neither the database nor a
     * callback.
     */
    private fun onFragmentAttached(fragmentManager: FragmentManager, fragment: Fragment) {
        if (fragment is SelectShortcutFragment) {
            fragment.setDatabase(database)
            fragment.setOnAppItemSelected(this::onAppItemSelected)
        } else if (fragment is SelectAppFragment) {
            fragment.setDatabase(database)
            fragment.setNavigator(this::onShortcutItemSelected)
        }
    }

    /**
     * This forwards the ChangeArgument's fields to the navigator in the same way as
     * onShortcutItemSelected does.
     */
    private fun onAppItemSelected(it: ChangeArgument) =
        navigator.navigate(it.app, it.image, it.intent, it.label)

    private fun onShortcutItemSelected(it: ChangeArgument) =
        navigator.navigate(it.app, it.image, it.intent, it.label)

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Labels follow page positions: 0 shows SelectShortcutFragment and 1 shows
        // SelectAppFragment. Other positions get an empty label, but the pager only has two pages.
        tab.setText(when (position) {
            0 -> "Application"
            1 -> "Shortcut"
            else -> ""
        })
    }

    /**
     * This is a nested class rather than an inner one, so it keeps only the argument that it
     * passes to each page it creates.
     */
    class AppSelectPagerAdapter(fragment: Fragment, private val argument: AppArgument) :
        FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            // The page count is fixed at two, and createFragment throws for any other position, so
            // both must change together.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> SelectShortcutFragment.newInstance(argument)
                1 -> SelectAppFragment.Companion.newInstance(argument)
                else -> throw IllegalStateException("No Fragment exist for $position")
            }
        }

    }

}
