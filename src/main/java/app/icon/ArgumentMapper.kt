/*
 * Turns an app argument and an icon source into analytics values: a content type per argument
 * kind, and a parameter map naming where the icon came from.
 */
package app.icon

import app.tracking.AnalyticsTracker.ContentType
import com.norvetec.ic.presentation.common.AppArgument

/** The create event's parameters: what was made, and where its icon came from. */
object ArgumentMapper {
    /**
     * A when expression with no else, so it covers every AppArgument subtype, and a new subtype
     * stops compiling until it is mapped.
     */
    fun toAnalyticsTarget(app: AppArgument): ContentType = when (app) {
        is AppArgument.Default -> ContentType.DEFAULT
        is AppArgument.Send -> ContentType.SEND
        is AppArgument.Shortcut -> ContentType.SHORTCUT
        is AppArgument.Widget -> ContentType.WIDGET
    }

    /**
     * Only a pack source adds a second key, its package; unlisted sources give "none".
     */
    fun toAnalyticsSource(source: Icon2.IconSource): Map<String, String> = when (source) {
        is Icon2.IconSource.IconPackSource ->
            mapOf("icon_source" to "icon_pack", "icon_pack" to source.packageName)
        is Icon2.IconSource.DefaultSource -> mapOf("icon_source" to "default")
        is Icon2.IconSource.LocalSource -> mapOf("icon_source" to "local")
        is Icon2.IconSource.ResourceSource -> mapOf("icon_source" to "resource")
        else -> mapOf("icon_source" to "none")
    }
}
