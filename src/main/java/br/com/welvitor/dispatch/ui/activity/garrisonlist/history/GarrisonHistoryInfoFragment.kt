/*
 * Shows the details of the history entry selected in the activity-scoped GarrisonHistoryViewModel.
 * For entries other than the current dispatch, it opens FinalMileageAndObsActivity to fill in
 * final mileage and observation. The view model's selectedHistory drives bindInfo, which also
 * wires the button to that entry. When the launched activity returns RESULT_OK, updateList reloads
 * the garrison's history through the same view model and pops this fragment off the navigation
 * stack; it takes the garrison id from the host activity's intent.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentGarrisonHistoryInfoBinding
import br.com.welvitor.dispatch.model.garrison.GarrisonHistoryDispatchDto
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsActivity
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsDto

class GarrisonHistoryInfoFragment :
  Fragment(R.layout.fragment_garrison_history_info) {
  /**
   * Shared with the host activity and its other fragments, so the selection made in the list is
   * visible here.
   */
  private val viewModel: GarrisonHistoryViewModel by activityViewModels()
  private lateinit var binding: FragmentGarrisonHistoryInfoBinding

  /**
   * Registered as a property initializer because the result launcher must exist before the
   * fragment reaches STARTED; any result other than RESULT_OK leaves the screen unchanged.
   */
  private val startForResult = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    if (result.resultCode == Activity.RESULT_OK) updateList()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentGarrisonHistoryInfoBinding.inflate(inflater)
    // Tied to the view lifecycle, so a recreated view observes again and rebinds the latest
    // selection.
    viewModel.selectedHistory.observe(viewLifecycleOwner) { dto ->
      bindInfo(dto)
    }
    return binding.root
  }

  private fun bindInfo(historyDto: GarrisonHistoryDispatchDto) {
    with(binding) {
      checkbook.value = historyDto.numberCheckbook
      start.value = historyDto.start
      end.value = historyDto.end
      nature.value = historyDto.nature
      occurrenceNumber.title = AppState.getConfiguration().boName
      occurrenceNumber.value = historyDto.occurrenceNumber
      place.value = historyDto.place
      neighborhood.value = historyDto.neighborhood
      street.value = historyDto.street
      number.value = historyDto.number
      // The ?. call keeps a missing mileage null rather than turning it into the text "null".
      startKm.value = historyDto.firstKm?.toString()
      finalKm.value = historyDto.lastKm?.toString()
      finalObservation.value = historyDto.finalObservation
      attachCount.value = historyDto.attachCount?.toString()
      attendanceTranscription.value = historyDto.attendanceTranscription
      // The current dispatch is not edited from its history entry
      val isCurrentDispatch = historyDto.id == AppState.getDispatch()?.id
      finalMileageAndObsBtn.visibility = if (isCurrentDispatch) View.GONE else View.VISIBLE
      finalMileageAndObsBtn.setOnClickListener {
        startFinalMileageAndObsForResult(historyDto)
      }
    }
  }

  private fun startFinalMileageAndObsForResult(historyDto: GarrisonHistoryDispatchDto) {
    // An empty observation counts as absent, so "" gives hasObservation = false, just like null.
    val finalMileageAndObsDto = FinalMileageAndObsDto(
      dispatchId = historyDto.id,
      hasObservation = !historyDto.finalObservation.isNullOrEmpty(),
      hasKmFinal = historyDto.lastKm != null
    )
    val intent = Intent(requireActivity(), FinalMileageAndObsActivity::class.java)
      .putExtra(
        "br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS",
        finalMileageAndObsDto
      )
      .putExtra(GarrisonHistoryActivity.EXTRA_GARRISON_NAME, requireActivity().intent.getStringExtra(GarrisonHistoryActivity.EXTRA_GARRISON_NAME))
    startForResult.launch(intent)
  }

  private fun updateList() {
    val requestGarrisonIdArgName = "br.com.welvitor.dispatch.history.EXTRA_GARRISON_ID"
    val garrisonId =
      requireActivity().intent.getLongExtra(requestGarrisonIdArgName, -1L)
    // -1 is the default returned when the extra is missing, so that case throws instead of
    // loading.
    if (garrisonId == -1L) throw RuntimeException("No garrison id")
    viewModel.getHistoryByGarrisonId(garrisonId)
    // Goes back to the list after the reload has been requested.
    findNavController().popBackStack()
  }
}
