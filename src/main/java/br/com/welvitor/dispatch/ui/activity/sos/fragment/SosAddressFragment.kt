/*
 * Shows one SOS address on a detail screen, filled from the address LiveData of the
 * activity-shared SosViewModel. Each emission rewrites the title, every field and the image, and
 * rebinds the map, route and image click handlers to that address. Back asks the view model to
 * hide the address, and both map actions switch to the map before acting on the address.
 */
package br.com.welvitor.dispatch.ui.activity.sos.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.FragmentSosAddressBinding
import br.com.welvitor.dispatch.model.sos.SosAddress
import br.com.welvitor.dispatch.ui.activity.sos.SosViewModel
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import com.nostra13.universalimageloader.core.ImageLoader

class SosAddressFragment : Fragment(R.layout.fragment_sos_address) {
    private lateinit var binding: FragmentSosAddressBinding

    /**
     * Scoped to the activity, so this fragment and the map screen work on the same view model
     * instance.
     */
    private val viewModel: SosViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSosAddressBinding.bind(view)

        binding.backBtn.setOnClickListener {
            viewModel.hideAddress()
        }

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // the lateinit binding is only used while it is bound.
        viewModel.address.observe(viewLifecycleOwner) { onAddress(it) }
    }

    private fun onAddress(address: SosAddress) {
        binding.title.setText(
            if (address is SosAddress.ProtectedPlace) {
                R.string.sos_address_title_protected_place
            } else {
                R.string.sos_address_title
            }
        )
        binding.addressType.value = address.addressType
        binding.address.value = address.address
        binding.number.value = address.number
        binding.neighborhood.value = address.neighborhood
        binding.complement.value = address.complement
        binding.city.value = address.city
        binding.zipCode.value = address.zipCode
        binding.description.value = address.description
        // The placeholder is set first so an image from a previous address does not stay when the
        // new one has no attachment.
        binding.image.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_image))

        binding.seeOnMap.setOnClickListener {
            viewModel.showMap()
            viewModel.focusOnAddress(address)

            if (address is SosAddress.ProtectedPlace) {
                // A protected place selects the card whose id is built from its tag, so tag 7
                // gives "address-7". Any other address clears the selected card.
                viewModel.selectCard("address-${address.tag}")
            } else {
                viewModel.unselectCard()
            }
        }
        binding.getRoute.setOnClickListener {
            viewModel.showMap()
            viewModel.openRouteForAddress(address)
        }

        if (address.attachId != null) {
            val uri: String = AttachUtils.getDownloadUriFromAttachId(address.attachId!!)
            val imageLoader: ImageLoader = MWApplication.getImageLoader()
            imageLoader.displayImage(uri, binding.image, MWApplication.getDisplayImageOptions(true))

            binding.image.setOnClickListener {
                requireContext().let { context ->
                    PictureUtils.openCachedImageFile(context, address.attachId)
                }
            }
        } else {
            // Clearing the listener stops a tap from opening the previous address's image.
            binding.image.setOnClickListener(null)
        }
    }
}
