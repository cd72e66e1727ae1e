/*
 * A row that shows a garrison name, with a name text size that can be stepped between bounds.
 * Tapping the row toggles the name between one line and up to ten lines. The minimum size comes
 * from the text_header_small dimension through spFromPx, and the maximum is twice that. Each step
 * adds or subtracts 4 from the pixel size that textSize returns, then converts the result with
 * spFromPx and sets it as sp.
 */
package br.com.welvitor.dispatch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ItemGarrisonSupportBinding
import br.com.welvitor.dispatch.ui.utils.DimensionUtils

class ItemGarrisonSupport(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), AdjustableTextSize {

    companion object {
        private const val TEXT_SIZE_INCREASE_AMOUNT: Float = 4f
        private const val MAX_TEXT_SIZE_MULTIPLIER: Int = 2
        private const val SHRUNK_MAX_LINES: Int = 1
        private const val EXPANDED_MAX_LINES: Int = 10
    }

    private val binding = ItemGarrisonSupportBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This uses the view's context during property initialisation, so it is fixed for the life of
     * the view.
     */
    private val minTextSize: Float = context.resources.getDimension(R.dimen.text_header_small)
            .calculateSpFromPx()
    private val maxTextSize = minTextSize * MAX_TEXT_SIZE_MULTIPLIER

    var garrisonName: String? = null
        set(value) {
            field = value
            binding.name.text = value
        }

    init {
        binding.root.setOnClickListener { toggleExpanded() }
    }

    private fun toggleExpanded() {
        // Any line limit other than exactly ten, including the layout default, counts as shrunk,
        // so the first tap expands the name.
        if (binding.name.maxLines == EXPANDED_MAX_LINES) {
            binding.name.maxLines = SHRUNK_MAX_LINES
        } else {
            binding.name.maxLines = EXPANDED_MAX_LINES
        }
    }

    override fun increaseTextSize() {
        // The check is made before stepping, so one more step is taken whenever the current size
        // is just under the maximum.
        if (binding.name.textSize.calculateSpFromPx() < maxTextSize ) {
            binding.name.textSize = (binding.name.textSize + TEXT_SIZE_INCREASE_AMOUNT).calculateSpFromPx()
        }
    }

    override fun decreaseTextSize() {
        if (binding.name.textSize.calculateSpFromPx() > minTextSize) {
            binding.name.textSize = (binding.name.textSize - TEXT_SIZE_INCREASE_AMOUNT).calculateSpFromPx()
        }
    }

    private fun Float.calculateSpFromPx() = DimensionUtils.spFromPx(context, this)
}
