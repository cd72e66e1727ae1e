/*
 * Subclassing TypeToken keeps the generic type List<EncounterVehicle> available to Gson at
 * runtime.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.encounter.EncounterVehicle

import com.google.gson.reflect.TypeToken

private class VehiclesTypeToken : TypeToken<List<EncounterVehicle>>()
