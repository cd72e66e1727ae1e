/*
 * Wraps SosService calls in cold flows that first emit Loading and then Success or Error. getSos
 * fetches one event. subscribeToSosUpdates opens the subscription call and reads its body as a
 * server-sent event stream. It emits each location event until the stream ends or collection is
 * cancelled.
 */
package br.com.welvitor.dispatch.ui.activity.sos

import android.util.Log

import br.com.welvitor.dispatch.model.sos.SosEventLocationModel
import br.com.welvitor.dispatch.model.sos.SosEventModel
import br.com.welvitor.dispatch.retrofit.service.SosService
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState

import com.google.gson.Gson

import java.io.BufferedReader

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

class SosRepository(
    private val service: SosService,
){


    companion object {
        private const val TAG = "SosRepository"
    }

    fun getSos(id: Long): Flow<DataState<SosEventModel>> = flow {
        emit(DataState.Loading)

        // Service failures are logged and turned into an Error emission instead of propagating to
        // the collector.
        return@flow try {
            val sosModel = service.getSos(id)
            emit(DataState.Success(sosModel))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to get SOS", e)
            emit(DataState.Error(e))
        }
    }

    fun subscribeToSosUpdates(id: Long): Flow<DataState<SosEventLocationModel>> = flow {
        emit(DataState.Loading)

        try {
            // execute() runs the call synchronously, so the collecting coroutine's thread stays
            // blocked for as long as the stream is open.
            service.subscribeToSosUpdates(id).execute().let { response ->
                if (response.isSuccessful) {
                    // A successful response with no body is treated as a failure and reaches the
                    // Error branch below.
                    val reader = response.body()?.byteStream()?.bufferedReader() ?: throw Exception()

                    reader.use { buffer ->
                        readSse(buffer)
                    }
                    Logger.d(TAG, "SOS updates subscription finished")
                } else {
                    throw RuntimeException("Response code was: ${response.code()}")
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that stopping collection ends the flow instead of
            // emitting Error.
            if (e is CancellationException) throw e
            Logger.e(TAG, "Failed to subscribe to SOS updates", e)
            emit(DataState.Error(e))
        }
    }

    private suspend fun FlowCollector<DataState<SosEventLocationModel>>.readSse(input: BufferedReader) {
        var line: String? = ""

        var event = ""
        var data = ""
        val gson = Gson()

        // Cancellation is only checked between lines. readLine blocks until the server sends a
        // line, and returns null once the stream closes.
        while (currentCoroutineContext().isActive) {
            line = input.readLine()
            if (line == null) break

            // Each field line overwrites the previous value, so only the last event and data lines
            // before a blank line count. substring cuts just the prefix, so a space after the
            // colon stays in the value.
            if (line.startsWith("event:"))
                event = line.substring(6)
            if (line.startsWith("data:"))
                data = line.substring(5)

            // A blank line terminates the current SSE event
            if (line.isEmpty()) {

                Log.d(TAG, "SSE event: $event")

                // Events of any other type are skipped, but their fields are still cleared below.
                if ("event.location" == event) {
                    val eventLocation = gson.fromJson<SosEventLocationModel>(data, SosEventLocationModel::class.java)

                    emit(DataState.Success(eventLocation))
                }

                event = ""
                data = ""
            }
        }
    }

}
