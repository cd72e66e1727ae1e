/*
 * The screen states for a lookup: nothing shown, request in flight, or a finished result.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

sealed class ReverseGeocodingState {
    object Idle : ReverseGeocodingState()
    object Loading : ReverseGeocodingState()
    class Loaded(val result: ReverseGeocodingResult) : ReverseGeocodingState()
}
