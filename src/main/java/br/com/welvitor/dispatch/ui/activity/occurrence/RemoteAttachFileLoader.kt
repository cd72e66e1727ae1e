/*
 * Fetches an attachment through the attach repository and mirrors each state the flow emits into
 * the given LiveData.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import androidx.lifecycle.MutableLiveData

import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.lib.util.DataState

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class RemoteAttachFileLoader(
    private val attachFileLiveData: MutableLiveData<DataState<File>>,
    private val viewModel: BogcmViewModel,
    private val attach: Attach,
    private val syncId: Long?
) {
    /**
     * Posts Loading first, then collects the flow in the caller's scope via launchIn. The call
     * returns at once, and collection stops when that scope is cancelled.
     */
    suspend fun load(scope: CoroutineScope) {
        attachFileLiveData.postValue(DataState.Loading)
        viewModel.attachRepository.getAttach(attach, syncId)
            .onEach {
                attachFileLiveData.postValue(it)
            }
            .launchIn(scope)
    }
}
