/*
 * Holds app settings as mutable fields with defaults: switches and counts for app-open,
 * interstitial, feed and rewarded ads, a promotion entry, user lists and blur options.
 */
package com.cyranex.codelibrary.domain

/**
 * Because every parameter has a default, Kotlin on the JVM also generates a no-argument
 * constructor, and equals, hashCode and copy cover every listed field, including the nested
 * promotion and the lists.
 */
data class AppProperties(
    var useSubCharacter: Boolean = false,
    var subCombo: List<Map<String, String>> = emptyList(),
    var showGcouponPlayAd: Boolean = false,
    var gcouponPlayTitle: String = "지쿠폰 플레이 NO.1 게임쿠폰",
    var gcouponPlayDesc: String = "지금 다운로드하고 게임 쿠폰을 확인하세요!",
    var gcouponPlayIconUrl: String = "https://storage.example/ic_promo_round.webp?alt=media&token=YOUR_DOWNLOAD_TOKEN",
    var gcouponPlayAction: String = "",

    var adsCount: Int = 3,

    var showInterstitialAd: Boolean = true,

    //앱오픈 광고
    var canShowAppOpenAdCount: Int = 3,

    //프로모션 배너
    var showPromotion: Boolean = false,
    var promotion: Promotion = Promotion(),

    var showFeedAd: Boolean = true,
    var showFeedExpulsionUser: Boolean = true,

    //리워드 광고
    var showCopyRewardedAd: Boolean = true,
    var isAddAccountAd: Boolean = false,
    var showAppOpenAd: Boolean = true,
    var showStartOpenAd: Boolean = true,

    var canShowCopyRewardedAdCount: Int = 2,
    var copyRewardFrequency: Int = 2,

    var offsetHideProgress: Long = 5000L,
    var expulsionUsers: List<String> = emptyList(),
    var blurUsers: List<String> = emptyList(),
    var inputUrl: String = "",
    var applyBlur: Boolean = false,
) {
    // Bean-style accessor alongside the generated isAddAccountAd()
    fun getIsAddAccountAd(): Boolean = isAddAccountAd
}
