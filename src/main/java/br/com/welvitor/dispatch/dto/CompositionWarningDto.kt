/*
 * Holds two nullable warning strings, and either one may be absent.
 */
package br.com.welvitor.dispatch.dto

data class CompositionWarningDto(
    val warningText: String?,
    val warning: String?
)
