/*
 * Sealed event type with two cases, each carrying a list of PlaceModel values.
 */
package br.com.welvitor.dispatch.ui.activity.activity

import br.com.welvitor.dispatch.model.PlaceModel

sealed class NearPlaceEvent {
    class FilterPlaces(val places: List<PlaceModel>) : NearPlaceEvent()
    class RemoveFilter(val places: List<PlaceModel>) : NearPlaceEvent()
}
