/*
 * Outcomes of loading a garrison location: loading, error, no location available, or success with
 * a GarrisonLocationDto.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.location

import br.com.welvitor.dispatch.model.garrison.GarrisonLocationDto

sealed class LocationEvent {
    object Loading : LocationEvent()
    object Error : LocationEvent()
    object NoGarrisonLocationAvailable : LocationEvent()
    data class Success(val location: GarrisonLocationDto) : LocationEvent()
}
