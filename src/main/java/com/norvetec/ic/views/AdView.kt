/*
 * Shows an AdMob banner or medium-rectangle ad inside a frame whose placement and priority come
 * from XML attributes. On construction it reads those attributes, fetches unit ids on the main
 * dispatcher with a six-hour cache in shared preferences, and then posts the ad setup. That setup
 * builds the inner ad view, starts its load, and adds it to the frame once MobileAds finishes
 * initializing. Attaching and detaching register the frame with a shared tracker that hides frames
 * of lower priority. Load, failure and click events are passed on to an optional listener.
 */
package com.norvetec.ic.views

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.edit
import com.norvetec.ic.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.jy.application.AppApplication
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import app.tracking.AppLogger
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import com.google.android.gms.ads.AdView as GoogleAdView

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
  /**
   * Receives the inner ad's load, failure and click callbacks, which the AdListener set in
   * createAdView forwards without change.
   */
  interface Listener {
    fun onAdLoaded()
    fun onAdFailed()
    fun onAdClicked()
  }

  enum class Placement {
    BOTTOM,
    CREATE,
    INVALID,
  }

  @JsonClass(generateAdapter = true)
  data class AdmobUnitDto(@Json(name = "data") val data: AdmobUnitEntity?)

  @JsonClass(generateAdapter = true)
  data class AdmobUnitEntity(@Json(name = "create") val create: String?, @Json(name = "bottom") val bottom: String?)

  /**
   * Resolved pair of unit ids, built by fetchUnitIds only from ids that passed the prefix check or
   * from the resource defaults.
   */
  data class AdmobUnit(val create: String, val bottom: String)

  interface AdmobApi {
    @GET(value = "unit-ids")
    suspend fun fetchUnits(): AdmobUnitDto
  }

  // Keeps only the attached ad view with the highest priority visible.
  object VisibilityTracker {
    private data class Entry(private val view: View, val priority: Int) {
      fun setVisible(isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
      }
    }

    /**
     * Weak keys let views that are never unregistered be garbage-collected; each value is the
     * priority captured at registration.
     */
    private val views: WeakHashMap<View, Int> = WeakHashMap()

    private fun findTopEntry(): Entry? {
      // When priorities are equal, maxByOrNull keeps the first maximum it meets, and a hash map's
      // iteration order is not fixed.
      return views.entries.maxByOrNull { it.value }?.let { Entry(it.key, it.value) }
    }

    fun register(view: AdView) {
      val topEntry = findTopEntry()
      // The current top entry is hidden only when the new view's priority is strictly higher, so
      // equal priorities leave both visible; a new view below the top entry is hidden.
      topEntry?.takeIf { view.priority > it.priority }?.setVisible(false)
      // Example: if the top entry has priority 3, a new view with priority 1 is hidden here. With
      // priority 5, the top entry is hidden instead and the new view keeps its current visibility.
      if (topEntry != null && view.priority < topEntry.priority) view.visibility = View.GONE
      views[view] = view.priority
    }

    fun unregister(view: AdView) {
      views.remove(view)
      // Only the highest remaining view is made visible; other views hidden earlier stay hidden
      // until they become the top.
      findTopEntry()?.setVisible(true)
    }
  }

  /**
   * Set only in init from the placement attribute; createAdView treats INVALID like BOTTOM.
   */
  private var placement: Placement = Placement.INVALID
  var listener: Listener? = null

  /**
   * Null until the fetch started in init completes, so the unit id getters fall back to the
   * resource defaults before then.
   */
  private var units: AdmobUnit? = null

  private val defaultUnitIdBottom: String by lazy {
    loadDefaultUnitIdBottom()
  }
  private val defaultUnitIdCreate: String by lazy {
    loadDefaultUnitIdCreate()
  }
  /**
   * Recomputed on each read, so it reflects units once that field is assigned.
   */
  private val unitIdBottom: String get() = pickUnitId(units?.bottom, defaultUnitIdBottom)
  private val unitIdCreate: String get() = pickUnitId(units?.create, defaultUnitIdCreate)

  private val sharedPreferences: SharedPreferences by lazy {
    openSharedPreferences(context)
  }
  private val retrofit: Retrofit by lazy {
    buildRetrofit()
  }
  private val api: AdmobApi by lazy {
    createApi()
  }

  /**
   * Read from the priority attribute, defaulting to 0, and used by VisibilityTracker when the view
   * attaches.
   */
  private var priority = 0

  init {
    val styleAttrSet = if (attrs != null) context.obtainStyledAttributes(attrs, R.styleable.AdView, defStyleAttr, defStyleRes) else null
    // A placement of 0 or a missing attribute keeps INVALID.
    priority = styleAttrSet?.getInt(R.styleable.AdView_priority, 0) ?: 0
    // Any value other than 1 or 2 also leaves placement unchanged, because this when has no else
    // branch.
    when (styleAttrSet?.getInt(R.styleable.AdView_placement, 0)) {
      1 -> placement = Placement.BOTTOM
      2 -> placement = Placement.CREATE
      0, null -> {
      }
    }
    styleAttrSet?.recycle()

    // The fetch suspends on the main dispatcher. units is assigned before the post, so
    // createAdView reads the fetched ids rather than only the defaults.
    CoroutineScope(Dispatchers.Main).launch {
      units = fetchUnitIds()
      post { initMobileAds(context) }
    }
  }

  /**
   * Children added without layout params, such as the inner ad view, are centered in the frame.
   */
  override fun generateDefaultLayoutParams(): LayoutParams {
    return super.generateDefaultLayoutParams().apply {
      gravity = Gravity.CENTER
    }
  }

  private fun loadDefaultUnitIdBottom(): String = resources.getString(R.string.admob_unitid_bottom)
  private fun loadDefaultUnitIdCreate(): String = resources.getString(R.string.admob_unitid_create)

  private fun openSharedPreferences(context: Context) = context.getSharedPreferences("ic-admob", Context.MODE_PRIVATE)
  private fun buildRetrofit() = Retrofit.Builder().addConverterFactory(MoshiConverterFactory.create()).baseUrl("https://api.example/").client(AppApplication.httpClient()).build()
  private fun createApi(): AdmobApi = retrofit.create(AdmobApi::class.java)

  private fun createAdView(): GoogleAdView? {
    return try {
      // An INVALID placement falls back to the bottom banner size and unit id.
      val adSize: AdSize = when (placement) {
        Placement.BOTTOM -> AdSize.BANNER
        Placement.CREATE -> AdSize.MEDIUM_RECTANGLE
        Placement.INVALID -> AdSize.BANNER
      }
      val unitId: String = when (placement) {
        Placement.BOTTOM -> unitIdBottom
        Placement.CREATE -> unitIdCreate
        Placement.INVALID -> unitIdBottom
      }

      GoogleAdView(context).apply {
        setAdSize(adSize)
        adUnitId = unitId
        adListener = object : AdListener() {
          override fun onAdFailedToLoad(error: LoadAdError) {
            AppLogger.Companion.logger.log("ad failed ${error}")
            listener?.onAdFailed()
            // Removing this frame from the tracker lets the highest remaining frame become
            // visible. The next line hides the inner ad view, the receiver of the enclosing apply.
            VisibilityTracker.unregister(this@AdView)
            visibility = GONE
          }

          override fun onAdLoaded() {
            listener?.onAdLoaded()
          }

          override fun onAdClicked() {
            listener?.onAdClicked()
          }
        }

        loadAd(AdRequest.Builder().build())
      }
    } catch (e: Exception) {
      AppLogger.Companion.logger.logException(e)
      null
    }
  }

  /**
   * Example: null, an empty string, or "abc" returns the default; an id with the prefix is
   * returned unchanged.
   */
  private fun pickUnitId(unit: String?, defaultUnit: String) = if (unit?.startsWith("ca-app-pub-") == true) unit else defaultUnit

  // Uses the cached unit ids for up to six hours before asking the server again.
  private suspend fun fetchUnitIds(): AdmobUnit {
    var createUnitId = sharedPreferences.getString("create", "") ?: ""
    var bottomUnitId = sharedPreferences.getString("bottom", "") ?: ""
    val updated = sharedPreferences.getLong("updated", 0)
    // The cache counts only if updated lies between six hours ago and now. The initial 0, or a
    // timestamp in the future, forces a fetch.
    if (updated >= System.currentTimeMillis() - TimeUnit.HOURS.toMillis(6) && updated <= System.currentTimeMillis()) {
      return AdmobUnit(pickUnitId(createUnitId, defaultUnitIdCreate), pickUnitId(bottomUnitId, defaultUnitIdBottom))
    }

    try {
      val dto = api.fetchUnits()

      val newCreate = dto.data?.create?.takeIf { it.startsWith("ca-app-pub-") }
      val newBottom = dto.data?.bottom?.takeIf { it.startsWith("ca-app-pub-") }
      // Both ids must carry the prefix before anything is stored, so a partial response leaves the
      // old cache and timestamp untouched.
      if (newCreate != null && newBottom != null) {
        sharedPreferences.edit {
          putString("create", newCreate)
          putString("bottom", newBottom)
          putLong("updated", System.currentTimeMillis())
        }

        return AdmobUnit(newCreate, newBottom)
      }
    } catch (exception: Exception) {
      AppLogger.Companion.logger.log("fetch unitid failed", exception)
    }

    // Reached when the request fails or the response is rejected; empty cached strings resolve to
    // the resource defaults.
    return AdmobUnit(pickUnitId(createUnitId, defaultUnitIdCreate), pickUnitId(bottomUnitId, defaultUnitIdBottom))
  }

  private fun initMobileAds(context: Context) {
    // The ad view is built and its load requested before initialization starts, but it is attached
    // only in the completion callback.
    val adView = createAdView()
    MobileAds.initialize(context) {
      onAdsInitialized(adView, it)
    }
  }

  private fun onAdsInitialized(adView: GoogleAdView?, status: InitializationStatus) {
    if (adView != null) addView(adView)

    // Re-lays out the frame so that a newly added child is measured and placed.
    requestLayout()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Registering here and unregistering on detach keep the tracker limited to frames that are
    // currently in a window.
    VisibilityTracker.register(this)
  }

  override fun onDetachedFromWindow() {
    VisibilityTracker.unregister(this)
    super.onDetachedFromWindow()
  }
}
