/*
 * Carries state between the media source sheet and its host: the host posts which sources are
 * allowed, and the sheet posts the chosen source through selectSource for the host to observe.
 */
package br.com.welvitor.dispatch.ui.view.bottomsheet.mediasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.welvitor.lib.util.SingleLiveEvent

class MediaSourceViewModel : ViewModel() {

    private val _event: SingleLiveEvent<MediaSourceEvent> = SingleLiveEvent()
    val event: LiveData<MediaSourceEvent>
        get() = _event

    private val _allowedSources: MutableLiveData<AllowedMediaSources> = MutableLiveData()
    val allowedSources: LiveData<AllowedMediaSources>
        get() = _allowedSources

    fun setAllowedMediaSources(allowedMediaSources: AllowedMediaSources) {
        // postValue can be called from any thread; observers receive the value later on the main
        // thread.
        _allowedSources.postValue(allowedMediaSources)
    }

    fun selectSource(selectedSource: MediaSourceEvent) {
        _event.postValue(selectedSource)
    }
}
