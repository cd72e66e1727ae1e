/*
 * Subclassing TypeToken keeps the generic type List<EncounterIndividual> available to Gson at
 * runtime.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import br.com.welvitor.dispatch.model.encounter.EncounterIndividual

import com.google.gson.reflect.TypeToken

private class IndividualsTypeToken : TypeToken<List<EncounterIndividual>>()
