/*
 * Checks each DecorateFragment tool by running the screen on a cached icon and reading the pixels
 * of the icon it hands on. decorate puts a 16 by 16 bitmap in BitmapCache, hosts the fragment
 * through RecordingNavigator, moves one tool's bar, confirms or cancels, then applies and looks up
 * the resulting bitmap by the handed MemoryIcon's id.
 */
package app.decorate

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.icon.BitmapCache
import app.icon.Icon2
import app.icon.Label
import com.jy.iconchanger.R
import com.norvetec.ic.presentation.common.AppArgument
import navigation.RecordingNavigator
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DecorateTest {
    private val app = AppArgument.Default(16, 16)
    private val intent = Intent("test.OPEN")
    private val label = Label.TextLabel("Mail")

    /** Opens the screen on a 16x16 orange icon, sets one tool's bar, confirms or cancels, applies. */
    private fun decorate(tool: Int, progress: Int, confirm: Boolean = true): Bitmap {
        // Key 900 is the id the MemoryIcon below refers to; each call overwrites it with a fresh
        // orange bitmap, so the tools never build on each other.
        BitmapCache.INSTANCE.put(900, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 100, 50)) })
        val nav = RecordingNavigator()
        val view = nav.host(DecorateFragment.newInstance(app, Icon2.MemoryIcon(900, Icon2.IconSource.NoSource.INSTANCE), intent, label)).requireView()
        view.findViewById<View>(tool).performClick()
        assertTrue(view.findViewById<View>(R.id.decorateSeekBarLayout).isShown)
        // The bar's caption takes the text of the tapped tool.
        assertEquals(view.findViewById<TextView>(tool).text, view.findViewById<TextView>(R.id.labelText).text)
        view.findViewById<DiscreteSeekBar>(R.id.seekBar).progress = progress
        view.findViewById<View>(if (confirm) R.id.buttonNext else R.id.buttonPrev).performClick()
        assertFalse(view.findViewById<View>(R.id.decorateSeekBarLayout).isShown)
        view.findViewById<View>(R.id.buttonClose).performClick()
        // Applying makes exactly one open call; args[1] is the new icon and the other arguments
        // are passed through unchanged.
        val (name, args) = nav.calls.single()
        assertEquals("open", name)
        assertEquals(listOf(app, intent, label), listOf(args[0], args[2], args[3]))
        return BitmapCache.INSTANCE.get((args[1] as Icon2.MemoryIcon).id)
    }

    /**
     * Samples the centre pixel unless told otherwise.
     */
    private fun Bitmap.rgb(x: Int = 8, y: Int = 8) = getPixel(x, y).let { listOf(Color.red(it), Color.green(it), Color.blue(it)) }

    @Test
    fun eachToolChangesTheIconThatApplyHandsOn() {
        decorate(R.id.detailText, 10).rgb().let { assertTrue(it.toString(), it[1] > it[0] && it[1] > it[2]) } // hue: orange turns green
        // Progress 4 on this tool adds about 51 to each channel: 200, 100, 50 become 251, 151,
        // 101, within 2.
        decorate(R.id.titleText, 4).rgb().forEachIndexed { i, c -> assertEquals(listOf(251, 151, 101)[i].toFloat(), c.toFloat(), 2f) }
        decorate(R.id.subtitleText, 10).rgb().let { assertEquals(listOf(255, 0), listOf(it[0], it[2])) } // contrast doubled
        decorate(R.id.statusText, -10).rgb().let { assertTrue(it.toString(), it[0] - it[2] < 60) } // saturation 0.3
        // resize to 0.3, rotate by 45 degrees, round the corners: the corner empties, the centre stays
        for ((tool, progress) in listOf(R.id.infoText to -10, R.id.countText to 45, R.id.valueText to 20)) {
            val out = decorate(tool, progress)
            // A transparent corner and an opaque centre hold for all three shape tools.
            assertEquals(0, Color.alpha(out.getPixel(0, 0)))
            assertEquals(255, Color.alpha(out.getPixel(8, 8)))
        }
    }

    @Test
    fun cancelRestoresTheValueFromBefore() {
        // Cancelling keeps the old value, so the handed icon has the source's exact pixels.
        assertEquals(listOf(200, 100, 50), decorate(R.id.titleText, 4, confirm = false).rgb())
    }
}
