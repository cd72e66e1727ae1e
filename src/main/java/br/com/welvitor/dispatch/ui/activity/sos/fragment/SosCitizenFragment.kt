/*
 * Shows the citizen linked to an SOS on a detail screen, with state shared through the
 * activity-scoped SosViewModel. onViewCreated binds the layout, wires the back button and observes
 * viewModel.citizen. Each emission runs onCitizen, which refills the text fields, rebuilds the
 * address and aggressor card lists, and rewires the buttons for that citizen. The map and route
 * buttons first call showPreviousScreen, then the focus or route call on the same view model.
 */
package br.com.welvitor.dispatch.ui.activity.sos.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.FragmentSosCitizenBinding
import br.com.welvitor.dispatch.model.sos.CitizenModel
import br.com.welvitor.dispatch.model.sos.enums.CitizenSex
import br.com.welvitor.dispatch.ui.activity.sos.SosViewModel
import br.com.welvitor.dispatch.ui.activity.sos.widget.AggressorCard
import br.com.welvitor.dispatch.ui.activity.sos.widget.CitizenAddressCard
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.PhoneMaskUtils
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.dispatch.ui.utils.dtbirth.DtBirthUtils

class SosCitizenFragment : Fragment(R.layout.fragment_sos_citizen) {

    /**
     * Scoped to the host activity, so this fragment shares the instance that sibling screens and
     * the activity use for navigation.
     */
    private val viewModel: SosViewModel by activityViewModels()
    private lateinit var binding: FragmentSosCitizenBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSosCitizenBinding.bind(view)

        binding.backBtn.setOnClickListener {
            viewModel.showPreviousScreen()
        }

        // The binding is assigned before observing because onCitizen reads it. The
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.citizen.observe(viewLifecycleOwner) { onCitizen(it) }
    }

    private fun onCitizen(citizen: CitizenModel) {
        binding.name.value = citizen.name
        // The raw backend date goes to both helpers, and the formatted date and computed age fill
        // the two placeholders of one string.
        binding.dtBirth.value = (
            getString(
                R.string.sos_citizen_age,
                DtBirthUtils.fromBackendFormat(citizen.dtBirth),
                DtBirthUtils.getAgeFromBackendFormat(citizen.dtBirth)
            )
        )
        binding.sex.value = (
            citizen.sex?.let {
                if (it == CitizenSex.FEMALE)
                    getString(R.string.sos_citizen_sex_female)
                else getString(R.string.sos_citizen_sex_male)
            }
        )

        // This listener captures the current citizen and is replaced on every emission. A null or
        // empty phone makes the click do nothing.
        binding.phoneBtn.setOnClickListener {
            if (!citizen.phone.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${citizen.phone}"))
                startActivity(intent)
            }
        }

        binding.phone.value = citizen.phone?.let { PhoneMaskUtils.maskPhoneString(it) }

        binding.addressesTitle.visibility = if (citizen.addresses.isNotEmpty()) View.VISIBLE else View.GONE
        // Clearing first keeps repeated emissions from stacking duplicate cards.
        binding.addresses.removeAllViews()
        citizen.addresses.forEach { address ->
            CitizenAddressCard(requireContext()).apply {
                this.bind(address)
                binding.addresses.addView(this)
            }
        }

        binding.aggressorsTitle.visibility = if (citizen.aggressors.isEmpty()) View.GONE else View.VISIBLE
        binding.aggressors.removeAllViews()
        citizen.aggressors.forEach {
            AggressorCard(requireContext()).apply {
                this.bind(it)
                binding.aggressors.addView(this)
            }
        }

        // Rebuilds the address cards, this time clickable to show the address
        binding.addresses.removeAllViews()
        citizen.addresses.forEach { address ->
            CitizenAddressCard(requireContext()).apply {
                this.bind(address)
                this.setOnClickListener {
                    viewModel.showAddress(address, true)
                }
                binding.addresses.addView(this)
            }
        }

        // The placeholder is set on every emission, so a citizen without a picture does not keep
        // an image shown earlier.
        binding.image.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_person))

        // The screen is closed first, then the map is focused on the citizen and the "citizen"
        // card is selected.
        binding.seeOnMap.setOnClickListener {
            viewModel.showPreviousScreen()
            viewModel.focusOnCitizen()
            viewModel.selectCard("citizen")
        }

        binding.getRoute.setOnClickListener {
            viewModel.showPreviousScreen()
            viewModel.openRouteForCitizen()
        }

        citizen.victimPicture?.let { attachId ->
            val uri = AttachUtils.getDownloadUriFromAttachId(attachId)
            // The loader fetches the attachment from the derived download URI and replaces the
            // placeholder in binding.image.
            MWApplication.getImageLoader().apply {
                displayImage(uri, binding.image, MWApplication.getDisplayImageOptions(true))
            }

            binding.image.setOnClickListener {
                PictureUtils.openCachedImageFile(requireContext(), citizen.victimPicture)
            }
        }
    }
}
