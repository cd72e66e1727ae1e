/*
 * Already-sent variant for an invalidated occurrence, carrying its own message key.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.repository.exception

class BogcmInvalidatedException : BogcmAlreadySentException(MESSAGE) {
    companion object {
        const val MESSAGE = "bogcm.invalidated"
    }
}
