package br.com.welvitor.dispatch.model

/**
 * Data Transfer Object to check mileage validation.
 *
 * Tells if the supposed mileage is invalid and the current mileage value.
 */
data class MileageCheckDto(
        val invalid: Boolean,
        val currentMileage: Long?
)
