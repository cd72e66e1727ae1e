/*
 * A LinearLayout that inflates its bound layout into itself, fills the text and icon from XML
 * attributes during construction, and passes click listeners on to the inflated root.
 */
package br.com.welvitor.dispatch.ui.view.bottomsheet.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.BottomSheetOptionBinding

class BottomSheetOption @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet
): LinearLayout(context, attrs) {

    /**
     * Declared above the init block because property initializers and init blocks run in source
     * order, so binding must exist before initAttributes writes to it.
     */
    private val binding = BottomSheetOptionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initAttributes(attrs)
    }

    /**
     * The given listener is called with the inflated root as its view argument.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        binding.root.setOnClickListener {
            l?.onClick(binding.root)
        }
    }

    private fun initAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs,
            R.styleable.BottomSheetOption).apply {

            try {
                // Index 1 holds the option text, index 0 its icon
                binding.text.text = getString(1)
                binding.image.setImageDrawable(getDrawable(0))
            } finally {
                // In finally, so the TypedArray is recycled even if reading either attribute
                // throws.
                recycle()
            }
        }
    }

}
