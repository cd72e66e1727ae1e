/*
 * Shows an SOS attendance: it reads the SOS id from the current dispatch in AppState and closes
 * itself when there is none. SosViewModel watches that SOS and publishes which screen is visible,
 * and the activity answers by showing one of three fragment containers. Back presses and the
 * focus-on-citizen intent action go to the view model, and garrison locations reach it from a
 * bound SessionAndLocationService.
 */
package br.com.welvitor.dispatch.ui.activity.sos

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.ActivitySosBinding
import br.com.welvitor.dispatch.service.ServiceLocationListener
import br.com.welvitor.dispatch.service.SessionAndLocationConnection
import br.com.welvitor.dispatch.service.SessionAndLocationService
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.lib.logger.Logger

class SosActivity : BlockScreenshotActivity() {
    private val viewModel: SosViewModel by viewModels()

    private lateinit var binding: ActivitySosBinding

    private var serviceConnection: SessionAndLocationConnection? = null

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.showPreviousScreen()
        }
    }

    private val onGarrisonLocationListener = object : ServiceLocationListener {
        override fun onLocation(location: Location) {
            viewModel.updateGarrisonLocation(location)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sosId = AppState.getDispatch()?.attendance?.sosId
        // Without an SOS id the activity finishes before inflating, so binding stays uninitialized
        // and no observer or service connection is set up.
        if (sosId == null) {
            Logger.e(TAG, "No SOS id. Exiting")
            finish()
            return
        }

        binding = ActivitySosBinding.inflate(layoutInflater)

        // The callback is enabled from the start, so back presses go to the view model's screen
        // navigation instead of closing the activity.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        viewModel.watchSos(sosId)

        // Registered only after binding is inflated, because onScreen writes to binding's views.
        viewModel.screen.observe(this) { visibleScreen ->
            onScreen(visibleScreen)
        }

        setContentView(binding.root)
        startSessionAndLocationServiceConnection()
    }

    override fun onNewIntent(intent: Intent) {
        // Selects the citizen card first, then asks the view model to focus on the citizen; any
        // other action is ignored.
        if (ACTION_FOCUS_ON_CITIZEN == intent?.action) {
            viewModel.selectCard("citizen")
            viewModel.focusOnCitizen()
        }

        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        // Null-safe because the early-exit path in onCreate never creates a connection.
        serviceConnection?.unbind(this)
        super.onDestroy()
    }

    private fun startSessionAndLocationServiceConnection() {
        serviceConnection = SessionAndLocationConnection(onGarrisonLocationListener) {
            // The connection invokes this callback; the !! relies on serviceConnection having been
            // assigned above by that time.
            serviceConnection!!.requestLocationUpdates()
        }
        val intent = Intent(this, SessionAndLocationService::class.java)
        bindService(intent, serviceConnection!!, BIND_AUTO_CREATE)
    }

    private fun onScreen(screen: SosVisibleScreen) {
        // Each screen makes exactly one container visible and hides the other two.
        when (screen) {
            is SosVisibleScreen.Address -> {
                binding.sosFragment.visibility = View.GONE
                binding.sosAddressFragment.visibility = View.VISIBLE
                binding.sosCitizenFragment.visibility = View.GONE
            }
            SosVisibleScreen.Map -> {
                binding.sosFragment.visibility = View.VISIBLE
                binding.sosAddressFragment.visibility = View.GONE
                binding.sosCitizenFragment.visibility = View.GONE
            }
            SosVisibleScreen.Citizen -> {
                binding.sosFragment.visibility = View.GONE
                binding.sosAddressFragment.visibility = View.GONE
                binding.sosCitizenFragment.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val TAG = "SosActivity"

        const val ACTION_FOCUS_ON_CITIZEN = "br.com.welvitor.dispatch.sos.focus.on.citizen"
    }
}
