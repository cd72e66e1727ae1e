/*
 * Runs a real HttpServer on a loopback port chosen by the system, recording each request as path
 * and X-Test header in paths. The first test checks how Host.fromBaseUrl splits a base URL and
 * which URLs count as production. The second gives HostAlternator a host that refuses connections
 * and a live one, selecting the dead one. It then checks that a request built for the dead host
 * reaches the live server exactly once through a RoundRobinInterceptor subclass. It also checks
 * that both hooks ran and that the live host is now selected. HostAlternator.gi() is shared, so
 * @After empties its host list.
 */
package br.com.welvitor.lib.retrofit.interceptor

import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.utils.BaseUrlUtils
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class RoundRobinInterceptorTest {

    private val loopback = InetAddress.getLoopbackAddress().hostAddress!!
    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path + "|" + exchange.requestHeaders.getFirst("X-Test")
            val body = "ok".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        // HostAlternator.gi() keeps its hosts between tests, so they are cleared here.
        HostAlternator.gi().setHosts(emptyList())
    }

    @Test
    fun baseUrlIsSplitIntoHostAndCity() {
        val host = Host.fromBaseUrl("http://$loopback:8080/campinas/")
        assertEquals("http://$loopback:8080/", host.asBaseUrl())
        assertEquals("campinas/", BaseUrlUtils.getSuffixWithoutLeadingSlash("http://$loopback:8080/campinas/"))
        // Host keeps only scheme, host and port, so the city suffix added back rebuilds the
        // original URL.
        assertEquals(
            "https://dispatch.example.org/campinas/",
            Host.fromBaseUrl("https://dispatch.example.org/campinas/").asBaseUrl() + "campinas/"
        )
        assertFalse(host.isProduction)
        assertFalse(Host.fromBaseUrl("https://localhost/city/").isProduction)
        assertFalse(Host.fromBaseUrl("http://dispatch.example.org/city/").isProduction)
        // Of the URLs checked, only https with a non-local host counts as production.
        assertTrue(Host.fromBaseUrl("https://dispatch.example.org/city/").isProduction)
    }

    @Test
    fun aHostThatCannotBeReachedIsReplacedByTheNextOne() {
        // Binding and closing a socket yields a port nothing listens on, so connections to
        // deadHost are refused.
        val deadPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val deadHost = Host("http", loopback, deadPort)
        val liveHost = Host("http", loopback, server.address.port)
        HostAlternator.gi().setHosts(listOf(deadHost, liveHost))
        HostAlternator.gi().selectHost(deadHost)

        val answered = mutableListOf<Int>()
        val interceptor = object : RoundRobinInterceptor() {
            override fun beforeIntercept(request: Request): Request =
                request.newBuilder().header("X-Test", "before").build()

            override fun afterIntercept(response: Response) {
                answered += response.code
            }
        }
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()

        // Built for the dead host, as the app builds requests from its saved base URL
        val request = Request.Builder().url("http://$loopback:$deadPort/campinas/keeper/app/logout").build()
        client.newCall(request).execute().use { response ->
            assertEquals(200, response.code)
            assertEquals("ok", response.body!!.string())
        }

        assertEquals(liveHost, HostAlternator.gi().host)
        // A single entry shows the request reached the live server once, with its path kept and
        // the header that beforeIntercept set.
        assertEquals(listOf("/campinas/keeper/app/logout|before"), paths)
        // afterIntercept ran once, seeing the live server's 200.
        assertEquals(listOf(200), answered)
    }
}
