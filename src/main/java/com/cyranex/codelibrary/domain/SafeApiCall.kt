package com.cyranex.codelibrary.domain

import retrofit2.Response

/**
 * Runs one API call: Success with the body of a successful response, Error with the code and
 * message of an unsuccessful one (or one without a body), or with the message of an exception.
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> Response<T>): Result<T> {
    return try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Result.Success(body)
        } else {
            Result.Error("${response.code()} ${response.message()}")
        }
    } catch (e: Exception) {
        Result.Error(e.message ?: e.toString())
    }
}
