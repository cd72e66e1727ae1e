/*
 * Fuel kinds with display labels; toString returns the label, so GNV renders as "GNV (m3)".
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.enums

enum class FuelType(val type: String) {
    DIESEL("Diesel (litros)"),
    ELECTRIC("Elétrico (kWh)"),
    ETHANOL("Etanol (litros)"),
    GASOLINE("Gasolina (litros)"),
    GNV("GNV (m3)"),
    ARLA32("Arla 32 (litros)");

    override fun toString(): String {
        return type
    }
}
