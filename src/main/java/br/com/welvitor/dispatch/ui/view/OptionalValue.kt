/*
 * Shows a button that, when tapped, is replaced by a text input. The input's end icon hides the
 * input again, clears its text, hides the keyboard and brings the button back. Each switch made by
 * a tap reports the new state to one optional listener: true when the input is shown, false when
 * it is hidden. Button text and hint come from XML attributes or from the setters.
 */
package br.com.welvitor.dispatch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.OptionalValueBinding

class OptionalValue(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Only one listener is kept, and setChangeListener replaces any earlier one.
     */
    private var listener: ((Boolean) -> Unit)? = null
    private val binding = OptionalValueBinding.inflate(LayoutInflater.from(context), this, true)

    val editText: EditText
        get() = binding.inputText

    init {
        context.obtainStyledAttributes(attrs, R.styleable.OptionalValue).apply {
            try {
                binding.changeBtn.text = getString(R.styleable.OptionalValue_button_text)
                binding.inputTextLayout.hint = getString(R.styleable.OptionalValue_input_text)
            } finally {
                recycle()
            }
        }

        binding.changeBtn.setOnClickListener {
            setInputVisible(true)
            listener?.invoke(true)
        }

        binding.inputTextLayout.setEndIconOnClickListener {
            setInputVisible(false)
            binding.inputText.setText(null)
            hideKeyboard()
            listener?.invoke(false)
        }
    }

    fun setBtnText(text: String) {
        binding.changeBtn.text = text
    }

    /**
     * This sets the hint of the input layout, not the text typed into it.
     */
    fun setInputText(text: String) {
        binding.inputTextLayout.hint = text
    }

    fun setChangeListener(listener: ((Boolean) -> Unit)) {
        this.listener = listener
    }

    /**
     * This only swaps visibility and never calls the listener, so callers setting an initial state
     * are not notified.
     */
    fun setInputVisible(visible: Boolean) {
        binding.inputTextLayout.isVisible = visible
        binding.changeBtn.isGone = visible
    }

    /**
     * The root's window token is used, so this has no effect while the view is detached.
     */
    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

}
