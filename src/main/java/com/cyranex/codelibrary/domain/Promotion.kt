/*
 * Holds a promotion's title, body text and action, each empty by default.
 */
package com.cyranex.codelibrary.domain

data class Promotion(
    var title: String = "",
    var body: String = "",
    var action: String = ""
)
