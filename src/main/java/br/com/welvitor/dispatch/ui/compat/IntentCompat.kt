/*
 * Reads a FinalMileageAndObsDto extra from an Intent, using the type-checked lookup on Android 13
 * (TIRAMISU) and later and the deprecated untyped lookup on older versions.
 */
package br.com.welvitor.dispatch.ui.compat

import android.content.Intent
import android.os.Build
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsDto

object IntentCompat {
    fun getFinalMileageAndObsDtoExtra(intent: Intent, name: String): FinalMileageAndObsDto? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(name, FinalMileageAndObsDto::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent.getParcelableExtra(name))
        }
    }
}
