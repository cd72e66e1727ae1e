/*
 * Two fixed sex values, kept by @Keep from shrinker removal or renaming.
 */
package br.com.welvitor.dispatch.model.sos.enums

import androidx.annotation.Keep

@Keep
enum class CitizenSex {
    MALE, FEMALE
}
