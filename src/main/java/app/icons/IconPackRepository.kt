/*
 * Finds installed apps that answer three launcher theme intents and merges them into one list of
 * icon packs. loadIconPacks starts the three suspend queries at once and waits for all of them. It
 * then drops packages seen twice and sorts the rest by label. Each query runs its package-manager
 * lookup on a thread from queryThread, which resumes the suspended coroutine with the result, or
 * with an empty list if the lookup throws.
 */
package app.icons

import android.content.Context
import android.content.Intent
import app.tracking.AppLogger
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class IconPackRepository(private val context: Context) {
    private suspend fun queryAdwIcons(): List<IconPack> = suspendCoroutine { continuation ->
        val packageManager = context.packageManager
        // Only activities that also declare the default category match this lookup.
        val intent = Intent("org.adw.launcher.icons.ACTION_PICK_ICON").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }

        queryThread(continuation) {
            val adwIcons = packageManager.queryIntentActivities(intent, 0)
                .map { it.activityInfo }
                .map {
                    // ADW packs are the only ones given an intent: a chooser titled "ADW" over the
                    // pick-icon action, limited to this one package.
                    IconPack(
                        packageName = it.packageName,
                        label = it.loadLabel(packageManager).toString(),
                        icon = it.loadIcon(packageManager),
                        intent = Intent("org.adw.launcher.icons.ACTION_PICK_ICON").apply {
                            setPackage(it.packageName)
                        }.let { intent -> Intent.createChooser(intent, "ADW") }
                    )
                }
            adwIcons
        }
    }

    private suspend fun queryAnddoesThemes(): List<IconPack> = suspendCoroutine { continuation ->
        val packageManager = context.packageManager
        val intent = Intent("com.anddoes.launcher.THEME").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }

        queryThread(continuation) {
            val anddoesThemes = packageManager.queryIntentActivities(intent, 0)
                .map { it.activityInfo }
                .map {
                    // Anddoes and Go themes carry a null intent, and the duplicate filter in
                    // loadIconPacks keys on that.
                    IconPack(
                        packageName = it.packageName,
                        label = it.loadLabel(packageManager).toString(),
                        icon = it.loadIcon(packageManager),
                        intent = null
                    )
                }
            anddoesThemes
        }
    }

    private suspend fun queryGoThemes(): List<IconPack> = suspendCoroutine { continuation ->
        val packageManager = context.packageManager
        val intent = Intent("com.gau.go.launcherex.theme").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }

        queryThread(continuation) {
            val goThemes = packageManager.queryIntentActivities(intent, 0)
                .map { it.activityInfo }
                .map {
                    IconPack(
                        packageName = it.packageName,
                        label = it.loadLabel(packageManager).toString(),
                        icon = it.loadIcon(packageManager),
                        intent = null
                    )
                }
            goThemes
        }
    }

    /**
     * Runs a query on its own thread and resumes the continuation with its packs. A query that
     * throws gives no packs, so loadIconPacks does not wait for it for ever.
     */
    private fun queryThread(continuation: Continuation<List<IconPack>>, query: () -> List<IconPack>) {
        // The caller's coroutine stays suspended until this thread calls resume, once, on either
        // the success or the failure path.
        thread {
            val iconPacks = try {
                query()
            } catch (e: Throwable) {
                AppLogger.Companion.logger.logMessage("icon packs", e)
                emptyList()
            }
            continuation.resume(iconPacks)
        }
    }

    suspend fun loadIconPacks(): List<IconPack> = coroutineScope {
        // All three queries start before the first await, so they overlap. Awaiting in this order
        // makes the merged list run ADW, then Anddoes, then Go.
        val adwIcons = async { queryAdwIcons() }
        val anddoesThemes = async { queryAnddoesThemes() }
        val goThemes = async { queryGoThemes() }

        val unfilteredIconPacks = buildList {
            addAll(adwIcons.await())
            addAll(anddoesThemes.await())
            addAll(goThemes.await())
        }

        // Filter duplicates
        val iconPacks = mutableListOf<IconPack>()
        // For a package already kept, a later entry replaces it only when the kept one has an
        // intent. For example, a package in both the ADW and Go lists ends up as the Go entry. A
        // package in both the Anddoes and Go lists keeps its Anddoes entry.
        unfilteredIconPacks.forEach { iconPack ->
            iconPacks.firstOrNull { it.packageName == iconPack.packageName }
                ?.let {
                    if (it.intent != null) {
                        iconPacks.remove(it)
                        iconPacks.add(iconPack)
                    }
                }
                ?: iconPacks.add(iconPack)
        }

        // The comparison is case-sensitive, so labels starting in uppercase sort before lowercase
        // ones. sortedBy is stable, so equal labels keep their merged order.
        iconPacks.sortedBy { it.label }
    }

    companion object
}
