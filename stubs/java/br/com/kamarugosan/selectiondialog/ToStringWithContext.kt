/*
 * Stand-in for ToStringWithContext of the selection-dialog library br.com.kamarugosan.selectiondialog,
 * which no registry serves, so it can't be had here. Only what the app calls.
 */
package br.com.kamarugosan.selectiondialog

import android.content.Context

/**
 * An item that needs a Context to give its text (e.g. from a string resource). The selection
 * dialogs show such items by this text instead of toString().
 */
interface ToStringWithContext {
    fun toStringWithContext(context: Context): String
}
