/*
 * A selectable card that shows a label and an image. The image is either loaded from an attachment
 * or taken from a fallback drawable. Selection changes widen or narrow the inflated root's stroke,
 * and clearing targeted restores the theme's stroke color and surface background. Click and
 * long-click listeners are installed on the inflated root.
 */
package br.com.welvitor.dispatch.ui.activity.sos.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.CardMapBinding
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.DimensionUtils

class MapCard(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {
    private val binding = CardMapBinding.inflate(LayoutInflater.from(context), this, true)
    var targeted: Boolean = true
            set(value) {
                // Only a change from true to false restyles the card; setting true, or repeating a
                // value, changes nothing visible.
                if (field && !value) {
                    binding.root.strokeColor = resources.getColor(R.color.m3_card_stroke_color, context.theme)
                    binding.root.setBackgroundColor(resources.getColor(R.color.md_theme_light_surface, context.theme))
                }
                field = value
            }

    override fun setSelected(selected: Boolean) {
        // isSelected still holds the old state here, which is why super.setSelected runs last; a
        // repeated call with the same value leaves the stroke width alone.
        if (!isSelected && selected) {
            // The dp value is converted by DimensionUtils.pxFromDp, and toInt truncates the result
            // toward zero.
            binding.root.strokeWidth = DimensionUtils.pxFromDp(context, 4f).toInt()
        } else if (isSelected && !selected) {
            binding.root.strokeWidth = DimensionUtils.pxFromDp(context, 1.5f).toInt()
        }

        super.setSelected(selected)
    }

    fun bind(text: String, attachId: String?, imageFallback: Int) {
        binding.name.text = text
        attachId?.let { attach ->
            val attachUrl = AttachUtils.getDownloadUriFromAttachId(attach)
            MWApplication.getImageLoader().displayImage(
                    attachUrl,
                    binding.image,
                    MWApplication.getDisplayImageOptions(true)
            )
        } ?: run {
            // Without an attachment id, imageFallback is used as a drawable resource id.
            binding.image.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            imageFallback
                    )
            )
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.root.setOnClickListener {
            l?.onClick(it)
        }
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        binding.root.setOnLongClickListener(l)
    }
}
