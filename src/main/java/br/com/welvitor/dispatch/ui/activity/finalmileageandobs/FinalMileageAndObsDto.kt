/*
 * Parcelable data for a dispatch, flagging whether an observation and a final mileage are present.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FinalMileageAndObsDto(
    val dispatchId: Long,
    val hasObservation: Boolean,
    val hasKmFinal: Boolean
) : Parcelable
