package br.com.welvitor.lib.util.input

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * Retorna o valor do EditText trimado
 * @receiver EditText
 */
fun EditText.getTextOrNull(): String? = text?.toString()?.trim().takeIf { !it.isNullOrEmpty() }

/**
 * Retorna o valor do EditText trimado ou ""
 * @receiver EditText
 */
fun EditText.getTextOrEmpty(): String = text?.toString()?.trim().takeIf { !it.isNullOrEmpty() } ?: ""

/**
 * Calls onEnter when the keyboard's done/go/send action or the Enter key is used on the EditText
 * @receiver EditText
 */
fun EditText.setOnEnterKeyListener(onEnter: () -> Unit) {
    setOnEditorActionListener { _, actionId, event ->
        val enterKey = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_SEND || enterKey
        ) {
            // Only the key press counts, so the release of the same key does not call again
            if (!enterKey || event!!.action == KeyEvent.ACTION_DOWN) onEnter()
            true
        } else false
    }
}
