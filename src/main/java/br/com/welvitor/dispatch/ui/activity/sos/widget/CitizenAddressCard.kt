/*
 * Shows one address in an inflated card. bind sets a title and the merged address text, and loads
 * the attachment image when an id is given; tapping that image opens the cached file. Click and
 * long-click listeners are installed on the inflated root instead of on the card itself.
 */
package br.com.welvitor.dispatch.ui.activity.sos.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.CardCitizenAddressBinding
import br.com.welvitor.dispatch.model.sos.SosAddress
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils

class CitizenAddressCard(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {
    private val binding = CardCitizenAddressBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(address: SosAddress.Address) {
        // An address without a description falls back to the protected place title string
        // resource.
        binding.name.text = address.description ?: resources.getString(R.string.sos_address_title_protected_place)
        binding.text.text = address.getMergedAddress()

        address.attachId?.let { attach ->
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
        // The wrapper is installed even for a null listener, so the root reacts to taps but does
        // nothing.
        binding.root.setOnClickListener {
            l?.onClick(it)
        }
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        // The listener is passed on unchanged, so it is called with the root view.
        binding.root.setOnLongClickListener(l)
    }
}
