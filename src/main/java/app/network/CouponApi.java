package app.network;

import com.cyranex.codelibrary.domain.CharactersRequest;
import com.cyranex.codelibrary.domain.CharactersResponse;
import com.cyranex.codelibrary.domain.CouponInputRequest;
import com.cyranex.codelibrary.domain.CouponInputResponse;

import java.util.Map;

import m.j.d;

import q.a0;
import q.i0.j_2;
import q.i0.o_2;

/**
 * Each call sends its own header map and a request body, and delivers the response through the
 * last parameter.
 */
public interface CouponApi {
    /**
     * Paths are relative to the base URL.
     */
    @o_2("inputCoupon")
    Object submitCoupon(
            @j_2 Map<String, String> headers,
            @q.i0.a CouponInputRequest request,
            d<? super a0<CouponInputResponse>> callback);

    @o_2("characters")
    Object getCharacters(
            @j_2 Map<String, String> headers,
            @q.i0.a CharactersRequest request,
            d<? super a0<CharactersResponse>> callback);
}
