/*
 * Turns a chosen image, label and launch intent into a home-screen shortcut or widget entry, after
 * first showing an ad or asking for an in-app review. onCreate reads the ShortcutArguments and
 * registers a receiver for the pin callback. onViewCreated then picks either the review flow or
 * the ad listener, and each of them moves the CreateState field. onResume reads that state to
 * wait, restart the RxJava countdown, create at once or finish. The countdown fills the progress
 * bar every 10 ms and ends in createShortcut, which picks one of four delivery paths by
 * AppArgument type and then counts the creation in ShortcutPreferences.
 */
package shortcut.create

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bitmap.BitmapTransforms
import app.errors.MissingArgumentsException
import app.icon.ArgumentMapper
import app.icon.BitmapCache
import app.icon.BitmapLoader
import app.icon.Icon2
import app.icon.Label
import app.tracking.AnalyticsTracker
import app.tracking.AppLogger
import app.tracking.CrashLogger
import viewbinding.viewBinding
import app.widget.db.WidgetItem2
import com.norvetec.ic.presentation.common.AppArgument
import com.norvetec.ic.views.AdView
import com.jy.application.AppApplication
import com.jy.application.StarterActivity
import com.jy.iconchanger.R
import com.jy.iconchanger.databinding.FragmentCreateBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import widget.provider.BaseWidgetProvider

/**
 * Expects its arguments bundle from newInstance; the layout must supply the progressBar and adView
 * reached through binding.
 */
class CreateShortcutFragment : Fragment(R.layout.fragment_create) {

    /**
     * AD_* states come from the ad listener, IN_REVIEW and REVIEWED from the review flow, CREATING
     * from scheduleCreation, and CREATED from createShortcut or the pin receiver. onResume branches
     * on all of them.
     */
    enum class CreateState {
        AD_RECEIVED,
        AD_ERROR,
        AD_CLICKED,
        CREATING,
        IN_REVIEW,
        REVIEWED,
        CREATED
    }

    /**
     * Set in onCreate from the "args" bundle entry. If that entry is missing, it stays unset and any
     * later read throws UninitializedPropertyAccessException.
     */
    private lateinit var argument: ShortcutArguments
    /**
     * Null means no ad callback, review or countdown has happened yet; onResume and
     * timeoutRunnable both test for it.
     */
    private var state: CreateState? = null

    /**
     * Starts disposed so the isDisposed guard in scheduleCreation lets the first countdown start;
     * onPause disposes it again, and onResume reads that as the cue to restart.
     */
    private var disposable: Disposable = Disposable.disposed()
    private val binding by viewBinding(FragmentCreateBinding::bind)
    // Set by scheduleCreation: 5000 after an ad error, else 9200.
    private var timeoutMillis: Long = 9200

    // Starts creation when neither an ad nor a review has set a state yet.
    private val timeoutRunnable = Runnable {
        if (isAdded) {
            // While the state is IN_REVIEW it is not null, so the posted runnable does nothing and
            // only the review callbacks can move the screen on.
            if (state == null) scheduleCreation()
        }
    }

    private fun onTick(tick: Long) {
        // Ticks arrive every 10 ms, so a 9200 ms window gives about 920 ticks; tick 460 yields 460
        // / 920 = 0.5, half the bar.
        setProgressFraction(tick * 1.0f / (timeoutMillis / 10))
    }

    private fun setProgressFraction(fraction: Float) {
        binding?.progressBar?.run {
            // Scales the fraction to the bar's own max, e.g. 0.5 with a max of 100 sets progress
            // 50.
            progress = (fraction * max).toInt()
        }
    }

    private fun setState(newState: CreateState) {
        state = newState
    }

    private fun retryCreate() {
        // Goes through scheduleCreation, which returns early while a countdown is still running.
        scheduleCreation()
    }

    private fun buildInstallIntent(icon: Bitmap?, label: String, starterIntent: Intent): Intent {
        // Builds the broadcast for the legacy launcher install action, carrying icon, name and
        // launch intent as the standard EXTRA_SHORTCUT_* extras.
        return Intent(this.getInstallAction()).apply {
            putExtras(
                bundleOf(
                    Intent.EXTRA_SHORTCUT_ICON to icon,
                    Intent.EXTRA_SHORTCUT_NAME to label,
                    Intent.EXTRA_SHORTCUT_INTENT to starterIntent
                )
            )
            putExtra("duplicate", true)
        }
    }

    private fun createShortcut(context: Context) {
        AnalyticsTracker
            .Companion.create()
            .logCreate(
                ArgumentMapper.toAnalyticsTarget(argument.app),
                ArgumentMapper.toAnalyticsSource(argument.image.source)
            )
        val image = argument.image
        // Shortcut answers the calling activity with a result, Widget saves a widget entry, and
        // every other type pins through ShortcutManagerCompat or falls back to the install
        // broadcast.
        when (argument.app) {
            is AppArgument.Shortcut -> {
                deliverLaunchIntent(context)
            }
            is AppArgument.Widget -> {
                saveWidgetShortcut(context, image, argument.app as AppArgument.Widget, argument)
            }
            else -> {
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                    requestPinShortcut(context, image)
                } else {
                    sendInstallBroadcast(context, image)
                }
            }
        }
        // Set as soon as the branch returns, although the widget path finishes its database work
        // later on a coroutine.
        state = CreateState.CREATED
        // Runs after the state change, so a failure while counting cannot leave the state short of
        // CREATED.
        recordCreation()
    }

    private fun buildPinnedShortcut(
        context: Context,
        icon: IconCompat?,
        displayText: String,
        starterIntent: Intent
    ): ShortcutInfoCompat = ShortcutInfoCompat
        .Builder(context, System.currentTimeMillis().toString())
        .setIcon(icon)
        .setLongLabel(displayText)
        .setDisabledMessage("disabled")
        .setLongLived(true)
        .setShortLabel(displayText.ifEmpty { null } ?: " ")
        .setIntent(starterIntent)
        .build()

    private fun getInstallAction(): String = "com.android.launcher.action.INSTALL_SHORTCUT"


    private fun buildResultIntent(
        activity: FragmentActivity,
        displayText: String,
        image: Bitmap?,
        starterIntent: Intent
    ): Intent {
        var result = Intent()
        result.putExtras(
            bundleOf(
                Intent.EXTRA_SHORTCUT_INTENT to starterIntent,
                Intent.EXTRA_SHORTCUT_NAME to displayText,
                Intent.EXTRA_SHORTCUT_ICON to image
            )
        )
        // On API 34 and above the platform result intent replaces the extras-only one; its
        // ShortcutInfo uses the label text as id.
        if (SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val shortcutManager = activity.getSystemService<ShortcutManager>()
            shortcutManager?.run {
                createShortcutResultIntent(
                    ShortcutInfo.Builder(activity, displayText)
                        .setIcon(image?.let { Icon.createWithBitmap(it) })
                        .setLongLabel(displayText)
                        .setShortLabel(displayText)
                        .setIntent(starterIntent)
                        .setLongLived(true)
                        .build()
                )
            }?.let { result = it }
        }
        return result
    }

    private fun sendInstallBroadcast(context: Context, image: Icon2) {
        // The bitmap is scaled to the target width and height, and the raw argument.intent is sent
        // rather than the StarterActivity wrapper used for pinning.
        val loaded = fitToArgumentSize(BitmapLoader(requireContext()).load(image))
        val displayText = argument.label.text
        val starterIntent = argument.intent
        context.sendBroadcast(
            buildInstallIntent(loaded, displayText, starterIntent)
        )
    }

    private fun requestPinShortcut(context: Context, image: Icon2) {
        // Memory icons come from BitmapCache by id; any other icon type is loaded through
        // BitmapLoader.
        val icon = if (image is Icon2.MemoryIcon) {
            BitmapCache.INSTANCE.get(image.id)
        } else {
            BitmapLoader(context).load(image)
        }
        val iconCompat = icon?.let { IconCompat.createWithBitmap(it) }
        val displayText = argument.label.text
        val starterIntent = StarterActivity.createStarterIntent(context, argument.intent)
        val shortcutInfo = buildPinnedShortcut(context, iconCompat, displayText, starterIntent)
        // The "pin_shortcut" action matches the filter of shortcutReceiver, so when the launcher
        // fires this sender the state becomes CREATED.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, Intent("pin_shortcut"), PendingIntent.FLAG_IMMUTABLE)
        try {
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, pendingIntent.intentSender)
        } catch (e: Exception) {
            // Try the pin request once more from the lifecycle scope and only log a second failure.
            lifecycleScope.launchWhenResumed {
                runCatching {
                    ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, pendingIntent.intentSender)
                }.exceptionOrNull()?.let { e ->
                    AppLogger.Companion.logger.logException(e)
                }
            }
        }
    }

    private fun deliverLaunchIntent(context: Context) {
        val bitmapLoader = BitmapLoader(context)
        val loaded = bitmapLoader.load(argument.image)
        try {
            val starterIntent = StarterActivity.createStarterIntent(context, argument.intent)
            // The first attempt passes the bitmap at full size.
            finishWithResult(
                starterIntent,
                argument.label.text,
                loaded
            )
        } catch (e: Exception) {
            AppLogger.Companion.logger
                .logError("bitmap ${loaded?.width} ${loaded?.height} ${loaded?.byteCount}", e)
            try {
                val starterIntent = StarterActivity.createStarterIntent(context, argument.intent)
                finishWithResult(
                    starterIntent,
                    argument.label.text,
                    loaded?.let {
                        // The retry halves each side, e.g. 192x192 becomes 96x96, a quarter of the
                        // pixels.
                        BitmapTransforms.scaleBitmap(
                            it, it.width / 2, it.height / 2
                        )
                    }
                )
            } catch (e: Exception) {
                AppLogger.Companion.logger.logException(e)
            }
        }
    }

    private fun finishWithResult(starterIntent: Intent, displayText: String, bitmap: Bitmap?) {
        // Read once so a detached fragment logs an error instead of throwing.
        val activity = this.activity
        if (activity != null) {
            activity.setResult(
                Activity.RESULT_OK,
                buildResultIntent(activity, displayText, bitmap, starterIntent)
            )
            activity.finish()
        } else {
            AppLogger.Companion.logger.logError(
                "handleShortcut",
                IllegalStateException("activity is ${this.activity}")
            )
        }
    }

    private fun saveWidgetShortcut(
        context: Context,
        image: Icon2,
        widget: AppArgument.Widget,
        shortcutArgs: ShortcutArguments
    ) {
        val hostContext = requireContext()
        val bitmapLoader = BitmapLoader(hostContext)
        val loadedBitmap = bitmapLoader.load(image)
        val starterIntent = StarterActivity.createStarterIntent(hostContext, shortcutArgs.intent)

        val database = AppApplication.getWidgetDatabase(context)
        val fittedBitmap = fitToArgumentSize(loadedBitmap)
        // The file is named after the widget id, so saving the same widget again overwrites its
        // earlier image.
        val file = File(context.getDir("widgets", Context.MODE_PRIVATE), "${widget.id}")
        val stream = FileOutputStream(file)
        // Lossless WebP is used from API 30 on; older releases get plain WebP at the same quality
        // 100.
        val format = if (SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSLESS
        else Bitmap.CompressFormat.WEBP
        // A null bitmap skips compression and leaves an empty file at this path.
        fittedBitmap?.compress(format, 100, stream)
        stream.close()
        val labelInfo = shortcutArgs.label
        // Only a ColorLabel carries colors; any other label gets white text and the default
        // background.
        val colorLabel = labelInfo as? Label.ColorLabel
        val textColor = colorLabel?.textColor ?: Color.WHITE
        val background =
            colorLabel?.backgroundColor ?: Label.ColorLabel.BackgroundColor.Companion.default
        // The launch intent is stored as a URI string built with flags 0.
        val widgetItem = WidgetItem2(
            0,
            widget.id,
            starterIntent.toUri(0),
            file.path,
            labelInfo.text,
            12F,
            textColor,
            background.key,
            widget.type
        )
        // Runs detached from the fragment lifecycle, so the activity may be gone by the time it
        // finishes and is looked up again on the UI thread.
        GlobalScope.launch {
            database.getWidgetDao().insert(widgetItem)
            database.close()
            // The database is closed before the widget update, so the update gets the item itself.
            BaseWidgetProvider.updateWidgetById(context, widgetItem)
            this@CreateShortcutFragment.activity?.runOnUiThread {
                val activity = this@CreateShortcutFragment.activity
                if (activity != null) {
                    val resultValue = Intent()
                    // The widget id is returned with RESULT_OK, as a widget configuration activity
                    // must do before it finishes.
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.id)
                    activity.setResult(Activity.RESULT_OK, resultValue)
                }
                this@CreateShortcutFragment.activity?.finish()
            }
        }
    }

    private fun recordCreation() {
        val shortcutPreferences = ShortcutPreferences(requireContext())
        // Each AppArgument type has its own counter; a type outside these four counts nothing.
        when (argument.app) {
            is AppArgument.Send -> shortcutPreferences.countSend()
            is AppArgument.Shortcut -> shortcutPreferences.countShortcut()
            is AppArgument.Default -> shortcutPreferences.countDefault()
            is AppArgument.Widget -> shortcutPreferences.countWidget()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        this.context?.unregisterReceiver(shortcutReceiver)
    }

    override fun onPause() {
        super.onPause()
        // Drops the delayed start posted in onResume.
        view?.removeCallbacks(timeoutRunnable)
        // Leaves the disposable disposed, which the AD_RECEIVED and CREATING branch of onResume
        // takes as the signal to restart.
        this.disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.Companion.create().logScreenView("Create")
        when (state) {
            null, CreateState.IN_REVIEW -> {
                // Gives ad or review callbacks 3000 ms to set a state before the countdown starts
                // on its own.
                view?.postDelayed(timeoutRunnable, 3000)
            }

            CreateState.AD_RECEIVED, CreateState.CREATING -> {
                val context = this.context ?: return
                // A running countdown is left alone; only one that onPause stopped is started
                // again.
                if (disposable.isDisposed) {
                    Toast.makeText(context, "retrying", Toast.LENGTH_SHORT).show()
                    scheduleCreation()
                }
            }

            CreateState.AD_ERROR, CreateState.AD_CLICKED, CreateState.REVIEWED -> {
                // Ad failures, ad clicks and finished reviews skip the countdown and create at
                // once; a null context ends onResume.
                createShortcut(this.context ?: return)
            }

            CreateState.CREATED -> {
                // The shortcut already exists, so returning to this screen just closes it.
                this.activity?.finish()
            }
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context
        // The review and the ad are exclusive: a screen that asks for a review never shows the ad.
        if (shouldRequestReview(context)) {
            val activity = this.activity ?: return
            state = CreateState.IN_REVIEW
            requestReview(activity)
        } else {
            binding?.adView?.run {
                visibility = View.VISIBLE
                listener = object : AdView.Listener {
                    override fun onAdFailed() {
                        setState(CreateState.AD_ERROR)
                        // After an ad error scheduleCreation uses the shorter 5000 ms window.
                        retryCreate()
                    }

                    override fun onAdClicked() {
                        setState(CreateState.AD_CLICKED)
                    }

                    override fun onAdLoaded() {
                        setState(CreateState.AD_RECEIVED)
                        // A loaded ad starts the 9200 ms countdown.
                        retryCreate()
                    }
                }
            }
        }
    }

    // A review is asked for when none was given, the last request is older than 40 days
    // and the two stored counters add up to more than three.
    private fun shouldRequestReview(context: Context): Boolean {
        // Example: with 2 created and 2 pinned the sum 4 exceeds 3, so a review is asked for if
        // none was given and the last request is over 40 days old.
        val quota = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40)
        val shortcutPreferences = ShortcutPreferences(context)
        return !shortcutPreferences.isReviewed() &&
                shortcutPreferences.lastReviewTime() < quota &&
                shortcutPreferences.createdCount() + shortcutPreferences.pinnedCount() > 3
    }


    private fun requestReview(activity: FragmentActivity) {
        val shortcutPreferences = ShortcutPreferences(activity)
        ReviewFlow.launch(
            activity,
            onSuccess = {
                onReviewAccepted(shortcutPreferences, activity)
            },
            onFailure = { throwable ->
                onReviewFailed(shortcutPreferences, throwable, activity)
            }
        )
    }


    private fun onReviewAccepted(
        shortcutPreferences: ShortcutPreferences,
        activity: FragmentActivity
    ) {
        AnalyticsTracker.Companion.create().logReview()
        state = CreateState.REVIEWED
        shortcutPreferences.setReviewed(true)
        shortcutPreferences.setLastReviewTime(System.currentTimeMillis())
        // If this condition fails, REVIEWED makes onResume create the shortcut on the next pass.
        if (isResumed) {
            createShortcut(activity)
        }
    }

    private fun onReviewFailed(shortcutPreferences: ShortcutPreferences, it: Throwable, activity: FragmentActivity) {
        CrashLogger.Companion.crashLogger.recordException(it)
        // Stores the time but not the reviewed flag, so a prompt can be shown again after 40 days.
        // If the fragment is not resumed, REVIEWED makes onResume create the shortcut.
        shortcutPreferences.setLastReviewTime(System.currentTimeMillis())
        state = CreateState.REVIEWED
        if (isResumed) {
            createShortcut(activity)
        }
    }

    private fun fitToArgumentSize(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        // A bitmap already at the target size is returned as the same instance; e.g. 512x512
        // against a 192x192 target is scaled down.
        if (bitmap.width == argument.app.width && bitmap.height == argument.app
                .height
        ) return bitmap
        return BitmapTransforms.scaleBitmap(
            bitmap,
            argument.app.width,
            argument.app.height
        )

    }

    private fun scheduleCreation() {
        // Keeps a second countdown from starting while one is running.
        if (!disposable.isDisposed) return
        // Read before the state is overwritten, so an AD_ERROR state still picks the 5000 ms
        // window.
        timeoutMillis = if (state == CreateState.AD_ERROR) 5000 else 9200
        // CREATING makes onResume go through the same branch as AD_RECEIVED.
        state = CreateState.CREATING
        // Emits ticks every 10 ms on the computation scheduler until the window ends, delivers
        // them on the main thread, and on completion calls createIfAttached.
        disposable = Observable
            .interval(10, TimeUnit.MILLISECONDS, Schedulers.computation())
            .take(timeoutMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onTick, this::logCreationError, this::createIfAttached)
    }

    private fun logCreationError(e: Throwable) {
        AppLogger.Companion.logger.recordException(e)
    }

    private fun createIfAttached() {
        // A countdown that ends while the fragment is not resumed creates nothing here; onResume
        // in CREATING then restarts it.
        if (isResumed) createShortcut(this.context ?: return)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the arguments are checked, so the receiver exists even when onCreate
        // bails out, and onDestroy still has one to unregister.
        this.context?.let {
            // Stays registered until onDestroy unregisters it.
            ContextCompat.registerReceiver(
                it,
                shortcutReceiver,
                IntentFilter("pin_shortcut"),
                ContextCompat.RECEIVER_EXPORTED
            )
        }

        val shortcutArguments = arguments?.getParcelable<ShortcutArguments>("args")
        if (shortcutArguments == null) {
            AppLogger.Companion.logger.logError("args: $shortcutArguments", MissingArgumentsException())
            // Leaves the screen; argument stays unset, so nothing may read it afterwards.
            this.activity?.onBackPressed()
            return
        } else {
            argument = shortcutArguments
        }
    }

    private val shortcutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast with this action marks the shortcut as created, which makes the next
            // onResume finish the activity.
            setState(CreateState.CREATED)
        }
    }

    companion object Factory {
        fun newInstance(
            app: AppArgument,
            image: Icon2,
            intent: Intent,
            label: Label
        ): CreateShortcutFragment {
            return CreateShortcutFragment().apply {
                // The key must match the "args" key read in onCreate.
                this.arguments = bundleOf("args" to ShortcutArguments(app, image, intent, label))
            }
        }
    }
}
