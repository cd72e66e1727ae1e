/*
 * Three load states of an SOS event: in progress, failed, or loaded.
 */
package br.com.welvitor.dispatch.ui.activity.sos

sealed class SosState {

    object Loading: SosState()

    object FailedToLoadEvent: SosState()

    object Loaded: SosState()
}
