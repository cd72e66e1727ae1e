package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

/**
 * Administrative penalty imposed at the occurrence.
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class AdminImposedPenalties(@StringRes private val stringRes: Int) : ToStringWithContext {
    NONE(R.string.admin_imposed_penalties_none),
    NOTIFICATION(R.string.admin_imposed_penalties_notification),
    FINE(R.string.admin_imposed_penalties_fine),
    SEIZURE(R.string.admin_imposed_penalties_seizure),
    INTERDICTION(R.string.admin_imposed_penalties_interdiction),
    EMBARGO(R.string.admin_imposed_penalties_embargo);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)
}
