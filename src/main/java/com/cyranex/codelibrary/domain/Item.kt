/*
 * Pairs a reward type with its amount, both kept as strings.
 */
package com.cyranex.codelibrary.domain

data class Item(
    var type: String,
    var amount: String
) {
    constructor() : this("", "")
}
