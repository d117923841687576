/*
 * Checks each FilterType's pixel output on a small two-colour bitmap, then drives FilterFragment
 * through RecordingNavigator to see its previews and what its apply button hands on. The first
 * test calls apply directly on the source; in the second the source sits in BitmapCache under key
 * 900 and the chosen result is read back from the cache by the handed MemoryIcon's id.
 */
package app.filter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.icon.BitmapCache
import app.icon.Icon2
import app.icon.Label
import com.jy.iconchanger.R
import com.norvetec.ic.presentation.common.AppArgument
import navigation.RecordingNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterTest {
    private val red = Color.rgb(200, 40, 40)

    /** 16x16, left half red, right half blue, a white pixel at (0, 0). */
    private fun source(): Bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply {
        for (x in 0 until 16) for (y in 0 until 16) setPixel(x, y, if (x < 8) red else Color.rgb(40, 40, 200))
        setPixel(0, 0, Color.WHITE)
    }

    private fun rgb(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c))

    @Test
    fun eachFilterChangesThePixelsAsItsNameSays() {
        val src = source()
        // Samples (2, 2) by default, inside the red half and away from both the white corner pixel
        // and the colour boundary at x 8.
        fun at(filter: FilterType, x: Int = 2, y: Int = 2) = rgb(filter.apply(src).getPixel(x, y))

        // NONE gives back the same bitmap instance, not a copy.
        assertSame(src, FilterType.NONE.apply(src))
        at(FilterType.GRAY_SCALE).let { assertTrue(it.toString(), it[0] == it[1] && it[1] == it[2]) }
        // sepia tones run red > green > blue, for the red and the blue half alike
        for (x in listOf(2, 12)) at(FilterType.SEPIA, x).let { assertTrue(it.toString(), it[0] > it[1] && it[1] > it[2]) }
        // Reverse subtracts each channel from 255: red 200, 40, 40 becomes 55, 215, 215.
        assertEquals(listOf(55, 215, 215), at(FilterType.REVERSE))
        at(FilterType.BIG_BROTHER).let { assertTrue(it.toString(), it[0] == it[1] && it[2] > it[0]) }
        // Edge turns flat areas white; at x 7, next to the blue half, the red channel falls below
        // 200.
        assertEquals(listOf(255, 255, 255), at(FilterType.EDGE))
        assertTrue(at(FilterType.EDGE, x = 7)[0] < 200)
        // Monitor leaves green the strongest channel, and row 2 is brighter in green than row 3.
        at(FilterType.MONITOR).let { assertTrue(it.toString(), it[1] > it[0] && it[1] > at(FilterType.MONITOR, y = 3)[1]) }
        assertEquals(listOf(0, 0, 0), at(FilterType.NEON))
        // Neon is black in flat areas and 255, 0, 255 on the boundary column.
        assertEquals(listOf(255, 0, 255), at(FilterType.NEON, x = 7))
        // Pixelate gives (1, 1) the colour of (0, 0), which is not the plain red, so the block
        // holding the white corner no longer shows the source colour.
        at(FilterType.PIXELATE, 1, 1).let { assertEquals(at(FilterType.PIXELATE, 0, 0), it); assertNotEquals(rgb(red), it) }
        // the filters work on copies: the source (mutable) keeps its pixels
        assertEquals(red, src.getPixel(2, 2))
    }

    @Test
    fun previewsShowAndATappedFilterIsHandedOnByApply() {
        BitmapCache.INSTANCE.put(900, source())
        val app = AppArgument.Default(16, 16)
        val original = Icon2.MemoryIcon(900, Icon2.IconSource.NoSource.INSTANCE)
        val intent = Intent("test.OPEN")
        val label = Label.TextLabel("Mail")
        val nav = RecordingNavigator()
        val fragment = nav.host(FilterFragment.create(app, original, intent, label))
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // A measure and a fixed 1000 by 100 layout make the list create its child views, which the
        // test then reads and taps.
        list.measure(0, 0); list.layout(0, 0, 1000, 100)
        assertEquals(FilterType.values().size, list.adapter!!.itemCount)
        assertTrue((list.getChildAt(3) as ImageView).drawable is BitmapDrawable)

        // Apply before any tap hands on the icon it was given
        view.findViewById<android.view.View>(R.id.buttonAction).performClick()
        // Before any tap, apply hands on the very MemoryIcon it was given.
        assertSame(original, nav.calls.last().second[1])

        list.getChildAt(FilterType.REVERSE.ordinal).performClick()
        val icon = view.findViewById<ImageView>(R.id.icon)
        // The filtered preview is polled for up to five seconds, draining the main looper each
        // round, until its pixel at (2, 2) shows the reversed red.
        val deadline = System.currentTimeMillis() + 5000
        while (rgb(((icon.drawable as? BitmapDrawable)?.bitmap ?: source()).getPixel(2, 2)) != listOf(55, 215, 215)) {
            assertTrue("no filtered preview", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        view.findViewById<android.view.View>(R.id.buttonAction).performClick()
        val (name, args) = nav.calls.last()
        assertEquals("navigate", name)
        assertEquals(listOf(app, intent, label), listOf(args[0], args[2], args[3]))
        val handed = args[1] as Icon2.MemoryIcon
        // The handed icon's id leads to a cached bitmap that holds the reversed pixels.
        assertEquals(listOf(55, 215, 215), rgb(BitmapCache.INSTANCE.get(handed.id).getPixel(2, 2)))
    }
}
