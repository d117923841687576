/*
 * Lets the user replace an app's, shortcut's or widget's icon and edit its label, then hands the
 * result to the navigator to decorate, filter or apply. onCreate copies a ChangeArgument from the
 * arguments bundle into the mutable image and label fields. The crop listener, the icon-pack
 * result handler and the colour pickers later replace those fields, and every navigator call
 * passes them on. A new image arrives by one of three paths: a child CropFragment whose listener
 * is installed as it attaches, an icon pack's own picker activity whose result is decoded from
 * intent extras, or the navigator's icon-pack screen. Watermark controls depend on the kind of app
 * argument and the platform version, and the first apply shows a watermark notice if it has not
 * yet been shown.
 */
package app.change

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import errors.AppException
import app.icon.BitmapCache
import app.icon.Icon2
import app.icon.Label
import app.icons.IconPack
import app.icons.IconPackFactory
import app.icons.IconPackRepository
import app.icons.IconPackSource
import com.norvetec.ic.presentation.common.glide.GlideApp
import navigation.Navigator
import navigation.NavigatorAware
import app.tracking.AnalyticsTracker
import app.tracking.AppLogger
import com.jy.iconchanger.databinding.FragmentChangeBinding
import app.util.Dimensions
import viewbinding.viewBinding
import com.norvetec.ic.presentation.common.AppArgument
import com.github.dhaval2404.colorpicker.MaterialColorPickerDialog
import com.github.dhaval2404.colorpicker.model.ColorShape
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import yuku.ambilwarna.AmbilWarnaDialog
import java.lang.ref.WeakReference

/**
 * The layout comes from the resource id passed to Fragment. The host must set navigator before any
 * click handler runs, because reading a lateinit property before it is set throws.
 */
class ChangeIconFragment : Fragment(2131427382), NavigatorAware {

    override lateinit var navigator: Navigator

    private val binding by viewBinding(FragmentChangeBinding::bind)

    private var watermarkRef: WeakReference<WatermarkHelper>? = null

    /**
     * Held weakly and rebuilt from the current context once collected. While the fragment has no
     * context this returns null and caches an empty reference, so the next access tries again.
     */
    private val watermark: WatermarkHelper?
        get() {
            var result = watermarkRef?.get()
            if (result == null) {
                val context = this.context
                if (context != null) {
                    result = WatermarkHelper(context)
                }
                watermarkRef = WeakReference(result)
            }

            return result
        }

    /**
     * argument, image and label are set only in onCreate, and only when the bundle holds a
     * ChangeArgument.
     */
    private lateinit var argument: ChangeArgument

    private lateinit var image: Icon2

    /**
     * Recorded when an icon pack's own picker is launched, so the result can be tagged with that
     * pack.
     */
    private var packName: String? = null

    private lateinit var label: Label

    /**
     * Kept so that choosing a pack, or finding that none is installed, can close the list dialog.
     */
    private var packDialog: AlertDialog? = null

    /*
     * Receives the icon chosen in an icon pack's picker.
     * */

    private val pickLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleShortcutResult(result) }

    /**
     * Looked up by the "picker" tag so repeated access reuses one instance. A newly added fragment
     * attaches only after the committed transaction runs, and at that point onFragmentAttached
     * gives it its listener.
     */
    private val pickerFragment: CropFragment
        get() {
            var frag = childFragmentManager.findFragmentByTag("picker") as? CropFragment

            if (frag == null) {
                frag = CropFragment()
                childFragmentManager
                    .beginTransaction()
                    .add(frag, "picker")
                    .commit()
            }
            return frag
        }

    /**
     * Tapping a row routes to handleIconPackSelected. Rows are filled only by showIconPacks, and
     * only while the adapter is still empty.
     */
    private val iconPackAdapter = AsyncListDifferDelegationAdapter(
        IconPackSource(),
        IconPackFactory.createDelegate { iconPack -> handleIconPackSelected(iconPack) }
    )

    /**
     * Obtained from the factory on every access rather than stored in a field.
     */
    private val tracker: AnalyticsTracker
        get() = AnalyticsTracker.Companion.create()

    /**
     * Packs that expose an intent get their own picker launched, and its result arrives in
     * handleShortcutResult. Other packs open the navigator's icon-pack screen with the current
     * label.
     */
    private fun handleIconPackSelected(iconPack: IconPack) {
        packDialog?.dismiss()
        val intent = iconPack.intent
        if (intent != null) {
            // for icon picker
            packName = iconPack.packageName
            pickLauncher.launch(intent)
        } else {
            navigator.openIconPack(
                argument.app,
                iconPack.packageName,
                argument.intent,
                label
            )
        }
    }

    /**
     * Get result from icon picker.
     *
     * An icon resource, a bitmap or a uri may be received.
     */
    private fun handleShortcutResult(result: ActivityResult) {
        // no data to handle
        val intent = result.data ?: return

        // icon pack name
        val pName = this.packName ?: ""

        // Extras are checked in this order and the first match wins: shortcut icon resource,
        // "icon", "img", then the data URI. If nothing matches or the extra is null, image keeps
        // its old value, and loadIconImage below still reloads it.
        if (intent.hasExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)) {
            /*
             * Icon resource
             */
            val r = intent.getParcelableExtra<Intent.ShortcutIconResource>(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)

            if (r != null) {
                // The source is tagged with the resource's own package, not with packName.
                image = Icon2.ExternalResource(r.packageName, r.resourceName, Icon2.IconSource.IconPackSource(r.packageName))
            }
        } else if (intent.hasExtra("icon")) {
            /*
             * Bitmap, kept in memory under the task id.
             * */

            val icon = intent.getParcelableExtra<Bitmap>("icon")
            // The task id is null once the fragment has no activity, and then nothing is cached or
            // changed.
            val taskId = activity?.taskId

            if (icon != null && taskId != null) {
                // The bitmap stays in BitmapCache under the task id, and the MemoryIcon keeps only
                // that id.
                BitmapCache.INSTANCE.put(taskId, icon)
                image = Icon2.MemoryIcon(taskId, Icon2.IconSource.IconPackSource(pName))
            }
        } else if (intent.hasExtra("img")) {
            val icon = intent.getParcelableExtra<Bitmap>("img")
            val taskId = activity?.taskId

            if (icon != null && taskId != null) {
                BitmapCache.INSTANCE.put(taskId, icon)
                image = Icon2.MemoryIcon(taskId, Icon2.IconSource.IconPackSource(pName))
            }
        } else if (intent.data != null) {
            /*
             * URI
             * */

            val uri = intent.data ?: Uri.EMPTY
            image = Icon2.UriIcon(uri, Icon2.IconSource.IconPackSource(pName))
        }

        loadIconImage()
    }

    /**
     * Logged on every resume, so returning from a picker or dialog logs the screen again.
     */
    override fun onResume() {
        super.onResume()
        tracker.logScreenView("Change")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach so it is in place before any child fragment attaches, including a
        // picker restored after recreation.
        childFragmentManager.addFragmentOnAttachListener { _, f -> onFragmentAttached(f) }
    }

    private fun onFragmentAttached(f: Fragment) {
        if (f is CropFragment) {
            f.listener =
                object : CropFragment.CropListener {
                    // The cropped file's URI becomes the new image with no icon-pack source. The
                    // preview loads straight from that URI instead of calling loadIconImage.
                    override fun onSuccess(destination: Uri) {
                        image = Icon2.UriIcon(destination, Icon2.IconSource.NoSource.INSTANCE)

                        binding?.icon?.let { preview ->
                            GlideApp.with(f)
                                .load(destination)
                                .into(preview)
                        }

                        // Every one of the three callbacks hides the progress that showIconPicker
                        // turned on.
                        hideProgress()
                    }

                    override fun onError(e: Exception?) {
                        hideProgress()

                        // A null exception only ends the progress and is not logged.
                        if (e != null) {
                            AppLogger.Companion.logger
                                .logMessage("crop", e)
                        }
                    }

                    override fun onCancelled() {
                        hideProgress()
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments?.getParcelable<ChangeArgument>("args_change")

        // Without an argument the error is logged and the activity is asked to go back. The
        // lateinit fields stay unset.
        if (arg == null) {
            AppLogger.Companion.logger.logError("args: $arg", AppException())

            activity?.onBackPressed()
            return
        }

        argument = arg
        image = arg.image
        label = arg.label
    }

    /**
     * True for Default apps on every version and for Shortcut apps only on API 34 or later; never
     * for widgets.
     */
    private fun needsWatermark(): Boolean {
        return (argument.app is AppArgument.Default
                || (argument.app is AppArgument.Shortcut
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE))
    }

    /**
     * Because Shortcut apps only qualify from API 34, this is true only for Default apps below API
     * 34. Example: Default on API 33 gives true and true; Default on API 34 gives true and false;
     * Shortcut on API 33 gives false and false.
     */
    private fun needsLegacyWatermark(): Boolean {
        return needsWatermark() && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sizes the preview to the target width and height before the first image load.
        applyImageSize(image, argument.app.width, argument.app.height)

        // Widgets get label size and colour controls. The watermark branch is an else-if, so
        // widgets never show watermark views.
        binding?.apply {
            // For widget, the label size and color can be changed
            if (argument.app is AppArgument.Widget) {
                changeLabelSizeLayout.setVisibility(View.VISIBLE)
                seekBar.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            // The size is progress plus 6 sp: progress 0 gives 6 sp and progress
                            // 10 gives 16 sp.
                            inputText.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                (progress + 6 + 12).toFloat() - 12
                            )
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                        }
                    }
                )

                changeLabelColorLayout.setVisibility(View.VISIBLE)
                button.setOnClickListener { v -> showLabelColorMenu(v) }
            } else if (needsWatermark()) {
                iconWatermark.setVisibility(View.VISIBLE)
                iconWatermarkGuide.setVisibility(View.VISIBLE)

                // The legacy case also shows a remove button. Both views lead to
                // requestWatermarkRemoval.
                if (needsLegacyWatermark()) {
                    iconWatermarkGuide.setText(getString(2131820599))
                    iconWatermarkRemoveButton.setVisibility(View.VISIBLE)
                } else {
                    iconWatermarkGuide.setText(getString(2131820596))
                }
            }

            inputText.setText(label.text)
        }

        // Resets only the edited text to the stored label's text and selects it. Colour changes
        // already made to label are kept.
        binding?.imagePreview?.run {
            setOnClickListener { v -> restoreLabel(v) }
        }

        // buttonClose applies the change, buttonPlay offers new-image options, buttonStop opens
        // decoration and buttonNext opens filters.
        binding?.buttonClose?.run {
            setOnClickListener { v -> onApplyClicked(v) }
        }

        binding?.buttonPlay?.run {
            setOnClickListener { v -> onChangeClicked(v) }
        }

        binding?.buttonStop?.run {
            setOnClickListener { v -> onDecorateClicked(v) }
        }

        binding?.buttonNext?.run {
            setOnClickListener { v -> onFilterClicked(v) }
        }

        binding?.iconWatermarkGuide?.run {
            setOnClickListener { v -> onWatermarkClicked(v) }
        }

        binding?.iconWatermarkRemoveButton?.run {
            setOnClickListener { v -> onWatermarkRemoveClicked(v) }
        }
    }

    /**
     * Both watermark controls behave the same.
     */
    private fun onWatermarkClicked(v: View) {
        requestWatermarkRemoval(v.context)
    }

    private fun onWatermarkRemoveClicked(v: View) {
        requestWatermarkRemoval(v.context)
    }

    /**
     * Passes label as stored, without the text typed into inputText. Only onApplyClicked reads the
     * input field.
     */
    private fun onDecorateClicked(v: View) {
        navigator.openDecorate(argument.app, image, argument.intent, label)
    }

    private fun onFilterClicked(v: View) {
        navigator.openFilter(argument.app, image, argument.intent, label)
    }

    private fun restoreLabel(v: View) {
        binding?.inputText?.run {
            setText(label.text)
            selectAll()
        }
    }

    /**
     * While the notice has not been shown, the first tap only shows it, because
     * requestWatermarkRemoval marks it shown; the next tap applies. If watermark is null, the
     * change is applied at once.
     */
    private fun onApplyClicked(v: View) {
        if (needsWatermark() && watermark?.let { !it.isNoticeShown } == true) {
            val context = v.context
            requestWatermarkRemoval(context)
        } else {
            val newLabel = label.withText(binding?.inputText?.text.toString())
            navigator.applyChange(
                argument.app,
                image,
                argument.intent,
                newLabel
            )
        }
    }

    private fun onChangeClicked(v: View) {
        showChangeOptions()
    }

    /**
     * Shows the options to change the icon.
     */
    private fun showChangeOptions() {
        // Does nothing without a context.
        val context = this.context ?: return

        tracker.logDialogView("change")

        // The order of these strings fixes the indices handled in onChangeOptionSelected: 0 crops
        // a picture, 1 lists icon packs.
        listOf(
            2131820637,
            2131820650
        )
            .map { getString(it) }
            .let { roles ->
                AlertDialog.Builder(context)
                    .setTitle("Change")
                    .setItems(roles.toTypedArray()) { dialog, which -> onChangeOptionSelected(context, dialog, which) }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ -> dismissDialog(dialog) }
                    .show()
            }
    }

    private fun onChangeOptionSelected(context: Context, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        when (which) {
            0 ->
                // icons
                showIconPicker()

            1 ->
                // icon packs
                showIconPacks(context)
        }
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * A picker to crop a picture for an icon or widget.
     */
    private fun showIconPicker() {
        // Reading pickerFragment may add it. Progress stays visible until one of its listener
        // callbacks hides it.
        pickerFragment.setTargetSize(
            argument.app.width,
            argument.app.height
        )

        showProgress()
    }

    /**
     * A picker to select an installed icon pack use.
     */
    private fun showIconPacks(context: Context) {
        // Packs load only while the adapter is empty, so later openings reuse the list. An empty
        // result leaves the adapter empty, so the next opening loads again.
        if (iconPackAdapter.itemCount == 0) {
            val repo = IconPackRepository(context)

            // The dialog below is built and shown without waiting; rows appear when setItems runs.
            lifecycleScope.launchWhenStarted {
                val iconPacks = repo.loadIconPacks()

                // With no packs installed, the dialog is closed and the user is sent to browse for
                // packs instead.
                if (iconPacks.isEmpty()) {
                    packDialog?.dismiss()
                    navigator.browseIconPacks()
                    return@launchWhenStarted
                }

                val packList = iconPacks.map {
                    it.packageName
                }
                tracker.logDialogWithItems("icon pack", packList)

                iconPackAdapter.setItems(iconPacks)
            }
        }

        val view = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = iconPackAdapter
        }

        // The positive button opens the browse screen whether or not packs were found.
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setTitle(2131820650)
            .setPositiveButton(2131820695) { _, _ -> navigator.browseIconPacks() }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()

        dialog.show()
        packDialog = dialog
    }

    private fun showLabelColorMenu(view: View) {
        tracker.logDialogView("label color")
        // Item index 0 is text colour and 1 is background colour, matching onLabelColorChoice.
        AlertDialog.Builder(view.context)
            .setTitle(2131820594)
            .setItems(
                arrayOf(
                    "Text color",
                    "Background color"
                )
            ) { _, which -> onLabelColorChoice(view, which) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .show()
    }

    /**
     * Show text color. Background color is text label background drawable.
     */
    private fun onLabelColorChoice(view: View, which: Int) {
        when (which) {
            0 ->
                // Text color.
                showColorPickerDialog(view.context)

            1 ->
                // Background color.
                showColorSwatches(view.context)
        }
    }

    private fun showColorSwatches(context: Context) {
        // Each swatch is passed as an eight-digit ARGB hex string: argb 0x80000000 becomes
        // "#80000000".
        val bgColors = Label.ColorLabel.BackgroundColor.Companion.all

        MaterialColorPickerDialog.Builder(context)
            .setColors(bgColors.map { "#%08X".format(it.argb) })
            .setColorShape(ColorShape.SQAURE)
            .setTickColorPerCard(true)
            .setDefaultColor(2131165313)
            .setColorListener { color, _ -> onColorSwatchSelected(bgColors, color) }
            .show()
    }

    /**
     * Set the changed background color of the label and update the label preview.
     */
    private fun onColorSwatchSelected(bgColors: List<Label.ColorLabel.BackgroundColor>,
                                      color: Int):
            Unit {
        // The picked colour is matched back by argb. If no swatch matches, the default background
        // is used.
        val bgColor = bgColors.firstOrNull { it.argb == color }
            ?: Label.ColorLabel.BackgroundColor.Companion.default

        val l = label
        // A plain label becomes a ColorLabel with white text and keeps its text.
        label = if (l is Label.ColorLabel) {
            l.copy(l.text, l.textColor, bgColor)
        } else {
            Label.ColorLabel(
                l.text,
                Color.WHITE,
                bgColor
            )
        }
        updateLabelStyle()
    }

    private fun showColorPickerDialog(context: Context) {
        // Opaque white is used when the label has no text colour yet.
        val initialColor = (label as? Label.ColorLabel)?.textColor ?: Color.WHITE

        val listener = object : AmbilWarnaDialog.OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog?) {
                // do nothing
            }

            override fun onOk(dialog: AmbilWarnaDialog?, color: Int) {
                onColorSelected(color)
            }
        }

        AmbilWarnaDialog(context, initialColor, listener).show()
    }

    /**
     * Set the changed text color of the label and update the label preview.
     */
    private fun onColorSelected(color: Int) {
        val l = label
        // A plain label becomes a ColorLabel with the chosen text colour on black at the A50
        // alpha.
        label = if (l is Label.ColorLabel) {
            l.copy(l.text, color, l.backgroundColor)
        } else {
            Label.ColorLabel(
                l.text,
                color,
                Label.ColorLabel.BackgroundColor(
                    Label.ColorLabel.BackgroundColor.Alpha.A50,
                    Label.ColorLabel.BackgroundColor.Color.BLACK
                )
            )
        }

        updateLabelStyle()
    }

    private fun requestWatermarkRemoval(context: Context) {
        // Marked as shown before the dialog appears, so the next apply goes through even if the
        // dialog is just closed.
        watermark?.isNoticeShown = true
        tracker.logDialogView("watermark")

        // Platforms below API 34 get the info dialog; newer platforms get the notice.
        if (needsLegacyWatermark()) {
            showWatermarkInfo(context)
        } else {
            showWatermarkNotice(context)
        }
    }

    private fun showWatermarkInfo(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(2131820765)
            .setMessage(2131820766)
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    private fun showWatermarkNotice(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(2131820598)
            .setMessage(2131820597)
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    /**
     * frameContent is shown together with the progress bar and hidden with it.
     */
    private fun hideProgress() {
        binding?.frameContent?.setVisibility(View.GONE)
        binding?.progressBar?.hide()
    }

    private fun showProgress() {
        binding?.frameContent?.setVisibility(View.VISIBLE)
        binding?.progressBar?.show()
    }

    companion object {
        /**
         * Packs the values under "args_change", the key that onCreate reads.
         */
        fun newInstance(
            app: AppArgument,
            image: Icon2,
            intent: Intent,
            label: Label
        ): ChangeIconFragment {
            return ChangeIconFragment().apply {
                arguments = bundleOf(
                    "args_change" to ChangeArgument(
                        app,
                        image,
                        intent,
                        label
                    )
                )
            }
        }
    }

    /**
     * Set image size, to the view.
     */
    private fun applyImageSize(image: Icon2, widthPx: Int, heightPx: Int) {
        // The view size is the target size plus the padding: a 48 px target with 8 px padding on
        // each side gives 64 px.
        binding?.let { binding ->
            binding.icon.layoutParams = binding.icon
                .layoutParams
                .apply {
                    width = widthPx + binding.icon.paddingLeft + binding.icon.paddingRight
                    height = heightPx + binding.icon.paddingTop + binding.icon.paddingBottom
                }

            GlideApp.with(this)
                .load(image.resolve())
                .into(binding.icon)
        }
    }

    /**
     * Reloads the current image into the preview without resizing it.
     */
    private fun loadIconImage() {
        binding?.let { binding ->
            GlideApp.with(this)
                .load(image.resolve())
                .into(binding.icon)
        }
    }

    /**
     * If the label is a color label, set its background and text color to the preview.
     */
    private fun updateLabelStyle() {
        // Plain labels leave the preview unchanged.
        val labelColor = label as? Label.ColorLabel ?: return

        binding?.titleText?.let { textView ->
            textView.setTextColor(labelColor.textColor)
            // The background drawable is looked up by the name in backgroundColor.key within this
            // app's package. An unknown name gives id 0, which removes the background.
            textView.setBackgroundResource(textView.resources.getIdentifier(labelColor.backgroundColor.key, "drawable", textView.context.packageName))
            textView.setPaddingRelative(
                Dimensions.dpToPx(5),
                Dimensions.dpToPx(3),
                Dimensions.dpToPx(5),
                Dimensions.dpToPx(3)
            )
        }
    }
}
