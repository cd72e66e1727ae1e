/*
 * Pairs the grant outcome with the index taken from the request.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.camerapermission

class RefuellingMaintenanceCameraPermissionResult(val isSuccessful: Boolean, val index: Int)
