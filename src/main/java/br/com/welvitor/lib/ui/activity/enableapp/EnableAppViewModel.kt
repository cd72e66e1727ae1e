package br.com.welvitor.lib.ui.activity.enableapp

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends the enable request of [EnableAppActivity].
 */
class EnableAppViewModel : ViewModel() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT, TimeUnit.SECONDS)
        .build()

    private val _result = SingleLiveEvent<DataState<String>>()

    /**
     * Success holds the base URL of the enabled device; Error an [EnableRejectedException] when
     * the server refused, or the IOException when it could not be reached.
     */
    val result: LiveData<DataState<String>> get() = _result

    /**
     * POSTs (form) firebaseToken, deviceId, qrCodeHash and application to
     * `<baseUrl>mobile-devices/device/enable`. The server answers 200 when the device is enabled
     * and an error with its message as the body otherwise.
     */
    fun enable(baseUrl: String, qrCodeHash: String, firebaseToken: String, deviceId: String, application: String) {
        _result.value = DataState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val body = FormBody.Builder()
                .add("firebaseToken", firebaseToken)
                .add("deviceId", deviceId)
                .add("qrCodeHash", qrCodeHash)
                .add("application", application)
                .build()
            val request = Request.Builder().url(baseUrl + ENABLE_PATH).post(body).build()
            val state = try {
                client.newCall(request).execute().use { response ->
                    val message = response.body?.string().orEmpty()
                    if (response.code == 200) {
                        Logger.i(TAG, "Device enabled on $baseUrl")
                        DataState.Success(baseUrl)
                    } else {
                        Logger.e(TAG, "Enable refused. HTTP ${response.code}: $message")
                        DataState.Error(EnableRejectedException(message))
                    }
                }
            } catch (e: IOException) {
                Logger.e(TAG, "Enable request failed", e)
                DataState.Error(e)
            }
            _result.postValue(state)
        }
    }

    /**
     * The server refused the enable code; serverMessage is the body it answered with.
     */
    class EnableRejectedException(val serverMessage: String) : Exception(serverMessage)

    companion object {
        private const val TAG = "EnableAppViewModel"
        private const val TIMEOUT = 20L
        private const val ENABLE_PATH = "mobile-devices/device/enable"
    }
}
