/*
 * Carries the row index to echo back and the permission to request.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.camerapermission

class RefuellingMaintenanceCameraPermissionRequest(val index: Int, val permission: String)
