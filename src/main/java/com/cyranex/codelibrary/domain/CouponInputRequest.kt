/*
 * One coupon code for a game, sent with a list of Account entries.
 */
package com.cyranex.codelibrary.domain

data class CouponInputRequest(
    var gameId: String,
    var accountList: List<Account>,
    var coupon: String
)
