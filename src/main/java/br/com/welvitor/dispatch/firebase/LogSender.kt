/*
 * Sends the app's logs in the background and reports progress only through Logger. Each call to
 * send starts a fresh IO coroutine, gathers the app context, name and device metadata, and asks
 * SendLogs for a flow of statuses. It then collects that flow in the same scope, logging each
 * status as it arrives.
 */
package br.com.welvitor.dispatch.firebase

import android.os.Build
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.logger.Logger.LogInfo
import br.com.welvitor.lib.ui.activity.logs.SendLogs
import br.com.welvitor.lib.ui.activity.logs.SendLogsStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

object LogSender {

    private const val TAG = "LogSender"

    fun send(message: String?) {
        // A new scope is made on each call and not kept, so send returns at once and the caller
        // cannot wait for or cancel the upload.
        CoroutineScope(Dispatchers.IO).launch {
            val context = MWApplication.getAppContext()
            // A null message is sent as an empty string.
            SendLogs().sendLogs(
                context = context,
                appName = context.getString(R.string.app_name),
                message = message.orEmpty(),
                logInfo = LogInfo(
                    "br.com.welvitor.dispatch",
                    76,
                    Build.VERSION.SDK_INT,
                    Build.VERSION.RELEASE,
                    "",
                )
            ).onEach { status ->
                when (status) {
                    SendLogsStatus.Success -> Logger.d(TAG, "Logs sent")
                    is SendLogsStatus.Error -> Logger.e(
                        tag = TAG,
                        message = "Failed to send logs",
                        throwable = status.exception,
                    )

                    SendLogsStatus.Sending -> Logger.d(TAG, "Sending logs")
                }
            }.launchIn(this)
        }
    }
}
