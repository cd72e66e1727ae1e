/*
 * Pairs an optional contact phone with an optional description.
 */
package br.com.welvitor.dispatch.model.sos

class CitizenContactModel(
    val phone: String?,
    val description: String?
)
