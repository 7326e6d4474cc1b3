/*
 * Describes a titled, categorized link with added and expiry strings and flags for what to show.
 */
package com.cyranex.codelibrary.domain

/**
 * viewType defaults to 2, while GiftCode defaults to 1 and GcouponPlay to 3.
 */
data class EventLink(
    var title: String,
    var description: String,
    var added: String,
    var expires: String,
    var category: String,
    var viewType: Int = 2,
    var viewLink: String,
    var showAdded: Boolean = true,
    var showExpires: Boolean = true,
    var showAd: Boolean = true
)
