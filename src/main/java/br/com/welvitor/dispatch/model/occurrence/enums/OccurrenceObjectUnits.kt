package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication

/**
 * The unit of an apprehended object's quantity.
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class OccurrenceObjectUnits(@StringRes private val stringRes: Int) : ToStringWithContext {
    UNITY(R.string.occurrence_object_units_unity),
    GRAM(R.string.occurrence_object_units_gram),
    KILOGRAM(R.string.occurrence_object_units_kilogram),
    MILLILITER(R.string.occurrence_object_units_milliliter),
    LITER(R.string.occurrence_object_units_liter),
    METER(R.string.occurrence_object_units_meter);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)

    /**
     * The label too, as some screens show the value through toString(); it is read with the
     * application context.
     */
    override fun toString(): String = MWApplication.getAppContext().getString(stringRes)
}
