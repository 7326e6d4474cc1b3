/*
 * Status code and text, with data as a list of CouponInputResult.
 */
package com.cyranex.codelibrary.domain

data class CouponInputResponse(
    var status: Int,
    var statusText: String,
    var data: List<CouponInputResult>
)
