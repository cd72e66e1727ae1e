/*
 * Gathers a citizen's full record: identity and contact data, life risk, status, and lists of
 * attachments, aggressors, addresses, protected places, contact phones and vehicles.
 */
package br.com.welvitor.dispatch.model.sos

import br.com.welvitor.dispatch.model.sos.enums.CitizenSex
import br.com.welvitor.dispatch.model.sos.enums.CitizenStatus
import br.com.welvitor.dispatch.model.sos.enums.LifeRisk

/**
 * Name, birth date, cpf, status and all list fields are non-null; the lists may still be empty, so
 * callers can iterate them without null checks.
 */
class CitizenModel(
    val id: Long,
    val educationId: Long?,
    val nationality: String?,
    val childCount: Int?,
    val raceEthnicityId: Long?,
    val religionId: Long?,
    val lifeRisk: LifeRisk?,
    val victimPicture: String?,
    val identificationNumber: String?,
    val name: String,
    val sex: CitizenSex?,
    val dtBirth: String,
    val cpf: String,
    val phone: String?,
    val email: String?,
    val attaches: List<CitizenAttachModel>,
    val status: CitizenStatus,
    val aggressors: List<CitizenAggressorModel>,
    val addresses: List<SosAddress.Address>,
    val contactPhones: List<CitizenContactModel>,
    val observation: String?,
    val protectedPlaces: List<SosAddress.ProtectedPlace>,
    val vehicles: List<CitizenVehicleModel>
)
