package app.search

import android.content.Intent
import app.icon.Icon2

/** One row of a select list: the icon, the label, the intent it stands for and its package. */
data class ShortcutItem(
    val icon: Icon2,
    val label: String,
    val intent: Intent,
    val packageName: String,
)
