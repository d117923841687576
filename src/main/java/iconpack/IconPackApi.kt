/*
 * Declares the single Retrofit GET that fetches the more-icon-packs list; the client's converter
 * decodes it into MoreIconPackDto.
 */
package iconpack

import com.norvetec.ic.presentation.iconpack.more.MoreIconPackDto

import retrofit2.http.GET

interface IconPackApi {
    /**
     * Suspending Retrofit call; the path is relative to the client's base URL.
     */
    @GET("icon-packs")
    suspend fun fetchIconPacks(): MoreIconPackDto
}
