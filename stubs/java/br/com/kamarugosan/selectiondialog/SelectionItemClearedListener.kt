/*
 * Stand-in for SelectionItemClearedListener of the selection-dialog library
 * br.com.kamarugosan.selectiondialog, which no registry serves, so it can't be had here.
 */
package br.com.kamarugosan.selectiondialog

/** Called when the user clears the field that a selection dialog is bound to. */
fun interface SelectionItemClearedListener {
    fun onCleared()
}
