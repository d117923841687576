/*
 * Holds one Sdk whose init starts Mobile Ads with the given Application.
 */
package ads

import android.app.Application
import com.google.android.gms.ads.MobileAds
import okhttp3.Interceptor

/**
 * The ad SDK that the application starts. It is Google Mobile Ads, which adds no interceptor to
 * the app's HTTP client.
 */
object AdManager {
    val sdk = Sdk()

    class Sdk {
        // A val set to null, so every read returns null.
        val interceptor: Interceptor? = null

        fun init(application: Application) {
            MobileAds.initialize(application)
        }
    }
}
