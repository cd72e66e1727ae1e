/*
 * Runs the sign-in screen: it reads the saved base URL, selects the host and Firebase token for a
 * connection test, and passes the test result to SignInViewModel. onCreate must find a stored base
 * URL first; without one it hands off to the enable screen and stops. The Firebase token arrives
 * asynchronously and is then shared with the connection and send-logs view models. The overridden
 * hooks feed the inherited SendLogsActivity connection-test flow, and onTestFinished reports the
 * outcome back to the view model.
 */
package br.com.welvitor.dispatch.ui.activity.signin

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.ActivitySigninBinding
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.enableapp.DispatchEnableActivity
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.network.test.AppInfo
import br.com.welvitor.lib.network.test.HostStatus
import br.com.welvitor.lib.network.test.HostTestConfiguration
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.ui.activity.logs.SendLogsActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

class SignInActivity : SendLogsActivity() {

    private lateinit var binding: ActivitySigninBinding

    private val viewModel by viewModels<SignInViewModel>()

    private val prefs: SharedPreferences by lazy {  EnableAppActivity.getMainSharedPreferences(this) }

    override fun getAppName() = getString(R.string.app_name)

    override fun getLogInfo(token: String?): Logger.LogInfo {
        return Logger.LogInfo(
            "br.com.welvitor.dispatch", 76, Build.VERSION.SDK_INT,
            Build.VERSION.RELEASE, token
        )
    }

    /**
     * The test covers every known host, scoped by the application's city suffix and tagged with
     * the token and app info.
     */
    override fun getTestConfiguration(firebaseToken: String): HostTestConfiguration {
        return HostTestConfiguration.Builder(SentryConnectionRetrofit.getHosts()).setCitySuffix(
            MWApplication.getBaseUrlSuffix()
        )
            .setFirebaseToken(firebaseToken)
            .setAppName("despacho")
            .setAppInfo(AppInfo(76, "1.1.52", Build.VERSION.SDK_INT)).build()
    }

    override fun onTestFinished(hostStatus: HostStatus) {
        // Only a successful city connection counts as online; any other status makes the view
        // model try the offline cache.
        if (hostStatus is HostStatus.CityConnectionSuccessful) {
            // Can go online
            viewModel.setConnectionAvailable(true)
            // Selecting the host url
            SentryConnectionRetrofit.selectHost(hostStatus.host)
        } else {
            viewModel.setConnectionAvailable(false)
        }
    }

    override fun getConnectionStatusSnackbarParent(): View {
        return binding.root
    }

    /**
     * Back closes the whole task rather than returning to an earlier screen.
     */
    override fun onBackPressed() {
        finishAndRemoveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-action-bar theme must be set before super.onCreate; the final theme is applied
        // later, once the base URL is known to exist.
        setTheme(R.style.Theme_NoActionBar)
        super.onCreate(savedInstanceState)

        // Clears any logged user so that this screen always starts signed out.
        AppState.setLoggedUser(null)

        val savedBaseUrl = prefs.getString("baseUrl", null)
        val baseUrl = if (savedBaseUrl == null) {
            // With no stored URL, onCreate returns before the binding is inflated, so no layout is
            // set here.
            openEnableAppActivity()
            return
        } else {
            EnableAppActivity.verifyBaseUrlIntegrity(this, savedBaseUrl)
        }
        val host = Host.fromBaseUrl(baseUrl!!)

        // Requests are intercepted only for non-production hosts.
        if (!host.isProduction) {
            SentryConnectionRetrofit.setInterceptorHosts(listOf(host))
        }

        MWApplication.setBaseUrl(baseUrl)

        setTheme(R.style.Theme_Sentry_Light)

        binding = ActivitySigninBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val taskCompleteListener = FirebaseMessaging.getInstance().token
        // The token is saved under FIREBASE_TOKEN and then passed on to the connection and
        // send-logs view models.
        taskCompleteListener.addOnSuccessListener { token ->
            prefs.edit().putString(FIREBASE_TOKEN, token).apply()
            connectionViewModel.setFirebaseToken(token)
            sendLogsViewModel.setPreferencesKeysOnCrashlytics(Firebase.crashlytics, token, this)

            val logo = binding.toolbarLayout.findViewById<ImageView>(R.id.logo)
            // The long-press that opens the log sender is attached only after the token arrives;
            // returning false leaves the long click unconsumed.
            logo.setOnLongClickListener {
                showSendLogsFragment()
                return@setOnLongClickListener false
            }
        }

        // Resets the dashboard's stored connection-test result to false on each sign-in.
        DashboardActivity.setConnectionTestLastResult(false)
    }

    fun openEnableAppActivity() {
        startActivity(Intent(this, DispatchEnableActivity::class.java))
        finish()
    }

    companion object {
        const val FIREBASE_TOKEN = "firebase_token"
    }
}
