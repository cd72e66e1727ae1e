package br.com.welvitor.lib.ui.activity.logs

/**
 * Progress of a [SendLogs.sendLogs] call.
 */
sealed class SendLogsStatus {

    object Sending : SendLogsStatus()

    object Success : SendLogsStatus()

    class Error(val exception: Throwable) : SendLogsStatus()
}
