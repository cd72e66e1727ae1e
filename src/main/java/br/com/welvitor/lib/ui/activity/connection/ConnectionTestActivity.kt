/*
 * Turns each Firebase token posted by ConnectionViewModel into a host test and shows how it goes
 * in a status snackbar. The testRequest observer asks the subclass for a configuration, keeps its
 * failure message, shows an indefinite "testing" bar and starts testHosts. The hostStatus observer
 * then passes the result to onTestFinished and replaces the bar with a success or failure one, so
 * only one snackbar is shown at a time.
 */
package br.com.welvitor.lib.ui.activity.connection

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import br.com.welvitor.lib.R
import br.com.welvitor.lib.network.test.HostStatus
import br.com.welvitor.lib.network.test.HostTestConfiguration
import br.com.welvitor.lib.ui.view.snackbar.ActionIconSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * An activity that tests its connection to the server: each [ConnectionViewModel.setFirebaseToken]
 * tests the hosts of [getTestConfiguration], reports the result to [onTestFinished] and shows it
 * in a snackbar over [getConnectionStatusSnackbarParent].
 */
abstract class ConnectionTestActivity : AppCompatActivity() {

    val connectionViewModel: ConnectionViewModel by viewModels()

    private var snackbar: ActionIconSnackbar? = null

    @StringRes
    private var connectionFailedDialogMessage: Int? = null

    abstract fun getTestConfiguration(firebaseToken: String): HostTestConfiguration

    abstract fun getConnectionStatusSnackbarParent(): View

    abstract fun onTestFinished(hostStatus: HostStatus)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        connectionViewModel.testRequest.observe(this) { token ->
            val configuration = getTestConfiguration(token)
            // Kept before the test starts because the failure dialog opens later, from the
            // snackbar icon, and must show the message of the latest configuration. A null value
            // falls back to the default message.
            connectionFailedDialogMessage = configuration.connectionFailedDialogMessage
            showStatus(R.string.lib_connection_testing, R.drawable.lib_ic_sync, BaseTransientBottomBar.LENGTH_INDEFINITE, null)
            connectionViewModel.testHosts(configuration)
        }

        connectionViewModel.hostStatus.observe(this) { hostStatus ->
            onTestFinished(hostStatus)
            // Any other status takes the failure branch, whether it is HostsUnreachable or
            // CityConnectionFailed.
            if (hostStatus is HostStatus.CityConnectionSuccessful) {
                showStatus(
                    R.string.lib_connection_successful, R.drawable.lib_ic_connection_ok,
                    BaseTransientBottomBar.LENGTH_LONG, null
                )
            } else {
                // Stays until the user opens the explanation through the icon
                showStatus(
                    R.string.lib_connection_failed, R.drawable.lib_ic_connection_error,
                    BaseTransientBottomBar.LENGTH_INDEFINITE
                ) { showConnectionFailedDialog() }
            }
        }
    }

    private fun showStatus(@StringRes message: Int, @DrawableRes icon: Int, duration: Int, action: View.OnClickListener?) {
        // The previous bar is dismissed first, so the indefinite "testing" bar never stays under
        // the result.
        snackbar?.dismiss()
        snackbar = ActionIconSnackbar.make(getConnectionStatusSnackbarParent(), getString(message), icon, duration)
            .setAction(action)
            .also { it.show() }
    }

    private fun showConnectionFailedDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.lib_connection_failed)
            .setMessage(connectionFailedDialogMessage ?: R.string.lib_connection_failed_message)
            .setPositiveButton(R.string.lib_dialog_ok, null)
            .show()
    }
}
