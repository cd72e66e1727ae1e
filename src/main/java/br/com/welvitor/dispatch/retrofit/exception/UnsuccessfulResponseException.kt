/*
 * Unchecked exception for failed HTTP responses. The Response constructor builds its message from
 * the status code and the error body.
 */
package br.com.welvitor.dispatch.retrofit.exception

import java.io.IOException

import retrofit2.Response

open class UnsuccessfulResponseException : RuntimeException {

    constructor(message: String) : super(message)

    /**
     * Reading errorBody() consumes it. For example, code 404 with body x gives "Response code was:
     * 404. Body: x", and a missing body prints null.
     */
    @Throws(IOException::class)
    constructor(response: Response<*>) : this(
        StringBuilder("Response code was: ")
            .append(response.code())
            .append(". Body: ")
            .append(response.errorBody()?.string())
            .toString()
    )
}
