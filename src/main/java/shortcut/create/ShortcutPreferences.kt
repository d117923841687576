/*
 * Wraps one private SharedPreferences file named "shortcut". Four counting methods feed two
 * integer keys, and the review flag and the last review time are stored as given. Both read as
 * false and 0 until they are first set.
 */
package shortcut.create

import android.content.Context
import androidx.core.content.edit

/**
 * What the create screen remembers: how many shortcuts were pinned (launcher icon, shared image)
 * and how many were created for a launcher or a widget, and the state of the review prompt.
 */
class ShortcutPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("shortcut", Context.MODE_PRIVATE)

    /**
     * countDefault and countSend share one key, as do countShortcut and countWidget, so each key
     * holds a sum. For example, two defaults and one send give a pinnedCount of 3.
     */
    fun countDefault() = add(PINNED)

    fun countSend() = add(PINNED)

    fun countShortcut() = add(CREATED)

    fun countWidget() = add(CREATED)

    fun pinnedCount(): Int = preferences.getInt(PINNED, 0)

    fun createdCount(): Int = preferences.getInt(CREATED, 0)

    fun isReviewed(): Boolean = preferences.getBoolean(REVIEWED, false)

    fun setReviewed(reviewed: Boolean) = preferences.edit { putBoolean(REVIEWED, reviewed) }

    fun lastReviewTime(): Long = preferences.getLong(LAST_REVIEW_TIME, 0)

    fun setLastReviewTime(time: Long) = preferences.edit { putLong(LAST_REVIEW_TIME, time) }

    /**
     * Reads the current value, which defaults to 0, and stores it plus one through edit, which
     * applies the change asynchronously.
     */
    private fun add(key: String) = preferences.edit { putInt(key, preferences.getInt(key, 0) + 1) }

    private companion object {
        const val PINNED = "pinned_count"
        const val CREATED = "created_count"
        const val REVIEWED = "reviewed"
        const val LAST_REVIEW_TIME = "last_review_time"
    }
}
