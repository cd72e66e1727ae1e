package br.com.welvitor.lib.network.test

import androidx.annotation.StringRes
import br.com.welvitor.lib.network.Host

/**
 * What a connection test checks: each host in order, on the city's base URL
 * (`host.asBaseUrl() + citySuffix`), with a request the server answers without a session.
 */
class HostTestConfiguration private constructor(
    val hosts: List<Host>,
    val citySuffix: String,
    val firebaseToken: String?,
    val appName: String,
    val appInfo: AppInfo?,
    val connectionFailedDialogMessage: Int?
) {

    class Builder(private val hosts: List<Host>) {
        private var suffix: String = ""
        private var token: String? = null
        private var name: String = ""
        private var info: AppInfo? = null
        @StringRes
        private var failedMessage: Int? = null

        /**
         * The city path of the base URL, without leading slash (e.g. "campinas/").
         */
        fun setCitySuffix(citySuffix: String) = apply { suffix = citySuffix }

        fun setFirebaseToken(firebaseToken: String) = apply { token = firebaseToken }

        /**
         * The app's name on the server (e.g. "despacho"): the test asks for this app's version.
         */
        fun setAppName(appName: String) = apply { name = appName }

        fun setAppInfo(appInfo: AppInfo) = apply { info = appInfo }

        /**
         * The message of the dialog that explains a failed test.
         */
        fun setConnectionFailedDialogMessage(@StringRes message: Int) = apply { failedMessage = message }

        fun build() = HostTestConfiguration(hosts, suffix, token, name, info, failedMessage)
    }
}
