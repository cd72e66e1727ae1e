package br.com.welvitor.lib.network.test

import br.com.welvitor.lib.network.Host

/**
 * Result of a connection test.
 */
sealed class HostStatus {

    /**
     * host answered for the city: requests can go to it.
     */
    data class CityConnectionSuccessful(val host: Host) : HostStatus()

    /**
     * The server was reached but did not answer for the city (e.g. 404 for an unknown city, 5xx):
     * host and HTTP code of the last host that answered.
     */
    data class CityConnectionFailed(val host: Host, val httpCode: Int) : HostStatus()

    /**
     * No host could be reached (no network, timeouts, refused connections) or no host was
     * configured; exception is the last failure, if any.
     */
    data class HostsUnreachable(val exception: Throwable?) : HostStatus()
}
