/*
 * Signals an already-sent occurrence; subclasses pass their own message key instead of MESSAGE.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.repository.exception

open class BogcmAlreadySentException(message: String = MESSAGE) : RuntimeException(message) {
    companion object {
        const val MESSAGE = "bogcm.already.sent"
    }
}
