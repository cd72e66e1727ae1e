/*
 * Carries one dispatch record from a garrison's history, with every field nullable except the id,
 * and builds the display address from four of those fields each time it is read.
 */
package br.com.welvitor.dispatch.model.garrison

data class GarrisonHistoryDispatchDto(val id: Long,
                                      val numberCheckbook: String?,
                                      val start: String?,
                                      val end: String?,
                                      val nature: String?,
                                      val place: String?,
                                      val neighborhood: String?,
                                      val street: String?,
                                      val number: String?,
                                      val occurrenceNumber: String?,
                                      val finalObservation: String?,
                                      val attendanceTranscription: String?,
                                      val firstKm: Int?,
                                      val lastKm: Int?,
                                      val attachCount: Int?) {

    // Joins place, street, number and neighborhood with " - ", skipping null parts
    val address: String
        get() {
            // A null place starts the result empty, so the first present part gets no leading
            // separator; e.g. place null, street "A", number "10", neighborhood null gives "A -
            // 10".
            var result = place ?: ""
            if (street != null) {
                // The separator check looks at the text built so far rather than at the previous
                // field, so " - " goes only between parts.
                if (result.isNotEmpty()) {
                    result += " - "
                }
                result += street
            }
            if (number != null) {
                if (result.isNotEmpty()) {
                    result += " - "
                }
                result += number
            }
            if (neighborhood != null) {
                if (result.isNotEmpty()) {
                    result += " - "
                }
                result += neighborhood
            }
            // If all four parts are null, the result is an empty string.
            return result
        }

}
