/*
 * Implements Navigator with fragment transactions on one container. Every method builds its target
 * fragment and hands it to show, which replaces whatever is in the container. Only openApp adds no
 * back-stack entry, so back never returns to the screen it replaced. navigate, open and openIcon
 * all open the same change-icon screen with the same values.
 */
package navigation

import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.change.ChangeIconFragment
import app.decorate.DecorateFragment
import app.filter.FilterFragment
import app.icon.Icon2
import app.icon.Label
import app.iconpack.IconPackIconFragment
import appselect.AppSelectFragment
import com.norvetec.ic.presentation.common.AppArgument
import iconpack.MoreIconPackFragment
import shortcut.create.CreateShortcutFragment

/**
 * Opens each screen in the container, on the back stack so that back returns to the screen
 * before it. Every NavigatorAware screen is handed this navigator as it attaches, restored
 * screens too.
 */
class FragmentNavigator(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
) : Navigator {
    /**
     * Registered once for each navigator. The listener fires for every fragment attached to this
     * manager, including fragments the system re-creates, which never pass through show. Without
     * it, a re-created screen's navigator would stay unassigned.
     */
    init {
        fragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? NavigatorAware)?.navigator = this
        }
    }

    override fun openApp(app: AppArgument) = show(AppSelectFragment.newInstance(app), addToBackStack = false)

    override fun navigate(app: AppArgument, icon: Icon2, intent: Intent, label: Label) =
        show(ChangeIconFragment.newInstance(app, icon, intent, label))

    override fun open(app: AppArgument, icon: Icon2, intent: Intent, label: Label) =
        show(ChangeIconFragment.newInstance(app, icon, intent, label))

    override fun openIcon(app: AppArgument, icon: Icon2, intent: Intent, label: Label) =
        show(ChangeIconFragment.newInstance(app, icon, intent, label))

    override fun openIconPack(app: AppArgument, packageName: String, intent: Intent, label: Label) =
        show(IconPackIconFragment.Companion.newInstance(app, packageName, intent, label))

    override fun browseIconPacks() = show(MoreIconPackFragment())

    override fun openDecorate(app: AppArgument, image: Icon2, intent: Intent, label: Label) =
        show(DecorateFragment.newInstance(app, image, intent, label))

    override fun openFilter(app: AppArgument, image: Icon2, intent: Intent, label: Label) =
        show(FilterFragment.create(app, image, intent, label))

    override fun applyChange(app: AppArgument, image: Icon2, intent: Intent, label: Label) =
        show(CreateShortcutFragment.newInstance(app, image, intent, label))

    /**
     * replace removes every fragment in the container before adding the new one.
     * addToBackStack(null) records an unnamed entry, so back undoes just this transaction. commit
     * runs asynchronously and throws if it is called after the host has saved its state.
     */
    private fun show(fragment: Fragment, addToBackStack: Boolean = true) {
        fragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .apply { if (addToBackStack) addToBackStack(null) }
            .commit()
    }
}
