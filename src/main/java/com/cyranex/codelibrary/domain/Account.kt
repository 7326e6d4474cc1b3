/*
 * Holds account, sub and label strings; CouponInputRequest carries a list of these.
 */
package com.cyranex.codelibrary.domain

data class Account(
    var account: String = "",
    var sub: String = "",
    var label: String  = ""
)
