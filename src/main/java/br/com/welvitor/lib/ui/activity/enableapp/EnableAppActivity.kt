/*
 * Checks a typed enable code, fetches the Firebase token, and passes code, token and device id to
 * EnableAppViewModel. Its result LiveData then drives either success (save the base URL, open the
 * next activity, finish) or a failure dialog. The loading dialog field keeps a second request from
 * starting while one is in flight. The companion holds the main preferences access and the base
 * URL normalisation; ConnectionViewModel and SendLogs read the same preference.
 */
package br.com.welvitor.lib.ui.activity.enableapp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import br.com.welvitor.lib.R
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.input.getTextOrEmpty
import br.com.welvitor.lib.util.input.setOnEnterKeyListener
import br.com.welvitor.lib.utils.DialogUtils
import com.google.firebase.messaging.FirebaseMessaging
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Enables the device for the organisation: the user types (or pastes) the enable code that the
 * organisation's QR code carries, `<baseUrl>|<qrCodeHash>`. The code is sent to the server with
 * the device's Firebase token and id; once the server accepts it, the base URL is saved (pref
 * `baseUrl` of [getMainSharedPreferences]) and [EnableAppInfo.nextActivity] opens.
 */
abstract class EnableAppActivity : AppCompatActivity() {

    private val viewModel: EnableAppViewModel by viewModels()

    private var loadingDialog: LoadingDialog? = null

    private lateinit var codeInput: EditText

    abstract fun getEnableAppInfo(): EnableAppInfo

    abstract fun getAppName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_activity_enable_app)

        val info = getEnableAppInfo()
        ActivityCompat.requireViewById<TextView>(this, R.id.lib_enable_app_title).text = getString(R.string.lib_enable_app_title, getAppName())
        ActivityCompat.requireViewById<TextView>(this, R.id.lib_enable_app_version).text =
            getString(R.string.lib_enable_app_version, info.packageName, info.versionCode)

        codeInput = ActivityCompat.requireViewById(this, R.id.lib_enable_app_code)
        codeInput.setOnEnterKeyListener { enable() }
        ActivityCompat.requireViewById<Button>(this, R.id.lib_enable_app_button).setOnClickListener { enable() }

        // Loading is ignored because enable() has already opened the loading dialog before the
        // request is sent.
        viewModel.result.observe(this) { state ->
            when (state) {
                is DataState.Loading -> Unit
                is DataState.Success -> onEnabled(state.data)
                is DataState.Error -> onEnableFailed(state.exception)
            }
        }
    }

    private fun enable() {
        // The code is parsed before the busy check, so an invalid code shows its dialog even while
        // a request is running.
        val code = parseEnableCode(codeInput.getTextOrEmpty())
        if (code == null) {
            DialogUtils.showDialog(this, getString(R.string.lib_enable_app_failed), getString(R.string.lib_enable_app_invalid_code))
            return
        }
        // A dialog that exists and is not finished means an earlier enable is still running. A
        // null dialog (the first tap) or a finished one lets a new request start.
        if (loadingDialog?.isFinished() == false) return

        val (baseUrl, qrCodeHash) = code
        loadingDialog = LoadingDialog(this, 1, R.string.lib_enable_app_enabling)
        // The token arrives asynchronously, so the view model is called from the success listener.
        // On failure no result will ever reach the observer, so the loading dialog has to be
        // closed here.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                viewModel.enable(baseUrl, qrCodeHash, token, readDeviceId(), getEnableAppInfo().appName)
            }
            .addOnFailureListener { e ->
                Logger.e(TAG, "Failed to get the Firebase token", e)
                loadingDialog?.dismiss()
                DialogUtils.showDialog(this, getString(R.string.lib_enable_app_failed), getString(R.string.lib_enable_app_no_token))
            }
    }

    private fun onEnabled(baseUrl: String) {
        loadingDialog?.dismiss()
        // The saved value is the URL normalised by parseEnableCode, which ends in "/".
        // ConnectionViewModel and SendLogs append their paths to it.
        getMainSharedPreferences(this).edit().putString(BASE_URL, baseUrl).apply()
        startActivity(Intent(this, getEnableAppInfo().nextActivity))
        finish()
    }

    private fun onEnableFailed(exception: Exception) {
        loadingDialog?.dismiss()
        // A rejection with a non-blank body shows the server's own text. A blank rejection shows
        // the generic rejected text. Any other exception, such as an IOException, is shown as no
        // connection.
        val message = if (exception is EnableAppViewModel.EnableRejectedException && exception.serverMessage.isNotBlank()) {
            exception.serverMessage
        } else if (exception is EnableAppViewModel.EnableRejectedException) {
            getString(R.string.lib_enable_app_rejected)
        } else {
            getString(R.string.lib_enable_app_no_connection)
        }
        DialogUtils.showDialog(this, getString(R.string.lib_enable_app_failed), message)
    }

    /**
     * A missing ANDROID_ID is sent as an empty string rather than null.
     */
    @SuppressLint("HardwareIds")
    private fun readDeviceId(): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    companion object {
        private const val TAG = "EnableAppActivity"
        private const val MAIN_SHARED_PREFERENCES = "main"

        /**
         * The key of the saved base URL in the main preferences.
         */
        const val BASE_URL = "baseUrl"

        private const val CODE_SEPARATOR = '|'

        /**
         * The app's main preferences (base URL, phone, Firebase token...).
         */
        fun getMainSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(MAIN_SHARED_PREFERENCES, Context.MODE_PRIVATE)

        /**
         * The base URL with a trailing "/" (saved back to the main preferences when it had to be
         * added), or null when it is not an http(s) URL.
         */
        fun verifyBaseUrlIntegrity(context: Context, baseUrl: String): String? {
            val normalized = normalizeBaseUrl(baseUrl) ?: return null
            if (normalized != baseUrl) {
                getMainSharedPreferences(context).edit().putString(BASE_URL, normalized).apply()
            }
            return normalized
        }

        private fun normalizeBaseUrl(baseUrl: String): String? {
            val trimmed = baseUrl.trim()
            // toHttpUrlOrNull accepts only http and https URLs, so any other scheme or malformed
            // text gives null.
            if (trimmed.toHttpUrlOrNull() == null) return null
            return if (trimmed.endsWith("/")) trimmed else "$trimmed/"
        }

        /**
         * Splits an enable code `<baseUrl>|<qrCodeHash>`; null when it has no valid base URL or
         * no hash.
         */
        private fun parseEnableCode(code: String): Pair<String, String>? {
            val separator = code.lastIndexOf(CODE_SEPARATOR)
            if (separator < 0) return null
            val baseUrl = normalizeBaseUrl(code.substring(0, separator)) ?: return null
            val qrCodeHash = code.substring(separator + 1).trim()
            // A code that ends in "|", with or without trailing spaces, has an empty hash and is
            // rejected.
            if (qrCodeHash.isEmpty()) return null
            return baseUrl to qrCodeHash
        }
    }
}
