/*
 * Status code and text, with data as a list of string maps.
 */
package com.cyranex.codelibrary.domain

data class CharactersResponse(
    var status: Int,
    var statusText: String,
    var data: List<Map<String, String>>
)
