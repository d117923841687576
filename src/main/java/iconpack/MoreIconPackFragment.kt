package iconpack

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jy.application.AppApplication
import com.jy.iconchanger.R
import com.jy.iconchanger.databinding.FragmentMoreIconPackBinding
import app.icons.IconPackRepository
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.norvetec.ic.presentation.common.glide.GlideApp
import kotlinx.coroutines.async
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import app.tracking.AnalyticsTracker
import app.tracking.AppLogger
import viewbinding.viewBinding

class MoreIconPackFragment : Fragment(R.layout.fragment_more_icon_pack) {

    private val binding by viewBinding(FragmentMoreIconPackBinding::bind)

    private lateinit var adapter: AsyncListDifferDelegationAdapter<ListItem>

    // The system property ICON_STORE_URL_PROPERTY points the app at another icon store, e.g. the
    // stand-in server on 127.0.0.1 (README).
    private val retrofit = Retrofit
        .Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .baseUrl(System.getProperty(ICON_STORE_URL_PROPERTY, "https://api.iconstore.example/"))
        .client(AppApplication.httpClient())
        .build()

    private val apiService = retrofit.create(IconPackApi::class.java)

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.Companion.create().logScreenView("MoreIconPack")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.recyclerView.adapter = adapter
            binding.toolbar.setNavigationOnClickListener(this::onNavigateUp)
            // The adapter is created in onCreate and outlives the view, so a recreated view that
            // already holds items skips the progress bar.
            if (adapter.itemCount == 0) {
                binding.progressBar.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requestManager = GlideApp.with(this)
        adapter = AsyncListDifferDelegationAdapter(
            IconPackDiffCallback(),
            IconPackDelegates.createClickableDelegate(requestManager) { item ->
                openStoreListing(item.packageName)
            },
            IconPackDelegates.createDelegate(),
        )
        // Installed packs load in parallel with the network fetch and are awaited only after the
        // fetch succeeds. On failure the exception is recorded, the list stays empty, the progress
        // bar is hidden and a message says that the list could not be loaded.
        lifecycleScope.launchWhenCreated {
            // With no attached context the installed list is empty, so no store pack is filtered
            // out.
            val iconPacks = async { context?.let { IconPackRepository(it).loadIconPacks() } ?: emptyList() }
            val deferred = runCatching { apiService.fetchIconPacks() }
            if (deferred.isSuccess) {
                val response = deferred.getOrThrow()
                val existIconPacks = iconPacks.await().map { it.packageName }
                val apiPacks = (response.data ?: emptyList()).filterNotNull()
                // Icon packs that are already installed are not offered again
                val moreIconPacks = apiPacks.map {
                    MoreIconPackItem(
                        /* packageName = */ it.packageName ?: "",
                        /* title = */ it.title ?: "",
                        /* developer = */ it.developer ?: "",
                        /* imageUrl = */ it.imageUrl ?: "",
                    )
                }.filterNot { it.packageName in existIconPacks }
                // The header always comes first, so after a successful fetch the list is never
                // empty, even with zero new packs.
                adapter.setItems(listOf(MoreIconPackHeader) + moreIconPacks)
                binding?.progressBar?.hide()
            }
            deferred.exceptionOrNull()?.let {
                AppLogger.Companion.logger.recordException(it)
                binding?.progressBar?.hide()
                context?.let { context -> Toast.makeText(context, R.string.icon_packs_failed, Toast.LENGTH_LONG).show() }
            }
        }
    }

    private fun onNavigateUp(view: View) {
        activity?.onBackPressed()
    }

    private fun openStoreListing(packageName: String) {
        // The first attempt targets the Play Store app directly. startActivity throws when no
        // activity matches, and runCatching turns that into a failure.
        val success = runCatching {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                setPackage("com.android.vending")
            })
        }.isSuccess
        // Without the Play Store app, let any app open the store link
        if (!success) {
            // If no app can open the link either, the failure is dropped silently.
            runCatching {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                })
            }
        }
    }

    companion object {
        /** Names the system property that holds the icon store's base URL. */
        const val ICON_STORE_URL_PROPERTY = "iconstore.url"
    }
}
