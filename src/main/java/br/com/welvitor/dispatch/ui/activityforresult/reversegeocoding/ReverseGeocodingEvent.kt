/*
 * Lists the outcomes of a reverse geocoding lookup: three failure kinds that carry no data, and a
 * success that carries the result to return.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

sealed class ReverseGeocodingEvent {

    object Failed: ReverseGeocodingEvent()

    object NotFound: ReverseGeocodingEvent()

    object DistanceLimitExceeded: ReverseGeocodingEvent()

    class ReturnWithSuccess(val result: ReverseGeocodingResult) : ReverseGeocodingEvent()
}
