/*
 * A section heading view whose title is hidden when its text is null or empty. The text and a
 * divider flag can be read from XML attributes at construction.
 */
package br.com.welvitor.dispatch.ui.activity.sos.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.TitleBinding

class Title(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {
    private val binding = TitleBinding.inflate(LayoutInflater.from(context), this, true)
    var text: String? = null
            set(value) {
                binding.title.text = value

                if (value.isNullOrEmpty()) {
                    binding.title.visibility = View.GONE
                } else {
                    binding.title.visibility = View.VISIBLE
                }

                field = value
            }

    /**
     * This runs after binding is initialized, because Kotlin executes property initializers and
     * init blocks in declaration order.
     */
    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs == null) return

        val typed = context.obtainStyledAttributes(attrs, R.styleable.Title)

        try {
            // Index 1 holds the title text, index 0 the divider flag
            text = typed.getString(1)
            // The divider stays visible when the attribute is absent.
            binding.divider.visibility = if (typed.getBoolean(0, true)) View.VISIBLE else View.GONE
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            typed.recycle()
        }
    }
}
