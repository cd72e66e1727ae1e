/*
 * Fetches one occurrence over the network as a cold flow of DataState values. Each collection
 * emits Loading first, then exactly one Success or Error, and the permission flag picks which
 * service call is made.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.repository

import br.com.welvitor.dispatch.retrofit.exception.UnsuccessfulResponseException
import br.com.welvitor.dispatch.retrofit.service.BogcmService
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This repository doesn't use RoomDatabase
 */
class BogcmRepository(
    private val bogcmService: BogcmService
) {

    fun getOccurrence(id: String, hasPermission: Boolean): Flow<DataState<BogcmLoadDto>> = flow {
        emit(DataState.Loading)
        val result: DataState<BogcmLoadDto> = try {
            val response = if (hasPermission) bogcmService.get(id) else bogcmService.getWithoutPermission(id)
            if (response.isSuccessful) {
                // The body is asserted non-null, so a null body throws here and is emitted as an
                // Error.
                DataState.Success(response.body()!!)
            } else {
                // Thrown so that the catch below logs it and turns it into an Error.
                throw UnsuccessfulResponseException(response)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to get BOGCM without permission: $hasPermission Id: $id", e)
            DataState.Error(e)
        }
        emit(result)
    }

    companion object {
        private const val TAG = "BogcmRepository"
    }

}
