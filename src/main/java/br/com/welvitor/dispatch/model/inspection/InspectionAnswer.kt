/*
 * Defines the four answers an inspection item can get, each tied to a string resource for its
 * label.
 */
package br.com.welvitor.dispatch.model.inspection

import android.content.Context
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

enum class InspectionAnswer(private val stringRes: Int) : ToStringWithContext {
    NOTHING_NEW(R.string.inspection_answer_nothing_new),
    DAMAGED(R.string.inspection_answer_damaged),
    MISSING(R.string.inspection_answer_missing),
    IRREGULAR(R.string.inspection_answer_irregular);

    /**
     * Looks the label up with the caller's Context each time it is shown, so the text comes from
     * the current resources, not a stored string.
     */
    override fun toStringWithContext(context: Context): String =
        context.getString(stringRes)
}
