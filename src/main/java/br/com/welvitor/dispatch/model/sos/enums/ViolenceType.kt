/*
 * Violence categories offered in a selection dialog. Each constant stores a string resource, which
 * toStringWithContext resolves through the supplied Context, so the label is localized and not the
 * enum name.
 */
package br.com.welvitor.dispatch.model.sos.enums

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.StringRes

import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

@Keep
enum class ViolenceType(@StringRes private val stringRes: Int) : ToStringWithContext {
    PHYSICAL(R.string.violence_type_physical),
    PSYCHOLOGICAL(R.string.violence_type_psychological),
    SEXUAL(R.string.violence_type_sexual),
    OTHER(R.string.violence_type_other);

    override fun toStringWithContext(context: Context): String {
        return context.getString(stringRes)
    }
}
