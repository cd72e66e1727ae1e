/*
 * Holds one garrison being built in the UI as a mutable GarrisonDto and edits its compositions by
 * list index. Deleted compositions leave a null slot rather than being removed, so the indices of
 * the other compositions stay valid for later calls. The isValid method checks the draft against
 * reference compositions, and getFinalDto then builds the DTO to send, without the null slots.
 */
package br.com.welvitor.dispatch.ui.activity.creategarrison

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.dto.CompositionDto
import br.com.welvitor.dispatch.dto.GarrisonCompositionDto
import br.com.welvitor.dispatch.dto.GarrisonDto
import br.com.welvitor.dispatch.dto.GarrisonPositionDto
import br.com.welvitor.dispatch.dto.PositionDto

class GarrisonHolder {
  val dto = GarrisonDto()

  /**
   * Compares against a freshly built default GarrisonDto using GarrisonDto's equality, so this is
   * true once any field differs from that default.
   */
  val isNotEmpty: Boolean
    get() = GarrisonDto() != dto

  fun setUserIdInComposition(compositionIndex: Int, positionIndex: Int, userId: Long?) {
    val composition = dto.compositions[compositionIndex]
    // A null composition slot is skipped silently, but an index outside either list still throws.
    composition?.positions?.get(positionIndex)?.let {
      it.userId = userId
    }
  }

  fun deleteComposition(compositionIndex: Int) {
    // The slot is set to null rather than removed so that indices held for later compositions
    // still point to the same entries.
    dto.compositions[compositionIndex] = null
  }

  fun addPositionToComposition(compositionIndex: Int, position: PositionDto) {
    val composition = dto.compositions[compositionIndex]
    composition?.positions?.add(
      GarrisonPositionDto(
        id = position.id,
        name = position.name
      )
    )
  }

  fun clearCompositionPositions(compositionIndex: Int) {
    val composition = dto.compositions[compositionIndex]
    composition?.positions?.clear()
  }

  fun setCompositionInitialKm(compositionIndex: Int, initialKm: Int?) {
    val composition = dto.compositions[compositionIndex]
    composition?.initialKm = initialKm
  }

  /**
   * Returns the first failure found, in this order: missing leader, a composition without an id,
   * an empty mandatory position, a missing initial km where the reference has kmControl, and
   * finally the logged user being absent. Only compositions whose id matches a reference are
   * checked beyond the id test.
   */
  fun isValid(
    compositionReferences: List<CompositionDto>
  ): GarrisonValidation {
    if (dto.leaderId == null) return GarrisonValidation(false, R.string.create_garrison_leader_cannot_be_empty)

    var userIsInGarrison = false

    dto.compositions.forEach { composition ->
      if (composition != null) {
        if (composition.id == null) return GarrisonValidation(false, R.string.create_garrison_empty_composition)
        for (compositionReference in compositionReferences) {
          if (compositionReference.id == composition.id) {
            composition.positions.forEach {
              for (position in compositionReference.positions) {
                if (position.id == it.id && position.mandatory && it.userId == null) {
                  return GarrisonValidation(false, R.string.create_garrison_empty_mandatory_position)
                }
              }
              // Presence is counted only in compositions that match a reference, so a user placed
              // elsewhere still fails the final check.
              if (it.userId != null && it.userId == AppState.getLoggedUser().id) userIsInGarrison = true
            }
            // For example, a reference with kmControl true and a composition with initialKm null
            // fails here, but only after all its positions have passed the mandatory check.
            if (compositionReference.kmControl && composition.initialKm == null) {
              return GarrisonValidation(false, R.string.create_garrison_all_mileages_must_be_filled)
            }
          }
        }
      }
    }

    if (!userIsInGarrison) return GarrisonValidation(false, R.string.create_garrison_user_must_be_in_garrison)

    return GarrisonValidation(true)
  }

  /**
   * The id is always null, and the null slots left by deleteComposition are dropped.
   */
  fun getFinalDto(): GarrisonDto {
    return GarrisonDto(
      id = null,
      leaderId = dto.leaderId,
      team = dto.team,
      intendedFunction = dto.intendedFunction,
      place = dto.place,
      sectors = dto.sectors,
      initialObservation = dto.initialObservation,
      finalize = dto.finalize,
      compositions = dto.compositions.filterNotNull().toMutableList()
    )
  }
}
