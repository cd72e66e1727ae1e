/*
 * Holds one SOS event: its times, optional last location, observation, providence and citizen;
 * target is its only mutable field.
 */
package br.com.welvitor.dispatch.model.sos

import java.util.Date

class SosEventModel(
    val id: Long,
    val dtStart: String,
    val dtEnd: String?,
    val dtAck: String?,
    val latitude: Double?,
    val longitude: Double?,
    val dtLocation: String?,
    val dtLocationUtc: Date?,
    val observation: String?,
    val providence: String?,
    var target: String?,
    val dtTarget: String?,
    val citizen: CitizenModel
)
