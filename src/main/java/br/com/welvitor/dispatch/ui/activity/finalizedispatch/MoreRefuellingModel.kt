/*
 * One extra fuel entry: fuel type, amount paid and quantity, all nullable.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch

class MoreRefuellingModel(
    var fuelType: String? = null,
    var valuePay: Double? = null,
    var fuelQuant: Double? = null
)
