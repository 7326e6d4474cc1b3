/*
 * Ad usage counters and timestamps kept as ISO strings. Defaults take the current date and time at
 * construction, and copyRewardFrequency starts at 2.
 */
package com.cyranex.codelibrary.domain

import java.time.LocalDate
import java.time.LocalDateTime

data class AdProperties(
    var copyDate: String = LocalDate.now().toString(),
    var rewardDateTime: String = LocalDateTime.now().toString(),
    var codeCopyFrequency: Int = 0,
    var codeCopyReward: Int = 0,
    var copyRewardFrequency: Int = 2
)
