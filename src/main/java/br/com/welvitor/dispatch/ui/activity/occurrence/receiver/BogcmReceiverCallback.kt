/*
 * Callback with a single hook, onBogcmSent, taking no arguments and returning nothing.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.receiver

interface BogcmReceiverCallback {

    fun onBogcmSent()

}
