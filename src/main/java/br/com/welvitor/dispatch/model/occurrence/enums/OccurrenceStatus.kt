/*
 * Maps each BOGCM status to its display resources: a label string, a colour and a text colour.
 * toStringWithContext resolves the label id with the caller's Context, while getName hands back
 * the same id unresolved for callers that resolve it themselves. Nothing here resolves the two
 * colour ids; callers read them straight from the properties.
 */
package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

/**
 * Status of a BOGCM, as the server sends it (by constant name). text, color and textColor hold
 * Android resource ids, not literal strings or colour values, so resolve them through a Context.
 */
enum class OccurrenceStatus(
    @StringRes val text: Int,
    @ColorRes val color: Int,
    @ColorRes val textColor: Int
) : ToStringWithContext {
    /**
     * Arguments go in the order label, colour, text colour; both colour ids are Int, so swapping
     * them still compiles. Constant names must match the server's text exactly.
     */
    NUMBER_GENERATED(
        R.string.occurrence_status_number_generated,
        R.color.occurrence_status_number_generated_color,
        R.color.occurrence_status_number_generated_text_color
    ),
    STARTED_IN_APP(
        R.string.occurrence_status_started_in_app,
        R.color.occurrence_status_started_in_app_color,
        R.color.occurrence_status_started_in_app_text_color
    ),
    APP_DELETED(
        R.string.occurrence_status_app_deleted,
        R.color.occurrence_status_app_deleted_color,
        R.color.occurrence_status_app_deleted_text_color
    ),
    SYSTEM_DELETED(
        R.string.occurrence_status_system_deleted,
        R.color.occurrence_status_system_deleted_color,
        R.color.occurrence_status_system_deleted_text_color
    ),
    FILE_SENT(
        R.string.occurrence_status_file_sent,
        R.color.occurrence_status_file_sent_color,
        R.color.occurrence_status_file_sent_text_color
    ),
    PENDING(
        R.string.occurrence_status_pending,
        R.color.occurrence_status_pending_color,
        R.color.occurrence_status_pending_text_color
    ),
    REJECTED(
        R.string.occurrence_status_rejected,
        R.color.occurrence_status_rejected_color,
        R.color.occurrence_status_rejected_text_color
    ),
    APPROVED(
        R.string.occurrence_status_approved,
        R.color.occurrence_status_approved_color,
        R.color.occurrence_status_approved_text_color
    ),
    INVALIDATED(
        R.string.occurrence_status_invalidated,
        R.color.occurrence_status_invalidated_color,
        R.color.occurrence_status_invalidated_text_color
    ),
    /**
     * Kept last: the semicolon after it ends the constant list before the members, so a new status
     * goes above it.
     */
    NOT_SENT(
        R.string.occurrence_status_not_sent,
        R.color.occurrence_status_not_sent_color,
        R.color.occurrence_status_not_sent_text_color
    );

    /**
     * Resolves with the given Context, so the label follows that Context's locale.
     */
    override fun toStringWithContext(context: Context): String = context.getString(text)

    /** String resource id of the status label. */
    fun getName(): Int = text
}
