package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication

/**
 * The roles and situations of an individual in the occurrence (an individual may have several).
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class IndividualConditions(@StringRes private val stringRes: Int) : ToStringWithContext {
    VICTIM(R.string.individual_conditions_victim),
    AUTHOR(R.string.individual_conditions_author),
    SUSPECT(R.string.individual_conditions_suspect),
    WITNESS(R.string.individual_conditions_witness),
    REQUESTER(R.string.individual_conditions_requester),
    APPROACHED(R.string.individual_conditions_approached),
    INVOLVED(R.string.individual_conditions_involved),
    DRIVER(R.string.individual_conditions_driver),
    STREET_SITUATION(R.string.individual_conditions_street_situation);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)

    /**
     * The label too, as some screens show the value through toString(); it is read with the
     * application context.
     */
    override fun toString(): String = MWApplication.getAppContext().getString(stringRes)
}
