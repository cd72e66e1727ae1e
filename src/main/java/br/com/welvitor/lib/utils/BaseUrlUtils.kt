package br.com.welvitor.lib.utils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object BaseUrlUtils {

    /**
     * The city path of a base URL, without its leading slash: `http://host:8080/campinas/` gives
     * `campinas/`. A null or invalid base URL gives "".
     */
    fun getSuffixWithoutLeadingSlash(baseUrl: String?): String {
        val url = baseUrl?.toHttpUrlOrNull() ?: return ""
        return url.encodedPath.removePrefix("/")
    }
}
