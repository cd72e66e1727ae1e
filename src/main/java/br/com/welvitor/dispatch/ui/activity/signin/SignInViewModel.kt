/*
 * Holds the connection state for the sign-in screen and decides whether offline use is possible. A
 * failed connection triggers an IO-thread load of the cached backup, which fills the app
 * configuration and publishes its boName. canGoOffline becomes true only when a backup exists and
 * no success has been posted since.
 */
package br.com.welvitor.dispatch.ui.activity.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.appdata.AppCacheBackup
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.appdata.DataLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignInViewModel : ViewModel() {

    private val _connectionAvailable = MutableLiveData<Boolean>()
    val connectionAvailable: LiveData<Boolean>
        get() = _connectionAvailable

    private val _bogcmName = MutableLiveData<String>()
    val bogcmName: LiveData<String>
        get() = _bogcmName

    private val _canGoOffline = MutableLiveData<Boolean>()
    val canGoOffline: LiveData<Boolean>
        get() = _canGoOffline

    fun setConnectionAvailable(connectionAvailable: Boolean) {
        _connectionAvailable.postValue(connectionAvailable)
        if (connectionAvailable) {
            _canGoOffline.postValue(false)
        } else {
            loadCache()
        }
    }

    private fun loadCache() {
        viewModelScope.launch(Dispatchers.IO) {
            // With no backup, nothing is posted, so canGoOffline keeps its previous value.
            val backup = AppCacheBackup.backup ?: return@launch
            DataLoader.loadCacheAndConfigurationFromJson(backup)
            _bogcmName.postValue(AppState.getConfiguration().boName)
            // postValue applies later on the main thread, so this reads the last value that has
            // actually been applied; both null and false allow offline use.
            if(connectionAvailable.value != true) {
                _canGoOffline.postValue(true)
            }
        }
    }
}
