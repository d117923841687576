/*
 * Lets the user adjust an app icon's corner radius, hue, brightness, contrast, saturation, scale
 * and rotation, then passes the rendered result on to the navigator. onCreate loads the bitmap
 * from the parcelled argument and builds the RoundedBitmap, ColorAdjustment and TransformMatrix
 * objects that hold the edit state. All seven editor buttons open one shared seek bar, bound by
 * reference to an Int property of one of those objects. Every seek bar change writes that property
 * and re-renders the preview from all three objects. Apply renders once more, stores the bitmap in
 * BitmapCache under the activity's task id, and navigates with a MemoryIcon keyed by that id.
 */
package app.decorate

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import errors.AppException
import app.icon.BitmapCache
import app.icon.BitmapLoader
import app.icon.Icon2
import app.icon.Label
import com.norvetec.ic.presentation.common.glide.GlideApp
import navigation.Navigator
import navigation.NavigatorAware
import app.tracking.AnalyticsTracker
import app.tracking.AppLogger
import viewbinding.viewBinding
import com.norvetec.ic.presentation.common.AppArgument
import com.jy.iconchanger.R
import com.jy.iconchanger.databinding.FragmentDecorateBinding
import kotlin.reflect.KMutableProperty0
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar

class DecorateFragment :
    Fragment(R.layout.fragment_decorate),
    NavigatorAware {

    companion object {

        private const val ARG_ARGUMENTS = "args"

        /**
         * Packs all four values into one parcelable DecorateArgument under ARG_ARGUMENTS, which
         * onCreate reads back.
         */
        fun newInstance(app: AppArgument, image: Icon2, intent: Intent, label: Label): DecorateFragment {
            return DecorateFragment().apply {
                arguments = bundleOf(ARG_ARGUMENTS to DecorateArgument(app, image, intent, label))
            }
        }
    }

    private val bindingDelegate = viewBinding(FragmentDecorateBinding::bind)
    /**
     * binding is used through ?.run below, so view setup is skipped whenever it is null.
     */
    private val binding by bindingDelegate

    override lateinit var navigator: Navigator

    /**
     * These four are assigned together in onCreate, and only when both the argument and its bitmap
     * are available.
     */
    private lateinit var argument: DecorateArgument
    private lateinit var decorator: RoundedBitmap
    private lateinit var colorBuilder: ColorAdjustment
    private lateinit var matrixBuilder: TransformMatrix

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: DecorateArgument? = arguments?.getParcelable<DecorateArgument>(ARG_ARGUMENTS)?.also { argument = it }
        // bmp stays null when the argument or the context is missing, which leads to the failure
        // branch below.
        val bmp = args?.icon?.let { icon ->
            context?.let { ctx ->
                BitmapLoader(ctx).load(icon)
            }
        }
        // When input is missing, it logs both values with a new AppException and finishes the host
        // activity instead of building the editors.
        if (args == null || bmp == null) {
            AppLogger.Companion.logger.logError("args: $args, bmp: $bmp", AppException())
            activity?.finish()
        } else {
            argument = args
            decorator = RoundedBitmap(bmp)
            colorBuilder = ColorAdjustment()
            // The transform is sized from the loaded bitmap's pixel width and height, not from the
            // preview view.
            matrixBuilder = TransformMatrix(bmp.width, bmp.height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // Adds the padding to the app's size so the image area inside the padding matches it:
            // a width of 96 with 8 of padding on each side gives 112.
            val layoutParams = icon.layoutParams
            layoutParams.width = argument.app.width + icon.paddingLeft + icon.paddingRight
            layoutParams.height = argument.app.height + icon.paddingTop + icon.paddingBottom
            icon.layoutParams = layoutParams
            // Only the first preview goes through Glide with the unedited icon; later previews are
            // set directly by showSeekBar.
            GlideApp.with(this@DecorateFragment)
                .load(argument.icon.resolve())
                .into(icon)
            toolbar.setNavigationOnClickListener(::onBackClicked)
            // The task id is read once and captured, so Apply always uses the same cache key.
            val taskId = requireActivity().taskId
            buttonClose.setOnClickListener {
                onApplyClicked(taskId, it)
            }
            detailText.setOnClickListener {
                onHueClicked(this, it)
            }
            titleText.setOnClickListener {
                onBrightnessClicked(this, it)
            }
            subtitleText.setOnClickListener {
                onContrastClicked(this, it)
            }
            statusText.setOnClickListener {
                onSaturationClicked(this, it)
            }
            infoText.setOnClickListener {
                onResizeClicked(this, it)
            }
            countText.setOnClickListener {
                onRotateClicked(this, it)
            }
            valueText.setOnClickListener {
                onCornerClicked(this, it)
            }
            // The seek bar panel stays hidden until an editor button is pressed.
            decorateSeekBarLayout.isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.Companion.create().logScreenView("Decorate")
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onApplyClicked(taskId: Int, view: View) {
        // The bitmap is cached before navigating, so the MemoryIcon can be resolved by taskId; the
        // original icon source is passed along with it.
        BitmapCache.INSTANCE.put(taskId, decorator.render())
        navigator.open(
            app = argument.app,
            icon = Icon2.MemoryIcon(taskId, argument.icon.source),
            intent = argument.intent,
            label = argument.label
        )
    }

    private fun onCornerClicked(binding: FragmentDecorateBinding, view: View) {
        val title = binding.valueText.text
        // Corner radius ranges from 0 to 20; the color and scale editors use -10 to 10, and
        // rotation uses -180 to 180.
        showSeekBar(decorator::radius, title, 0, 20)
    }

    private fun onHueClicked(binding: FragmentDecorateBinding, view: View) {
        val title = binding.detailText.text
        showSeekBar(colorBuilder::hue, title, -10, 10)
    }

    private fun onBrightnessClicked(binding: FragmentDecorateBinding, view: View) {
        val title = binding.titleText.text
        showSeekBar(colorBuilder::brightness, title, -10, 10)
    }

    private fun onContrastClicked(binding: FragmentDecorateBinding, view: View) {
        val title = binding.subtitleText.text
        showSeekBar(colorBuilder::contrast, title, -10, 10)
    }

    private fun onSaturationClicked(binding: FragmentDecorateBinding, view: View) {
        val title = binding.statusText.text
        showSeekBar(colorBuilder::saturation, title, -10, 10)
    }

    private fun onResizeClicked(binding: FragmentDecorateBinding, view: View) {
        val title = binding.infoText.text
        showSeekBar(matrixBuilder::scale, title, -10, 10)
    }

    private fun onRotateClicked(binding: FragmentDecorateBinding, view: View) {
        val title = binding.countText.text
        showSeekBar(matrixBuilder::rotation, title, -180, 180)
    }

    /**
     * The bound property reference lets one panel read and write whichever setting the caller
     * chose.
     */
    private fun showSeekBar(property: KMutableProperty0<Int>, title: CharSequence, min: Int, max: Int) {
        // Captured before any change so Cancel can put it back.
        val initialProgress = property.get()
        binding?.run {
            // Rebuilds from all three objects, so moving one setting keeps the others applied.
            val updatePreview = {
                decorator.setColorMatrix(colorBuilder.toColorMatrix())
                decorator.setMatrix(matrixBuilder.toMatrix())
                icon.setImageBitmap(decorator.render())
            }
            decorateButtonLayout.isVisible = false
            decorateSeekBarLayout.isVisible = true
            // The bounds are set before progress so the starting value is applied within this
            // editor's range.
            seekBar.min = min
            seekBar.max = max
            seekBar.progress = initialProgress
            labelText.text = title
            seekBar.setOnProgressChangeListener(object : DiscreteSeekBar.OnProgressChangeListener {

                // fromUser is ignored, so every progress change is written into the property and
                // previewed.
                override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
                    property.set(value)
                    updatePreview()
                }

                override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}

                override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
            })
            // Cancel: restore the value from before the seek bar was shown
            buttonPrev.setOnClickListener {
                // The listener is removed first so that later progress changes no longer write
                // into this property.
                seekBar.setOnProgressChangeListener(null)
                decorateSeekBarLayout.isVisible = false
                decorateButtonLayout.isVisible = true
                property.set(initialProgress)
                updatePreview()
            }
            // Confirm: keep the current seek bar value
            buttonNext.setOnClickListener {
                seekBar.setOnProgressChangeListener(null)
                decorateSeekBarLayout.isVisible = false
                decorateButtonLayout.isVisible = true
                // Writes the final seek bar value once more before re-rendering, matching what the
                // listener last stored.
                property.set(seekBar.progress)
                updatePreview()
            }
        }
    }
}
