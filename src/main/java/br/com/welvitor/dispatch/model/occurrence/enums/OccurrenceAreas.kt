package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

/**
 * The kind of area where the occurrence took place.
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class OccurrenceAreas(@StringRes private val stringRes: Int) : ToStringWithContext {
    URBAN(R.string.occurrence_areas_urban),
    RURAL(R.string.occurrence_areas_rural);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)
}
