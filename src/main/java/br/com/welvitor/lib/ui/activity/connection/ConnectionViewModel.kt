package br.com.welvitor.lib.ui.activity.connection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.network.test.HostStatus
import br.com.welvitor.lib.network.test.HostTestConfiguration
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Runs the connection tests of a [ConnectionTestActivity].
 */
class ConnectionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The last Firebase token given; SendLogsActivity sends it with the logs.
     */
    var firebaseToken: String? = null
        private set

    private val _testRequest = SingleLiveEvent<String>()

    /**
     * Each token set asks the activity for its test configuration.
     */
    internal val testRequest: LiveData<String> get() = _testRequest

    private val _hostStatus = SingleLiveEvent<HostStatus>()
    internal val hostStatus: LiveData<HostStatus> get() = _hostStatus

    private val client = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        .build()

    /**
     * Starts a connection test; may be called from any thread.
     */
    fun setFirebaseToken(token: String) {
        firebaseToken = token
        _testRequest.postValue(token)
    }

    /**
     * Tries the hosts in order and posts the first success, or the failure. With no host
     * configured, the host of the saved base URL is tried.
     */
    internal fun testHosts(configuration: HostTestConfiguration) {
        viewModelScope.launch(Dispatchers.IO) {
            _hostStatus.postValue(test(configuration, configuration.hosts.ifEmpty { savedHost() }))
        }
    }

    private fun test(configuration: HostTestConfiguration, hosts: List<Host>): HostStatus {
        var failure: HostStatus = HostStatus.HostsUnreachable(null)
        for (host in hosts) {
            try {
                val url = host.asBaseUrl() + configuration.citySuffix + VERSION_PATH + configuration.appName
                val request = Request.Builder().url(url).get().apply {
                    configuration.appInfo?.let {
                        header(
                            "User-Agent",
                            "${configuration.appName}/${it.versionName} (${it.versionCode}; Android SDK ${it.sdkInt})"
                        )
                    }
                }.build()
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        Logger.i(TAG, "Connection test succeeded on ${host.asBaseUrl()}")
                        return HostStatus.CityConnectionSuccessful(host)
                    }
                    Logger.e(TAG, "Connection test on ${host.asBaseUrl()} answered HTTP ${response.code}")
                    failure = HostStatus.CityConnectionFailed(host, response.code)
                }
            } catch (e: IOException) {
                Logger.e(TAG, "Connection test on ${host.asBaseUrl()} failed", e)
                // A host that answered tells more than one that could not be reached
                if (failure is HostStatus.HostsUnreachable) failure = HostStatus.HostsUnreachable(e)
            } catch (e: IllegalArgumentException) {
                Logger.e(TAG, "Invalid test URL or header for $host", e)
            }
        }
        return failure
    }

    private fun savedHost(): List<Host> {
        val baseUrl = EnableAppActivity.getMainSharedPreferences(getApplication())
            .getString(EnableAppActivity.BASE_URL, null) ?: return emptyList()
        return try {
            listOf(Host.fromBaseUrl(baseUrl))
        } catch (e: IllegalArgumentException) {
            emptyList()
        }
    }

    companion object {
        private const val TAG = "ConnectionViewModel"
        private const val CONNECT_TIMEOUT = 10L
        private const val READ_TIMEOUT = 15L

        /**
         * Below the city's base URL; followed by the app name. The server answers it without a
         * session.
         */
        private const val VERSION_PATH = "keeper/app/version/"
    }
}
