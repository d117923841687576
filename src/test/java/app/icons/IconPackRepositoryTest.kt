/*
 * Checks that IconPackRepository.loadIconPacks still returns when one of its package queries
 * fails. The GO pack is registered properly, while the ADW action resolves to a ResolveInfo with
 * no activity.
 */
package app.icons

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IconPackRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aQueryThatThrowsGivesNoPacksInsteadOfWaitingForEver() {
        val pm = shadowOf(app.packageManager)
        val go = ComponentName("com.example.go", "com.example.go.Theme")
        pm.addActivityIfNotPresent(go)
        pm.addIntentFilterForActivity(go, IntentFilter("com.gau.go.launcherex.theme").also { it.addCategory(Intent.CATEGORY_DEFAULT) })
        // a match without an activity makes the ADW query throw on its thread
        pm.addResolveInfoForIntent(Intent("org.adw.launcher.icons.ACTION_PICK_ICON").addCategory(Intent.CATEGORY_DEFAULT), ResolveInfo())

        // Run on another thread with a ten-second limit, so a hang fails the test with a
        // TimeoutException instead of blocking it.
        val packs = CompletableFuture.supplyAsync { runBlocking { IconPackRepository(app).loadIconPacks() } }.get(10, TimeUnit.SECONDS)

        // Only the GO pack is returned; the failing ADW query adds nothing.
        assertEquals(listOf("com.example.go"), packs.map { it.packageName })
    }
}
