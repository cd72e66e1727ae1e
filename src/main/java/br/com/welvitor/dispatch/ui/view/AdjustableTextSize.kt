/*
 * Contract for views whose text size can be stepped up and down.
 */
package br.com.welvitor.dispatch.ui.view

interface AdjustableTextSize {
    fun increaseTextSize()

    fun decreaseTextSize()
}
