/*
 * Already-sent variant whose message key marks the occurrence file as sent.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.repository.exception

class BogcmOccurrenceFileSentException() : BogcmAlreadySentException(MESSAGE) {
    companion object {
        const val MESSAGE = "bogcm.occurrence.file.sent"
    }
}
