/*
 * A full-width selectable row whose label text and image come from XML attributes. A click
 * listener set on this view is attached to the inner selection view instead and receives the
 * binding root as the clicked view.
 */
package br.com.welvitor.dispatch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FullWidthSelectionItemBinding

class FullWidthSelectionItem(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding = FullWidthSelectionItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initAttributes(attrs)
    }

    /**
     * Clicks are taken by binding.selection. Passing null installs a handler that does nothing
     * rather than removing the handler.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.selection.setOnClickListener {
            listener?.onClick(binding.root)
        }
    }

    private fun initAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FullWidthSelectionItem)

        try {
            binding.text.text = typedArray.getString(R.styleable.FullWidthSelectionItem_labelText)
            binding.image.setImageDrawable(typedArray.getDrawable(R.styleable.FullWidthSelectionItem_labelImage))

        } finally {
            typedArray.recycle()
        }
    }

}
