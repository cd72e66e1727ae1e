/*
 * Exposes the current dispatch, its attendance and garrison support data from AppState to a
 * details screen. It also turns attachment loading and navigation requests into one-shot events.
 * Dispatch data is read from AppState at construction and again on loadDispatchData. Attachment
 * downloads run on the IO dispatcher, and each DataState the repository emits becomes one event.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.AttendanceModel
import br.com.welvitor.dispatch.model.DispatchModel
import br.com.welvitor.dispatch.model.attachment.DispatchAttachment
import br.com.welvitor.dispatch.model.garrison.enums.SimplifiedGarrisonModel
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DispatchDetailsViewModel : ViewModel() {

    private val repository = DispatchAttachmentRepository()

    private val _event = SingleLiveEvent<DispatchDetailsEvent>()
    val event: LiveData<DispatchDetailsEvent> get() = _event

    private val _supportedGarrison = MutableLiveData<SimplifiedGarrisonModel>()
    val supportedGarrison: LiveData<SimplifiedGarrisonModel> get() = _supportedGarrison
    private val _garrisonSupporters = MutableLiveData<List<SimplifiedGarrisonModel>>()
    val garrisonSupporters: LiveData<List<SimplifiedGarrisonModel>> get() = _garrisonSupporters

    /**
     * Seeded from AppState during construction, so observers get a value at once; loadDispatchData
     * refreshes it.
     */
    private val _dispatch = MutableLiveData(AppState.getDispatch())
    val dispatch: LiveData<DispatchModel> get() = _dispatch
    private val _attendance = MutableLiveData(AppState.getDispatch().attendance)
    val attendance: LiveData<AttendanceModel> get() = _attendance

    /**
     * Garrison data is posted only when AppState holds it, so these LiveData stay without a value
     * otherwise.
     */
    init {
        if (AppState.getSupportedGarrison() != null) {
            _supportedGarrison.postValue(AppState.getSupportedGarrison())
        }
        // The list is posted only if it is non-empty, and null entries are dropped before posting.
        if (AppState.getGarrisonSupporters()?.simplifiedGarrison?.isNotEmpty() == true) {
            _garrisonSupporters.postValue(AppState.getGarrisonSupporters()?.simplifiedGarrison?.filterNotNull())
        }
    }

    /**
     * Both values are read from AppState again, so the screen picks up changes made there since
     * construction.
     */
    fun loadDispatchData() {
        _dispatch.postValue(AppState.getDispatch())
        _attendance.postValue(AppState.getDispatch().attendance)
    }

    fun loadAttachment(attachment: DispatchAttachment) {
        // launchIn(this) collects the repository flow as a child of this IO coroutine, so
        // collection ends when viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .loadAttachment(attachment)
                .onEach { onAttachmentState(attachment, it) }
                .launchIn(this)
        }
    }

    /**
     * Loading becomes LoadingAttachment, Error carries its exception, and Success pairs the
     * requested attachment with the loaded File.
     */
    private fun onAttachmentState(attachment: DispatchAttachment, dataState: DataState<File>) {
        when (dataState) {
            is DataState.Loading -> _event.postValue(DispatchDetailsEvent.LoadingAttachment)
            is DataState.Error -> _event.postValue(
                DispatchDetailsEvent.AttachmentFailure(dataState.exception)
            )
            is DataState.Success -> _event.postValue(
                DispatchDetailsEvent.AttachmentLoaded(attachment, dataState.data)
            )
        }
    }

    fun openAddDispatchAttachmentsFragment() {
        // Nothing is posted if the dispatch or its id is null.
        dispatch.value?.id?.let { dispatchId ->
            val action = DispatchDetailsEvent
                .ToAddDispatchAttachmentsFragment(dispatchId)
            _event.postValue(action)
        }
    }

}
