package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

/**
 * An individual's marital status.
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class MaritalStatuses(@StringRes private val stringRes: Int) : ToStringWithContext {
    SINGLE(R.string.marital_statuses_single),
    MARRIED(R.string.marital_statuses_married),
    STABLE_UNION(R.string.marital_statuses_stable_union),
    SEPARATED(R.string.marital_statuses_separated),
    DIVORCED(R.string.marital_statuses_divorced),
    WIDOWED(R.string.marital_statuses_widowed);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)
}
