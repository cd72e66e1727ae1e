/*
 * A LinearLayout that inflates a stacked title and value pair and fills both from XML attributes
 * when it is built; each later assignment to title or value updates the shown text and the stored
 * field together.
 */
package br.com.welvitor.dispatch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.VerticalTitledInfoBinding

class VerticalTitledInfo(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding = VerticalTitledInfoBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String? = null
        set(value) {
            binding.title.text = value
            field = value
        }

    var value: String? = null
        set(value) {
            binding.value.text = value
            field = value
        }

    /**
     * This runs after binding is created above, because the title and value setters write into it.
     */
    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.VerticalTitledInfo).apply {
            try {
                // Attribute indices: 0 = title, 1 = value
                title = getString(0)
                value = getString(1)
            } finally {
                // Recycling in finally returns the typed array even if reading an attribute
                // throws.
                recycle()
            }
        }
    }

}
