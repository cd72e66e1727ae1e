/*
 * A title-and-content view whose two text sizes are stepped up and down together. In init, the
 * minimum sizes are read from XML attributes, falling back to dimension resources, and applied to
 * both texts. The maximum sizes are then set to twice those sizes, read back through spFromPx.
 * Each step adds or subtracts 4 from the pixel size that textSize returns, converts the result
 * with spFromPx and sets it as sp.
 */
package br.com.welvitor.dispatch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isGone
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.AdjustableTextSizeInfoBinding
import br.com.welvitor.dispatch.ui.utils.DimensionUtils

class AdjustableTextSizeInfo(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), AdjustableTextSize {

    companion object {
        private const val TEXT_SIZE_INCREASE_AMOUNT = 4f
        private const val MAX_TEXT_SIZE_MULTIPLIER = 2
    }
    /**
     * Declared before init so that it already exists when the title setter runs during init.
     * Passing true attaches the inflated layout as a child of this view.
     */
    private val binding = AdjustableTextSizeInfoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These are assigned only in init and act as the lower bounds checked by decreaseTextSize.
     */
    private val minTitleTextSize: Float
    private val minContentTextSize: Float
    private val maxTitleTextSize: Float
    private val maxContentTextSize: Float

    var title: String? = null
        set(title) {
            field = title
            binding.title.text = title
        }

    var content: String? = null
        set(value) {
            field = value
            binding.content.apply {
                text = value
                // Null or empty content collapses the content text so it takes no space.
                isGone = value.isNullOrEmpty()
            }
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AdjustableTextSizeInfo).apply {
            try {
                title = getString(R.styleable.AdjustableTextSizeInfo_title)
                minTitleTextSize = getDimension(
                        R.styleable.AdjustableTextSizeInfo_minTitleTextSize,
                        context.resources.getDimension(R.dimen.text_header_small).calculateSpFromPx()
                )
                minContentTextSize = getDimension(
                        R.styleable.AdjustableTextSizeInfo_minContentTextSize,
                        context.resources.getDimension(R.dimen.text_default).calculateSpFromPx()
                )
            } finally {
                // Recycling in finally returns the typed array even if reading an attribute
                // throws.
                recycle()
            }
        }
        binding.apply {
            title.textSize = minTitleTextSize
            content.textSize = minContentTextSize
        }
        // This runs after the minimums are applied, so each maximum is twice the size actually
        // shown at start.
        maxTitleTextSize = binding.title.textSize.calculateSpFromPx() * MAX_TEXT_SIZE_MULTIPLIER
        maxContentTextSize = binding.content.textSize.calculateSpFromPx() * MAX_TEXT_SIZE_MULTIPLIER
    }

    override fun increaseTextSize() {
        // Both texts must be below their maximum, so once either reaches its bound, neither grows
        // any further.
        if (binding.title.textSize.calculateSpFromPx() < maxTitleTextSize
                && binding.content.textSize.calculateSpFromPx() < maxContentTextSize) {
            binding.title.textSize = (binding.title.textSize + TEXT_SIZE_INCREASE_AMOUNT).calculateSpFromPx()
            binding.content.textSize = (binding.content.textSize + TEXT_SIZE_INCREASE_AMOUNT).calculateSpFromPx()
        }
    }

    override fun decreaseTextSize() {
        // Both must be above their minimum, which keeps the two sizes moving in step.
        if (binding.title.textSize.calculateSpFromPx() > minTitleTextSize
                && binding.content.textSize.calculateSpFromPx() > minContentTextSize) {
            binding.title.textSize = (binding.title.textSize - TEXT_SIZE_INCREASE_AMOUNT).calculateSpFromPx()
            binding.content.textSize = (binding.content.textSize - TEXT_SIZE_INCREASE_AMOUNT).calculateSpFromPx()
        }
    }

    private fun Float.calculateSpFromPx() = DimensionUtils.spFromPx(context, this)
}
