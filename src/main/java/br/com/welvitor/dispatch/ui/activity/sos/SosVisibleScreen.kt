/*
 * Which view is shown: map, citizen or address, where the address view carries backToCitizen.
 */
package br.com.welvitor.dispatch.ui.activity.sos

sealed class SosVisibleScreen {
    object Map: SosVisibleScreen()
    class Address(val backToCitizen: Boolean): SosVisibleScreen()
    object Citizen: SosVisibleScreen()
}
