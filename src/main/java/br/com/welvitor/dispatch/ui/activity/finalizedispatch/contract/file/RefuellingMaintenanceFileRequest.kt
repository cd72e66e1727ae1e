/*
 * Row index to echo back plus the MIME types the picker offers.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.contract.file

class RefuellingMaintenanceFileRequest(val index: Int, val mimeTypes: Array<String>)
