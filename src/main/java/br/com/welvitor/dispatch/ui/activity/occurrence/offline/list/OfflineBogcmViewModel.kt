/*
 * Backs a screen that lists locally stored occurrences and creates new ones from a short code. At
 * construction it reads the cached configuration on an IO coroutine and publishes its boName.
 * loadList fills the list from OccurrenceBackup, and selectIndex reads that posted list.
 * createBogcmWithCode posts a validation result; for a valid code it hides the sheet, then opens
 * the occurrence already stored under that code or first backs up a new one. State travels through
 * LiveData and one-time actions through the event stream.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.welvitor.dispatch.appdata.AppCacheBackup
import br.com.welvitor.dispatch.model.ConfigurationModel
import br.com.welvitor.dispatch.model.occurrence.OccurrenceModel
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceBackup
import br.com.welvitor.dispatch.ui.activity.occurrence.list.BogcmLocalListItem
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.code.BogcmCodeValidation
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.code.BogcmCodeValidator
import br.com.welvitor.lib.util.SingleLiveEvent

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OfflineBogcmViewModel: ViewModel() {

    companion object {
        /**
         * Minimum code length: shorter codes are reported as TooShort, and only codes this long or
         * longer reach the validator.
         */
        const val CODE_LENGTH = 4
    }

    private val _list = MutableLiveData<List<BogcmLocalListItem>>()
    /**
     * Carries one-time actions (open, show or hide the sheet), separate from the state fields.
     */
    private val _event = SingleLiveEvent<OfflineBogcmEvent>()
    private val _bogcmName = MutableLiveData<String>()
    private val _codeValidation = MutableLiveData<BogcmCodeValidation>()

    val list: LiveData<List<BogcmLocalListItem>>
        get() = _list

    val event: LiveData<OfflineBogcmEvent>
        get() = _event

    val bogcmName: LiveData<String>
        get() = _bogcmName

    val codeValidation: LiveData<BogcmCodeValidation>
        get() = _codeValidation

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a cache backup the name is never posted.
            val cacheData = AppCacheBackup.backup
                ?: return@launch

            val configModel = Gson().fromJson(
                cacheData["configuration"],
                ConfigurationModel::class.java
            )

            _bogcmName.postValue(configModel.boName)
        }
    }

    fun loadList() {
        viewModelScope.launch(Dispatchers.IO) {
            val occurrenceList: List<BogcmLocalListItem> = OccurrenceBackup.getOccurrenceList()

            _list.postValue(occurrenceList)
        }
    }

    fun selectIndex(index: Int) {
        // Returns silently when no list has been delivered yet.
        val item = _list.value
            ?.get(index)
            ?: return

        _event.postValue(
            OfflineBogcmEvent.OpenBogcm(item.path)
        )
    }

    fun showCodeBottomSheet() {
        _event.postValue(
            OfflineBogcmEvent.ShowCodeBottomSheet
        )
    }

    fun createBogcmWithCode(code: String) {
        when {
            // Blank is checked as well as length, so "    " (four spaces) is TooShort and so is
            // "12".
            code.isBlank() || code.length < CODE_LENGTH -> {
                _codeValidation.postValue(
                    BogcmCodeValidation.TooShort
                )
            }
            !BogcmCodeValidator.verify(code) -> {
                _codeValidation.postValue(
                    BogcmCodeValidation.Invalid
                )
            }
            else -> {
                _codeValidation.postValue(
                    BogcmCodeValidation.Valid
                )
                // Valid and the hide action are posted before createBogcm starts its IO work.
                _event.postValue(
                    OfflineBogcmEvent.HideCodeBottomSheet
                )
                createBogcm(code)
            }
        }
    }

    private fun createBogcm(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A code that is already stored reopens its existing backup instead of creating a
            // second one.
            val existingBogcmWrapper = OccurrenceBackup.getByCode(code)
            if (existingBogcmWrapper != null) {
                _event.postValue(
                    OfflineBogcmEvent.OpenBogcm(existingBogcmWrapper.filePath)
                )
                return@launch
            }

            // A new occurrence starts with an empty model and NUMBER_GENERATED status, and it is
            // backed up before its path is posted.
            val bogcmWrapper = OccurrenceWrapper(code).apply {
                data = OccurrenceModel()
                status = OccurrenceStatus.NUMBER_GENERATED
            }

            OccurrenceBackup.backup(bogcmWrapper)

            _event.postValue(
                OfflineBogcmEvent.OpenBogcm(bogcmWrapper.filePath)
            )
        }
    }
}
