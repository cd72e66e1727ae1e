/*
 * Lists the three outcomes of a code check; each carries an error string resource, or null when
 * the code passes.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.code

import br.com.welvitor.dispatch.R

sealed class BogcmCodeValidation(val message: Int?) {
    object Invalid : BogcmCodeValidation(R.string.offline_bogcm_code_invalid)
    object TooShort : BogcmCodeValidation(R.string.offline_bogcm_code_too_short)
    object Valid : BogcmCodeValidation(null)
}
