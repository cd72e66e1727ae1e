/*
 * Signs the user in after clearing any stored session state and making sure the app's runtime
 * permissions are granted and the device location settings meet the location service's request.
 * onViewCreated wires the form, observes the shared view model, binds to the session-and-location
 * service and calls checkPermissions. That call either shows a permission dialog, whose launchers
 * call checkPermissions again, or registers a GPS receiver and runs checkLocationSettings, whose
 * resolution result re-runs the check. The login button is enabled only while a location fix
 * exists and the connection is available. signIn fetches the FCM token, posts the credentials, and
 * opens the dashboard on success.
 */
package br.com.welvitor.dispatch.ui.activity.signin

import android.Manifest
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.FragmentSignInBinding
import br.com.welvitor.dispatch.receiver.GpsStateChangedReceiver
import br.com.welvitor.dispatch.receiver.OnGpsStateChanged
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.service.SessionAndLocationConnection
import br.com.welvitor.dispatch.service.SessionAndLocationService
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.list.OfflineBogcmListActivity
import br.com.welvitor.dispatch.ui.contract.location.LocationResolution
import br.com.welvitor.dispatch.ui.contract.location.LocationResolutionRequest
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.util.input.setOnEnterKeyListener
import br.com.welvitor.lib.utils.DialogUtils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Implements OnGpsStateChanged so the registered receiver can call back into this fragment when
 * the GPS state changes.
 */
class SignInFragment : Fragment(R.layout.fragment_sign_in), OnGpsStateChanged {
    private lateinit var binding: FragmentSignInBinding
    private val viewModel: SignInViewModel by activityViewModels()
    /**
     * The value is lazy because requireActivity cannot be called while the fragment is being
     * constructed.
     */
    private val prefs: SharedPreferences by lazy { EnableAppActivity.getMainSharedPreferences(requireActivity()) }
    private lateinit var settingsClient: SettingsClient
    /**
     * This stays null until checkPermissions finds every permission granted, so onDestroy
     * unregisters only a receiver that was actually registered.
     */
    private var receiver: GpsStateChangedReceiver? = null

    private lateinit var serviceConnection: SessionAndLocationConnection

    /**
     * Stops a second resolution screen from launching while one is open; the resolution result
     * callback resets it.
     */
    private var showingLocationResolution = false
    /**
     * Set while a sign-in is in flight to block duplicate submissions. Every failure path resets
     * it, but success leaves it set because the activity finishes.
     */
    internal var signingIn = false

    /**
     * Built once from the service's own location request, so the settings check and the resolution
     * screen test the same requirements the service uses.
     */
    private val locationSettings = LocationSettingsRequest.Builder()
        .addLocationRequest(SessionAndLocationService.locationRequest)
        .build()

    /**
     * The launchers are property initializers because registerForActivityResult must be called
     * before the fragment is created.
     */
    private val locationResolutionLauncher = registerForActivityResult(LocationResolution()) {
        showingLocationResolution = false
        checkLocationSettings()
    }

    private val settingsActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The user may have changed grants on the app settings screen, so the whole check runs
            // again.
            checkPermissions()
        }

    private val requestMultiplePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // The result map is ignored. checkPermissions queries each permission again, so any
            // denial brings the dialog back.
            checkPermissions()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the previous session so a stale token, garrison or user does not carry over after
        // returning to sign-in.
        AppState.setAccessToken(null)
        AppState.setGarrison(null)
        AppState.setDispatch(null)
        AppState.setLoggedUser(null)

        binding = FragmentSignInBinding.bind(view)

        binding.loginInputPassword.setOnEnterKeyListener {
            // Enter on the password field submits only under the same enabled gate as a tap on the
            // button.
            if (binding.loginBtn.isEnabled)
                binding.loginBtn.callOnClick()
        }

        binding.offline.setOnClickListener { openOfflineBogcmActivity() }
        binding.loginBtn.setOnClickListener { signIn() }

        fillFormWithDefaults()

        if (requireActivity().intent.hasExtra("signinMessage")) {
            // Shows any message passed under the "signinMessage" extra of the launching intent in
            // the error area.
            binding.loginErrorText.text = requireActivity().intent.getStringExtra("signinMessage")
        }

        viewModel.connectionAvailable.observe(viewLifecycleOwner) {
            // The emitted value is ignored; the enabled state is recomputed from both conditions
            // together.
            binding.loginBtn.isEnabled = canEnableLoginBtn()
        }

        viewModel.canGoOffline.observe(viewLifecycleOwner) {
            binding.offline.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.bogcmName.observe(viewLifecycleOwner) {
            binding.offline.text = getString(R.string.offline_bogcm, it)
        }

        settingsClient = LocationServices.getSettingsClient(requireContext())
        // Its callback recomputes the login button state, so the button can become enabled once
        // the service connection reports.
        serviceConnection = SessionAndLocationConnection {
            binding.loginBtn.isEnabled = canEnableLoginBtn()
        }
        // BIND_AUTO_CREATE starts the service if it is not running. The binding is made on the
        // activity, so onDestroy unbinds from that same activity.
        requireActivity().bindService(
            Intent(requireContext(), SessionAndLocationService::class.java),
            serviceConnection,
            BIND_AUTO_CREATE
        )

        checkPermissions()
    }

    override fun onDestroy() {
        receiver?.let { requireActivity().unregisterReceiver(it) }
        serviceConnection.unbind(requireActivity())
        super.onDestroy()
    }

    private fun canEnableLoginBtn() =
        LocationSender.lastLocation != null && viewModel.connectionAvailable.value == true

    private fun fillFormWithDefaults() {
        binding.loginInputLogin.setText("")
        binding.loginInputPassword.setText("")
    }

    private fun needsPermission(permission: String) =
        ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED

    /**
     * The permission list and message depend on the SDK level. On API 33 and above, notification
     * and media permissions are added with the _13 message. Below that, READ_EXTERNAL_STORAGE is
     * added. For example, on API 31 the list is fine, coarse, CALL_PHONE and
     * READ_EXTERNAL_STORAGE, with the _11 message.
     */
    private fun checkPermissions() {
        var strResId = R.string.signin_app_needs_permissions
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE
        )
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            strResId = R.string.signin_app_needs_permissions_13
            permissions += Manifest.permission.POST_NOTIFICATIONS
            permissions += Manifest.permission.READ_MEDIA_IMAGES
            permissions += Manifest.permission.READ_MEDIA_VIDEO
            permissions += Manifest.permission.POST_NOTIFICATIONS
        } else {
            permissions += Manifest.permission.READ_EXTERNAL_STORAGE
            if (SDK_INT >= Build.VERSION_CODES.R) {
                strResId = R.string.signin_app_needs_permissions_11
            }
        }

        // One missing permission is enough to show the dialog. The whole list is then requested,
        // including permissions already granted.
        var needsPermission = false
        permissions.forEach {
            if (needsPermission(it)) {
                needsPermission = true
                Logger.d(TAG, "Permission needed: $it")
            }
        }
        // The dialog cannot be cancelled, so the user must choose, and each button returns here
        // through a launcher.
        if (needsPermission) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.all_warning)
                .setMessage(strResId)
                .setPositiveButton(R.string.all_allow) { _, _ ->
                    requestMultiplePermissionsLauncher.launch(permissions.toTypedArray())
                }
                .setNeutralButton(R.string.all_settings) { _, _ ->
                    settingsActivityLauncher.launch(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().packageName, null)
                        )
                    )
                }
                .setCancelable(false)
                .create()
                .show()
        } else {
            // This branch is reached only with every permission granted. From then on, GPS toggles
            // re-run the location settings check.
            receiver = GpsStateChangedReceiver(this).also {
                requireActivity().registerReceiver(it, it.getIntentFilter())
            }
            checkLocationSettings()
        }
    }

    private fun signIn() {
        binding.loginErrorText.text = null

        var valid = true
        // Input is trimmed and null text becomes empty, so a whitespace-only login fails the
        // mandatory check.
        val login = binding.loginInputLogin.text?.toString()?.trim() ?: ""
        val password = binding.loginInputPassword.text?.toString()?.trim() ?: ""

        if (login.isEmpty()) {
            binding.loginInputlayoutLogin.error = getString(R.string.all_mandatory_field)
            valid = false
        } else {
            binding.loginInputlayoutLogin.error = null
            binding.loginInputlayoutLogin.isErrorEnabled = false
        }

        if (password.isEmpty()) {
            binding.loginInputlayoutPassword.error = getString(R.string.all_mandatory_field)
            valid = false
        } else {
            binding.loginInputlayoutPassword.error = null
            binding.loginInputlayoutPassword.isErrorEnabled = false
        }

        // Both fields are validated before this point, so both errors show at once. The signingIn
        // flag keeps a second tap from starting another request.
        if (valid && !signingIn) {
            signingIn = true

            // The FCM token is fetched first and sent with the credentials. If fetching it fails,
            // no sign-in request is made.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                val dialog = LoadingDialog(requireActivity(), 1, getString(R.string.signin_signing_in))
                SentryConnectionRetrofit("keeper/app").signin.signin(
                    login,
                    password,
                    "MOBILEDESPACHO",
                    "password",
                    token
                ).enqueue(
                    CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<String> {
                        override fun onSuccess(response: String) {
                            Logger.d(TAG, "Logged in as $login")

                            Firebase.crashlytics.setCustomKeys {
                                key("last_login", login)
                            }

                            dialog.addLoadedRequest()

                            startActivity(
                                Intent(
                                    requireContext(),
                                    DashboardActivity::class.java
                                )
                            )
                            // The hosting activity finishes after the dashboard starts, so the
                            // user cannot navigate back to the sign-in screen.
                            requireActivity().finish()
                        }

                        override fun onFail(error: String) {
                            signingIn = false
                            dialog.dismiss()
                            DialogUtils.showDialog(requireContext(), getString(R.string.signin_failed_to_sign_in), error)
                        }
                    }) {
                        // This is the error handler. It receives the server's error string, shows
                        // it in the error text, and handles the app-not-enabled code specially.
                        var error = it
                        // The server no longer accepts this app: forget the base URL and ask to enable it again
                        if (SIGN_IN_ERROR_APP_IS_NOT_ENABLED == error) {
                            // The base URL is cleared both in memory and in preferences, so a
                            // later start does not reuse it.
                            MWApplication.setBaseUrl(null)
                            prefs.edit().remove("baseUrl").apply()
                            (requireActivity() as SignInActivity).openEnableAppActivity()
                            error = getString(R.string.all_app_is_not_enabled)
                        }
                        signingIn = false
                        dialog.addLoadedRequest()
                        binding.loginErrorText.text = error
                    }
                )
            }.addOnFailureListener {
                Logger.e(TAG, "Could not get the FCM token", it)
                // Resetting the flag lets the user retry once the token can be obtained.
                signingIn = false
                binding.loginErrorText.text = getString(R.string.signin_failed_to_sign_in)
            }
        }
    }

    private fun checkLocationSettings() {
        // On success, location updates are requested through the service. Only resolvable failures
        // are handled; any other failure is ignored here.
        settingsClient.checkLocationSettings(locationSettings)
            .addOnSuccessListener { serviceConnection.requestLocationUpdates() }
            .addOnFailureListener {
                if (it is ResolvableApiException && !showingLocationResolution) {
                    // Location updates stop while the device settings do not satisfy the request.
                    serviceConnection.removeLocationUpdates()

                    try {
                        locationResolutionLauncher.launch(
                            LocationResolutionRequest(it, locationSettings)
                        )
                        // The flag is set only after the launch succeeds, so a failed launch lets
                        // a later check try again.
                        showingLocationResolution = true
                    } catch (e: Exception) {
                        Logger.e(TAG, "Could not start location resolution", e)
                    }
                }
            }
    }

    override fun onGpsStateChanged() {
        checkLocationSettings()
    }

    private fun openOfflineBogcmActivity() {
        startActivity(Intent(requireContext(), OfflineBogcmListActivity::class.java))
    }

    companion object {
        private const val TAG = "SignInFragment"

        /**
         * Compared by equality against the error string passed to the sign-in error handler.
         */
        private const val SIGN_IN_ERROR_APP_IS_NOT_ENABLED = "mobiledespacho.app.not.enabled"
    }
}
