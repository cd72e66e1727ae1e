/*
 * Defines the SOS screen's events: address focus and route opening carry their data, while the
 * three singleton objects carry none.
 */
package br.com.welvitor.dispatch.ui.activity.sos

import br.com.welvitor.dispatch.model.sos.SosAddress
import com.google.android.gms.maps.model.LatLng

sealed class SosEvent {
    class FocusOnAddress(val address: SosAddress) : SosEvent()
    class OpenRoute(val destination: LatLng) : SosEvent()

    object FocusOnCitizen : SosEvent()
    object ConfirmExit : SosEvent()
    object ShowSosFinalized : SosEvent()
}
