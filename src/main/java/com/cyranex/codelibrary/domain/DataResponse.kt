/*
 * Wraps a list of CouponInputResult values in one object.
 */
package com.cyranex.codelibrary.domain

data class DataResponse(
    var couponInputResult: List<CouponInputResult>
)
