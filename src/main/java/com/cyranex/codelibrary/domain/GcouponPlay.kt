/*
 * Holds an icon, title, description and a Play Store link action, all with defaults so no
 * arguments are needed.
 */
package com.cyranex.codelibrary.domain

data class GcouponPlay(
    var iconUrl: String = "",
    var title: String = "",
    var description: String = "",
    var action: String = "https://play.google.com/store/apps/details?id=com.cyranex.gcouponplay&referrer=utm_source%3DcouponApp",
    var viewType: Int = 3
)
