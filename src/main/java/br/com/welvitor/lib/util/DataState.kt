package br.com.welvitor.lib.util

/**
 * State of a loading operation, as emitted by the repositories' flows.
 */
sealed class DataState<out T> {

    object Loading : DataState<Nothing>()

    data class Success<out T>(val data: T) : DataState<T>()

    data class Error(val exception: Exception) : DataState<Nothing>()
}
