package br.com.welvitor.dispatch.ui.activity.creategarrison

/**
 * Pairs a validity flag with an optional string resource id explaining the failure.
 */
class GarrisonValidation(val valid: Boolean, val message: Int? = null)
