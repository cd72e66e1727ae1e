package br.com.welvitor.lib.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * A server the app can reach: scheme, host name and port of a base URL
 * (`<scheme>://<host>/<city>/`), without the city path.
 */
data class Host(val scheme: String, val host: String, val port: Int) {

    /**
     * Whether this is a deployed server: https on a public host name. Plain http, IP addresses
     * and local names (localhost, *.local) are test or development servers.
     */
    val isProduction: Boolean
        get() = scheme == "https" && !isLocalName(host) && !isIpAddress(host)

    /**
     * `<scheme>://<host>[:<port>]/`, so that asBaseUrl() + the city suffix is the base URL. The
     * port is left out when it is the scheme's default.
     */
    fun asBaseUrl(): String = HttpUrl.Builder()
        .scheme(scheme)
        .host(host)
        .port(port)
        .build()
        .toString()

    companion object {

        /**
         * Throws IllegalArgumentException when baseUrl is not an http(s) URL.
         */
        fun fromBaseUrl(baseUrl: String): Host {
            val url = baseUrl.toHttpUrl()
            return Host(url.scheme, url.host, url.port)
        }

        private fun isLocalName(host: String): Boolean =
            host == "localhost" || host.endsWith(".localhost") || host.endsWith(".local")

        private fun isIpAddress(host: String): Boolean =
            host.contains(':') || host.matches(Regex("""\d{1,3}(\.\d{1,3}){3}"""))
    }
}
