/*
 * Keeps one flag in the private "watermark" preferences; it reads false until set, and writes go
 * through apply, so they are saved in the background.
 */
package app.change

import android.content.Context

/** Remembers, across runs, whether the watermark notice has been shown. */
class WatermarkHelper(context: Context) {
    private val preferences = context.getSharedPreferences("watermark", Context.MODE_PRIVATE)

    var isNoticeShown: Boolean
        get() = preferences.getBoolean("notice_shown", false)
        set(value) = preferences.edit().putBoolean("notice_shown", value).apply()
}
