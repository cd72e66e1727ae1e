/*
 * Protection categories that a selection dialog can show. Each constant carries a string resource,
 * and toStringWithContext resolves it through the given Context, so the label follows that
 * Context's locale rather than the enum name.
 */
package br.com.welvitor.dispatch.model.sos.enums

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.StringRes

import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

@Keep
enum class ProtectionType(@StringRes private val stringRes: Int) : ToStringWithContext {
    ECA(R.string.protection_type_eca),
    ELDERLY_STATUTE(R.string.protection_type_elderly_state),
    MARIA_DA_PENHA(R.string.protection_type_maria_da_penha),
    ASSET(R.string.protection_type_asset),
    OTHER(R.string.protection_type_other);

    /**
     * Looks the resource up at call time, so the same constant yields different text under
     * different configurations.
     */
    override fun toStringWithContext(context: Context): String {
        return context.getString(stringRes)
    }
}
