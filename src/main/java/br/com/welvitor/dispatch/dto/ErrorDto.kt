/*
 * Holds an error code and a message. fromJson parses a JSON string into an ErrorDto and returns
 * null instead of throwing when Gson rejects the input.
 */
package br.com.welvitor.dispatch.dto

import com.google.gson.Gson

data class ErrorDto(
        val code: Int,
        val message: String
) {
    companion object {
        @JvmStatic fun fromJson(json: String): ErrorDto? {
            var errorDto: ErrorDto? = null
            try {
                errorDto = Gson().fromJson(json, ErrorDto::class.java)
            } catch (ignore: Exception) {
            }
            return errorDto
        }
    }
}
