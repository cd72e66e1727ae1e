/*
 * Holds one aggressor record for a citizen, with protection type, process data, violence types,
 * addresses and vehicles; only protectionType is required and every other field may be null.
 */
package br.com.welvitor.dispatch.model.sos

import br.com.welvitor.dispatch.model.sos.enums.ProtectionType
import br.com.welvitor.dispatch.model.sos.enums.ViolenceType

class CitizenAggressorModel (
    val protectionType: ProtectionType,
    val processNumber: String?,
    val dtExpiration: String?,
    val name: String?,
    val educationId: String?,
    val nationality: String?,
    val familyConnectionId: String?,
    val violenceTypes: List<ViolenceType>?,
    val attachId: String?,
    val description: String?,
    val addresses: List<SosAddress.Address>?,
    val vehicles: List<CitizenVehicleModel>?
)
