package iconpack;

import com.norvetec.ic.presentation.iconpack.more.MoreIconPackDto;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface IconPackApi {
    /**
     * Suspending Retrofit call; the path is relative to the client's base URL.
     */
    @GET("icon-packs")
    Object fetchIconPacks(Continuation<? super MoreIconPackDto> cont);
}
