/*
 * Fills an inflated aggressor card from a CitizenAggressorModel. bind writes the name and
 * protection type and joins the violence types into one line. When an attachment id is present, it
 * also loads that image and opens the cached file on tap. Clicks set on the card go to the
 * inflated root view.
 */
package br.com.welvitor.dispatch.ui.activity.sos.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.CardAggressorBinding
import br.com.welvitor.dispatch.model.sos.CitizenAggressorModel
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils

class AggressorCard(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(
        context,
        attrs,
    ) {
    private val binding = CardAggressorBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(aggressor: CitizenAggressorModel) {
        binding.name.text = aggressor.name
        binding.protectionType.text = aggressor.protectionType.toStringWithContext(context)

        // A null violenceTypes list leaves this list empty, so it is handled the same way as an
        // empty list below.
        val violenceTypes = mutableListOf<String>()
        aggressor.violenceTypes?.mapTo(violenceTypes) { it.toStringWithContext(context) }

        // Two types such as A and B show as "A, B"; with none, both the heading and the value are
        // hidden.
        if (violenceTypes.isNotEmpty()) {
            binding.violenceType.text = violenceTypes.joinToString(", ")
        } else {
            binding.violenceTypeTitle.visibility = View.GONE
            binding.violenceType.visibility = View.GONE
        }

        aggressor.attachId?.let { attach ->
            val attachUrl = AttachUtils.getDownloadUriFromAttachId(attach)
            MWApplication.getImageLoader().displayImage(
                attachUrl,
                binding.image,
                MWApplication.getDisplayImageOptions(true)
            )
            binding.image.setOnClickListener {
                PictureUtils.openCachedImageFile(context, attach)
            }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener receives the root view, not this card.
        binding.root.setOnClickListener {
            l?.onClick(it)
        }
    }
}
