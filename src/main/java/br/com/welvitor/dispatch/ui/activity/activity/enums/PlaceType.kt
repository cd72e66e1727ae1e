/*
 * Enumerates place categories whose toString returns the display label given to each constant.
 */
package br.com.welvitor.dispatch.ui.activity.activity.enums

enum class PlaceType(val place: String) {
  MECHANIC("OFICINA MEC\u00c2NICA"),
  GAS_STATION("POSTO DE COMBUST\u00cdVEL");

  override fun toString(): String {
    return place
  }
}
