/*
 * Converts dp to pixels at the system density, rounded: 10 at density 2.625 gives 26; Int.dp does
 * the same.
 */
package app.util

import android.content.res.Resources
import kotlin.math.roundToInt

object Dimensions {
    /** Device-independent pixels to pixels at the screen's density. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}

val Int.dp: Int get() = Dimensions.dpToPx(this)
