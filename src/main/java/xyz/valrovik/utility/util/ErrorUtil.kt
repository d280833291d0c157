/*
 * Helpers for failed HTTP traffic: one logs an unsuccessful OkHttp response body with its URL, and
 * the other pulls a status code from a Retrofit HttpException.
 */
package xyz.valrovik.utility.util

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import java.io.IOException

import okhttp3.Response

import timber.log.Timber

object ErrorUtil {

    fun sendLogToFirebase(
        response: Response,
        url: String
    ) {
        try {
            // Only unsuccessful responses that carry a body are logged. peekBody copies the bytes,
            // so the body stays readable for later consumers.
            if (!response.isSuccessful) {
                val body = response.body
                if (body != null) {
                    Timber.e(response.peekBody(Long.MAX_VALUE).string() + " - " + url)
                }
            }
        } catch (throwable: IOException) {
            Timber.e(throwable, url)
        }
    }

    /**
     * Returns the HTTP status for an HttpException and 0 for any other throwable.
     */
    fun convertErrorMessageToStatusCode(throwable: Throwable): Int {
        return if (throwable is HttpException) {
            throwable.response().code()
        } else 0
    }

}
