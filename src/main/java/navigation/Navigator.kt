/*
 * Each method opens one screen. Apart from openApp and browseIconPacks, every method carries the
 * same chain of values: the AppArgument, an icon (or an icon pack's package name), the target
 * intent and the label. These values pass from screen to screen along the change path.
 */
package navigation

import android.content.Intent
import app.icon.Icon2
import app.icon.Label
import com.norvetec.ic.presentation.common.AppArgument

/** Opens the app's screens, each with what the screen before it hands on. */
interface Navigator {
    fun openApp(app: AppArgument)

    fun navigate(app: AppArgument, icon: Icon2, intent: Intent, label: Label)

    fun open(app: AppArgument, icon: Icon2, intent: Intent, label: Label)

    fun openIcon(app: AppArgument, icon: Icon2, intent: Intent, label: Label)

    fun openIconPack(app: AppArgument, packageName: String, intent: Intent, label: Label)

    fun browseIconPacks()

    fun openDecorate(app: AppArgument, image: Icon2, intent: Intent, label: Label)

    fun openFilter(app: AppArgument, image: Icon2, intent: Intent, label: Label)

    fun applyChange(app: AppArgument, image: Icon2, intent: Intent, label: Label)
}
