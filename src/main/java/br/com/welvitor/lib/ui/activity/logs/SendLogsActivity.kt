package br.com.welvitor.lib.ui.activity.logs

import androidx.activity.viewModels
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.ui.activity.connection.ConnectionTestActivity

/**
 * A [ConnectionTestActivity] from which the user can send the app's logs to the server
 * ([showSendLogsFragment]).
 */
abstract class SendLogsActivity : ConnectionTestActivity() {

    val sendLogsViewModel: SendLogsViewModel by viewModels()

    /**
     * The name sent with the logs.
     */
    abstract fun getAppName(): String

    abstract fun getLogInfo(token: String?): Logger.LogInfo

    /**
     * Opens the sheet where the user describes the problem and sends the logs.
     */
    fun showSendLogsFragment() {
        if (supportFragmentManager.findFragmentByTag(SendLogsFragment.TAG) == null) {
            SendLogsFragment().show(supportFragmentManager, SendLogsFragment.TAG)
        }
    }

    internal fun getSendLogsToken(): String? = sendLogsViewModel.firebaseToken ?: connectionViewModel.firebaseToken
}
