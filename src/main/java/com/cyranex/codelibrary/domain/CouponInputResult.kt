/*
 * Holds the outcome of one coupon entry; gameResponseCode is READY unless another value is given.
 */
package com.cyranex.codelibrary.domain

data class CouponInputResult(
    var responseCode: Int,
    var message: String,
    var account: String,
    var gameResponseCode: String = "READY"
)
