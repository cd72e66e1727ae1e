/*
 * Two sex values for an individual, parcelled by constant name.
 */
package br.com.welvitor.dispatch.model.encounter

enum class EncounterSex {
    FEMALE,
    MALE
}
