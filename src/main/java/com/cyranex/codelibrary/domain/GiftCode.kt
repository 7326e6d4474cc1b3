/*
 * Describes a gift code with its reward items, added and expiry strings, and optional links.
 */
package com.cyranex.codelibrary.domain

data class GiftCode(
    var code: String,
    var items: MutableList<Item>,
    var added: String,
    var expires: String,
    var category: String = "",
    var viewType: Int = 1,
    var boolExpires: Boolean = false,
    var useLink: String = "",
    var link: String = ""
) {
    /**
     * Builds an instance with no arguments: empty strings, an empty item list and the other
     * defaults.
     */
    constructor() : this("", mutableListOf(), "", "", "")
}
