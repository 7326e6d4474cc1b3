/*
 * Pairs a gameId with a pid; both are required, with no defaults.
 */
package com.cyranex.codelibrary.domain

data class CharactersRequest(
    var gameId: String,
    var pid: String
)
