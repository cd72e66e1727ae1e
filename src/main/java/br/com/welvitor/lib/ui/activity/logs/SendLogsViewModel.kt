package br.com.welvitor.lib.ui.activity.logs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * State of the log sending of a [SendLogsActivity].
 */
class SendLogsViewModel : ViewModel() {

    /**
     * The token given to [setPreferencesKeysOnCrashlytics]; it goes with the logs.
     */
    var firebaseToken: String? = null
        private set

    private val _status = MutableLiveData<SendLogsStatus>()
    val status: LiveData<SendLogsStatus> get() = _status

    /**
     * Puts the main preferences (base URL, phone...) and the Firebase token as custom keys on
     * Crashlytics, so crash reports tell which device and server they come from.
     */
    fun setPreferencesKeysOnCrashlytics(crashlytics: FirebaseCrashlytics, token: String, context: Context) {
        firebaseToken = token
        EnableAppActivity.getMainSharedPreferences(context).all.forEach { (key, value) ->
            crashlytics.setCustomKey(key, value.toString())
        }
        crashlytics.setCustomKey(FIREBASE_TOKEN_KEY, token)
    }

    fun sendLogs(context: Context, appName: String, message: String, logInfo: Logger.LogInfo) {
        SendLogs().sendLogs(context.applicationContext, appName, message, logInfo)
            .onEach { _status.value = it }
            .launchIn(viewModelScope)
    }

    companion object {
        private const val FIREBASE_TOKEN_KEY = "firebase_token"
    }
}
