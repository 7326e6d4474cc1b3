package com.cyranex.codelibrary.domain

/**
 * Outcome of an operation: the data on success or an error message.
 */
sealed class Result<out T : Any> {

    data class Success<out T : Any>(val data: T) : Result<T>()
    /**
     * Error is a Result<Nothing>, so with out T it fits any Result<T>.
     */
    data class Error(val exception: String) : Result<Nothing>()
}
