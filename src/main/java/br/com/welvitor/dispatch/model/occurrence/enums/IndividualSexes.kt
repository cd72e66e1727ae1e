package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

/**
 * An individual's sex. The constant names are those of EncounterSex, whose values are converted by name.
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class IndividualSexes(@StringRes private val stringRes: Int) : ToStringWithContext {
    MALE(R.string.individual_sexes_male),
    FEMALE(R.string.individual_sexes_female);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)
}
