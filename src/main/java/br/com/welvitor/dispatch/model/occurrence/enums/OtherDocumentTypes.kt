package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication

/**
 * The kinds of other documents issued or attached in the occurrence.
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class OtherDocumentTypes(@StringRes private val stringRes: Int) : ToStringWithContext {
    INFRACTION_NOTICE(R.string.other_document_types_infraction_notice),
    NOTIFICATION(R.string.other_document_types_notification),
    SEIZURE_TERM(R.string.other_document_types_seizure_term),
    DETAILED_TERM(R.string.other_document_types_detailed_term),
    POLICE_REPORT(R.string.other_document_types_police_report),
    MEDICAL_REPORT(R.string.other_document_types_medical_report),
    OTHER(R.string.other_document_types_other);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)

    /**
     * The label too, as some screens show the value through toString(); it is read with the
     * application context.
     */
    override fun toString(): String = MWApplication.getAppContext().getString(stringRes)
}
