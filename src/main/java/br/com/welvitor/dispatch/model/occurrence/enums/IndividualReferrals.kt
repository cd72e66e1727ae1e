package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import androidx.annotation.StringRes
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R

/**
 * Where the individual was taken (or not) after the occurrence.
 * Gson stores the constant name; the label shown to the user is a string resource.
 */
enum class IndividualReferrals(@StringRes private val stringRes: Int) : ToStringWithContext {
    RELEASED(R.string.individual_referrals_released),
    POLICE_STATION(R.string.individual_referrals_police_station),
    HOSPITAL(R.string.individual_referrals_hospital),
    GUARDIANSHIP_COUNCIL(R.string.individual_referrals_guardianship_council),
    SOCIAL_ASSISTANCE(R.string.individual_referrals_social_assistance),
    REFUSED(R.string.individual_referrals_refused),
    OTHER(R.string.individual_referrals_other);

    override fun toStringWithContext(context: Context): String = context.getString(stringRes)

    /** String resource id of the referral label. */
    fun getName(): Int = stringRes
}
