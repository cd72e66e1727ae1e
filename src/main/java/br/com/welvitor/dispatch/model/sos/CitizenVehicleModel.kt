/*
 * Pairs a required vehicle plate with an optional description.
 */
package br.com.welvitor.dispatch.model.sos

class CitizenVehicleModel(
    val plate: String,
    val description: String?
)
