/*
 * Drives ChangeIconFragment inside a Robolectric AppCompatActivity and checks what it shows and
 * which Navigator calls it makes. start builds the host and the fragment and swaps the navigator
 * for a proxy that records each call into calls, so every test ends by reading that list. Pictures
 * are fed in as PNG files made by png, icon packs are faked through the shadow package manager,
 * and results of started activities are handed back with receiveResult. await drains the main
 * looper and sleeps between tries, so results that only arrive later are still seen.
 */
package app.change

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.icon.Icon2
import app.icon.Label
import com.jy.iconchanger.R
import com.jy.iconchanger.databinding.FragmentChangeBinding
import com.norvetec.ic.presentation.common.AppArgument
import com.yalantis.ucrop.UCropActivity
import navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangeIconFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each entry is the method name followed by its arguments, so index 2 is the icon and index 4
     * the label in the calls the tests check.
     */
    private val calls = mutableListOf<List<Any>>()
    // records each call as its name and arguments
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
        calls.add(listOf(method.name, *(args ?: arrayOf())))
        null
    } as Navigator
    /**
     * Passed in as the launch intent and expected back, by equality, as the fourth entry of the
     * recorded calls.
     */
    private val target = Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Main")
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: ChangeIconFragment

    private fun png(name: String, width: Int, height: Int, vararg colors: Int): Uri {
        // vertical stripes of equal width, left to right
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stripe index is x * colours / width: for 90 pixels and three colours, x 0 to 29 gets
        // the first colour, 30 to 59 the second and 60 to 89 the third, so the centre column 45
        // has the middle colour.
        for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, colors[x * colors.size / width])
        val file = File(app.cacheDir, name)
        // PNG is lossless, so the quality value has no effect and the pixels read back exactly.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun start(arg: AppArgument, image: Icon2, label: Label = Label.TextLabel("Mail")) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = ChangeIconFragment.newInstance(arg, image, target, label)
        // Set before commitNow, which attaches the fragment and builds its view at once, so even
        // calls made while the view is set up reach the recording proxy.
        fragment.navigator = navigator
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Tries up to 500 times, about five seconds, running all due main-looper tasks before each
     * check and sleeping 10 ms after a miss so other threads can progress; returns the first
     * non-null value and otherwise fails with an AssertionError.
     */
    private fun <T> await(what: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Passes once the icon shows a bitmap whose centre pixel has the colour; a missing or
     * non-bitmap drawable counts as not shown yet.
     */
    private fun assertShown(color: Int) = await {
        (fragment.binding().icon.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.getPixel(it.width / 2, it.height / 2) == color }
    }

    /**
     * Binds to the fragment's current view on each use, so requireView throws if the view has not
     * been created.
     */
    private fun ChangeIconFragment.binding() = FragmentChangeBinding.bind(requireView())

    /**
     * Opens the change menu from buttonPlay and taps entry which of the newest dialog; the tests
     * use 0 for a gallery picture and 1 for icon packs.
     */
    private fun chooseChange(which: Int) {
        fragment.binding().buttonPlay.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, which, 0)
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun latestDialogView() = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Fakes an installed pack: a package with one activity named <package>.Icons and the given
     * label, plus one intent filter per action, each carrying the DEFAULT category.
     */
    private fun installPack(packageName: String, label: String, vararg actions: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().also { it.packageName = packageName })
        pm.addOrUpdateActivity(ActivityInfo().also {
            it.packageName = packageName
            it.name = "$packageName.Icons"
            it.nonLocalizedLabel = label
        })
        for (action in actions) {
            pm.addIntentFilterForActivity(ComponentName(packageName, "$packageName.Icons"),
                IntentFilter(action).also { it.addCategory(Intent.CATEGORY_DEFAULT) })
        }
    }

    @Test
    fun showsTheAppsIconAndLabel() {
        start(AppArgument.Default(48, 48), Icon2.UriIcon(png("app.png", 48, 48, Color.GREEN), Icon2.IconSource.NoSource.INSTANCE))

        assertEquals("Mail", fragment.binding().inputText.text.toString())
        // The icon view is 16 pixels wider than the size in the argument: 48 becomes 64.
        assertEquals(48 + 16, fragment.binding().icon.layoutParams.width)
        assertShown(Color.GREEN)
    }

    @Test
    fun aGalleryPictureIsCroppedSquareAndShown() {
        // With 24 and 24 in the argument, the cropped picture comes back 24 by 24 at the end of
        // this test.
        start(AppArgument.Widget("mail", 1, 24, 24, false), Icon2.DefaultIcon.INSTANCE)
        chooseChange(0)

        val pick = await { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.action)
        // The content frame is shown while the picker is open and hidden once the cropped picture
        // is shown.
        assertTrue(fragment.binding().frameContent.isShown)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(png("wide.png", 90, 30, Color.RED, Color.GREEN, Color.BLUE)))
        val crop = await { shadowOf(activity).nextStartedActivityForResult }
        // The crop screen is run on the crop intent, and its result code and intent are handed
        // back as if it had finished.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).create().get()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // The shown centre is green, the middle stripe of the 90 by 30 picture.
        assertShown(Color.GREEN)
        assertEquals(false, fragment.binding().frameContent.isShown)
        fragment.binding().buttonClose.performClick()
        // buttonClose makes the only navigator call; its icon argument points at the cropped file.
        val cropped = (calls.single()[2] as Icon2.UriIcon).uri
        val bitmap = app.contentResolver.openInputStream(cropped)!!.use(BitmapFactory::decodeStream)
        assertEquals(listOf(24, 24), listOf(bitmap.width, bitmap.height))
    }

    @Test
    fun anAdwPacksPickedIconIsShownAndHandedOn() {
        // The Apex pack uses the THEME action and the ADW pack the pick action; both are listed,
        // the ADW one first.
        installPack("com.example.apex", "Apex Pack", "com.anddoes.launcher.THEME")
        installPack("com.example.adw", "Adw Pack", "org.adw.launcher.icons.ACTION_PICK_ICON")
        start(AppArgument.Widget("mail", 1, 24, 24, false), Icon2.DefaultIcon.INSTANCE)
        chooseChange(1)
        val rows = await { find(latestDialogView(), RecyclerView::class.java)?.takeIf { it.childCount == 2 } }
        assertEquals("Adw Pack", find(rows.getChildAt(0), TextView::class.java)!!.text)
        rows.getChildAt(0).performClick()

        // Tapping an ADW pack starts an activity for a result whose EXTRA_INTENT is addressed to
        // that pack.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.example.adw", picker.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.`package`)
        val icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).also { it.eraseColor(Color.BLUE) }
        // The pack's picker answers with the bitmap in the icon extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("icon", icon))
        assertShown(Color.BLUE)
        fragment.binding().buttonNext.performClick()
        val handed = calls.single()[2] as Icon2.MemoryIcon
        // The handed icon is a MemoryIcon keyed by the activity's task id and naming the ADW pack
        // as its source.
        assertEquals(listOf(activity.taskId, "com.example.adw"), listOf(handed.id, (handed.source as Icon2.IconSource.IconPackSource).packageName))
    }

    @Test
    fun packsWithoutAPickerOpenTheIconPackScreenAndMorePacksCanBeBrowsed() {
        val arg = AppArgument.Default(24, 24)
        start(arg, Icon2.DefaultIcon.INSTANCE)
        chooseChange(1)
        // With no pack installed, choosing packs goes straight to browseIconPacks without a
        // dialog.
        assertEquals(listOf("browseIconPacks"), await { calls.singleOrNull() })
        calls.clear()

        // a pack found both as ADW and as GO theme is listed once, without its picker
        installPack("com.example.go", "Go Pack", "org.adw.launcher.icons.ACTION_PICK_ICON", "com.gau.go.launcherex.theme")
        chooseChange(1)
        // Tapping a pack that has no picker calls openIconPack with the argument, package, launch
        // intent and label instead of starting an activity.
        await { find(latestDialogView(), RecyclerView::class.java)?.takeIf { it.childCount == 1 } }.getChildAt(0).performClick()
        assertEquals(listOf("openIconPack", arg, "com.example.go", target, Label.TextLabel("Mail")), calls.removeAt(0))
        // The pack dialog's positive button browses for more packs; calls must then hold only that
        // one entry.
        chooseChange(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf<Any>("browseIconPacks")), calls)
    }

    @Test
    fun theLabelIsEditedRestoredSizedAndColoured() {
        start(AppArgument.Widget("mail", 1, 24, 24, false), Icon2.DefaultIcon.INSTANCE)
        val b = fragment.binding()
        b.inputText.setText("Post")
        // Tapping the preview puts back the label the screen was opened with.
        b.imagePreview.performClick()
        assertEquals("Mail", b.inputText.text.toString())
        // Progress 10 gives a 16sp label, compared in pixels after scaling by the display metrics.
        b.seekBar.progress = 10
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, app.resources.displayMetrics), b.inputText.textSize, 0.01f)

        fun colourMenu(which: Int) {
            b.button.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, 0)
        }
        // Colour menu entry 0 opens a dialog whose positive button sets white text on a
        // half-transparent black background, 0x80000000.
        colourMenu(0)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.WHITE, b.titleText.currentTextColor)
        assertEquals(0x80000000.toInt(), (b.titleText.background as ColorDrawable).color)
        colourMenu(1)
        val swatches = find(latestDialogView(), GridView::class.java)!!
        // Swatch 29 of the grid is red; the click is passed the view the adapter builds for that
        // position.
        swatches.performItemClick(swatches.adapter.getView(29, null, swatches), 29, 29)
        assertEquals(Color.RED, (b.titleText.background as ColorDrawable).color)

        b.inputText.setText("Post")
        b.buttonClose.performClick()
        val red = Label.ColorLabel.BackgroundColor(Label.ColorLabel.BackgroundColor.Alpha.A100, Label.ColorLabel.BackgroundColor.Color.RED)
        // Closing hands on, as the fifth argument, a ColorLabel with the edited text, the white
        // text colour and the red swatch at full alpha.
        assertEquals(Label.ColorLabel("Post", Color.WHITE, red), calls.single()[4])
    }

    @Test
    fun theButtonsHandTheIconAndLabelOnAfterTheWatermarkNotice() {
        val arg = AppArgument.Default(24, 24)
        val image = Icon2.DefaultIcon.INSTANCE
        start(arg, image)
        val b = fragment.binding()
        // The watermark guide text is shown before any button is pressed.
        assertEquals(app.getString(R.string.change_watermark_guide), b.iconWatermarkGuide.text.toString())
        b.inputText.setText("Post")

        // The first buttonClose only shows the watermark notice and records it as shown, making no
        // navigator call.
        b.buttonClose.performClick()
        assertEquals(app.getString(R.string.change_watermark_notice_message), latestDialogView().findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(listOf<Any>(), calls)
        assertTrue(WatermarkHelper(app).isNoticeShown)
        // Once the notice has been shown, buttonClose applies, buttonStop opens decorate and
        // buttonNext opens the filter; only the apply call carries the edited text.
        b.buttonClose.performClick()
        b.buttonStop.performClick()
        b.buttonNext.performClick()
        assertEquals(listOf(
            listOf("applyChange", arg, image, target, Label.TextLabel("Post")),
            listOf("openDecorate", arg, image, target, Label.TextLabel("Mail")),
            listOf("openFilter", arg, image, target, Label.TextLabel("Mail"))), calls)
    }
}
