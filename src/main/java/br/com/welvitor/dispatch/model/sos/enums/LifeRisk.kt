/*
 * Three risk levels in ordinal order LOW, MEDIUM, HIGH, kept by @Keep.
 */
package br.com.welvitor.dispatch.model.sos.enums

import androidx.annotation.Keep

@Keep
enum class LifeRisk {
    LOW, MEDIUM, HIGH
}
