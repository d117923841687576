/*
 * @JvmStatic lets Java call this as AppInitializer.initialize(app); its only work is
 * FirebaseApp.initializeApp.
 */
package startup

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Start-up work that must run before the rest of AppApplication.onCreate: Firebase is initialized
 * here, before Crashlytics is first used.
 */
object AppInitializer {
    @JvmStatic
    fun initialize(application: Application) {
        FirebaseApp.initializeApp(application)
    }
}
