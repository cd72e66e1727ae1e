/*
 * Builds, once at construction, one unanswered InspectionDto per allowed garrison vehicle that has
 * an inspection id. GarrisonUtils supplies the allowed composition indexes. Every item whose id
 * matches that inspection id contributes its entries, each wrapped in a fresh
 * InspectionItemAnswer.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

import br.com.welvitor.dispatch.model.garrison.GarrisonModel
import br.com.welvitor.dispatch.model.inspection.InspectionDto
import br.com.welvitor.dispatch.model.inspection.InspectionItem
import br.com.welvitor.dispatch.model.inspection.InspectionItemAnswer
import br.com.welvitor.dispatch.ui.utils.GarrisonUtils

class InspectionItemAnswerWrapper(
    items: List<InspectionItem>,
    val garrison: GarrisonModel,
    userId: Long
) {

    val inspections: List<InspectionDto>

    init {

        val result = mutableListOf<InspectionDto>()

        val vehiclesAllowedForInspection = GarrisonUtils.getVehiclesAllowedForInspection(garrison)

        // Filtering by index keeps composition order; for example, allowed indexes {0, 2} over
        // three entries keep the first and third.
        val availablesVehicles = garrison.composition.filterIndexed { index, _ ->
            vehiclesAllowedForInspection.contains(index)
        }

        availablesVehicles.forEach { composition ->

            val inspectionId: Long? = composition.vehicle?.inspectionId

            // A missing vehicle or inspection id yields no DTO, so inspections can be shorter than
            // the allowed list, or empty.
            if (inspectionId != null) {

                val inspectionsItens = mutableListOf<InspectionItemAnswer>()

                items.forEach { inspectionModel ->
                    if (inspectionId == inspectionModel.id) {
                        inspectionModel.items.forEach { inspectionItem ->
                            inspectionsItens.add(InspectionItemAnswer(inspectionItem))
                        }
                    }
                }

                result.add(
                    InspectionDto(
                        garrisonId = garrison.id,
                        vehicleId = composition.vehicleId,
                        userId = userId,
                        data = inspectionsItens
                    )
                )

            }
        }

        inspections = result
    }
}
