package app.network

import com.cyranex.codelibrary.domain.CharactersRequest
import com.cyranex.codelibrary.domain.CharactersResponse
import com.cyranex.codelibrary.domain.CouponInputRequest
import com.cyranex.codelibrary.domain.CouponInputResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Each call sends its own header map and a request body, and delivers the response when the
 * suspended caller resumes.
 */
interface CouponApi {
    /**
     * Paths are relative to the base URL.
     */
    @POST("inputCoupon")
    suspend fun submitCoupon(
        @HeaderMap headerMap: Map<String, String>,
        @Body couponInputRequest: CouponInputRequest
    ): Response<CouponInputResponse>

    @POST("characters")
    suspend fun getCharacters(
        @HeaderMap headers: Map<String, String>,
        @Body request: CharactersRequest
    ): Response<CharactersResponse>
}
