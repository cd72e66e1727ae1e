/*
 * Adapts one lambda into a TextWatcher: the two earlier callbacks do nothing, and afterTextChanged
 * passes the edited text straight to the lambda.
 */
package br.com.welvitor.dispatch.ui.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that only reacts after the text changed.
 */
class AfterTextChangedWatcher(private val onAfterTextChanged: (Editable?) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // The Editable may be null, and the lambda receives it unchanged, so the lambda must
        // handle null.
        onAfterTextChanged(s)
    }
}
