/*
 * Turns a JSON error body into display text. It parses the body with Gson, reads the object under
 * "data", and splits each value on "<br/>" and newlines into trimmed lines, each followed by "\n".
 * It returns null when the input is null, is not JSON, or has no object under "data". An empty
 * "data" object yields "".
 */
package br.com.welvitor.dispatch.ui.utils.error

import com.google.gson.Gson
import com.google.gson.JsonObject

object DispatchErrorDecoder {

    @JvmStatic
    fun getMessageFromErrorJson(error: String?): String? {
        if (error == null) return null
        val errorJson = try {
            Gson().fromJson(error, JsonObject::class.java)
        } catch (e: Exception) {
            return null
        }

        if (errorJson == null || !errorJson.has("data")) return null

        val errorMessages = try {
            errorJson["data"].asJsonObject
        } catch (e: Exception) {
            return null
        }

        val sb = StringBuilder()

        // A value that is not a string primitive makes asString throw, and the lines gathered
        // before it are still returned.
        try {
            errorMessages.entrySet().forEach { it ->
                it.value.asString.trim().replace("<br/>", "\n").split("\n").forEach { msg ->
                    sb.append(msg.trim()).append("\n")
                }
            }
        } catch (e: Exception) {
            // ignore parsing errors
        }

        return sb.toString()
    }
}
