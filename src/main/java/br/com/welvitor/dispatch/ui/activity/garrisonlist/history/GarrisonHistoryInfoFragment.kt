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
   * Shared with the activity, so a selection made on the list screen is visible here.
   */
  private val viewModel: GarrisonHistoryViewModel by activityViewModels()
  private lateinit var binding: FragmentGarrisonHistoryInfoBinding

  /**
   * Registered as a property initializer so registration happens before the fragment starts. Only
   * RESULT_OK reloads the list; a cancelled edit leaves it unchanged.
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
    // Tied to the view lifecycle, so the observer goes away with the view and every new selection
    // rebinds the fields.
    viewModel.selectedHistory.observe(viewLifecycleOwner) { dto ->
      bindInfo(dto)
    }
    return binding.root
  }

  private fun bindInfo(historyDto: GarrisonHistoryDispatchDto) {
    with(binding) {
      checkbook.setValue(historyDto.numberCheckbook)
      start.setValue(historyDto.start)
      end.setValue(historyDto.end)
      nature.setValue(historyDto.nature)
      // The label comes from configuration, not from the layout.
      occurrenceNumber.setTitle(AppState.configuration.boName)
      occurrenceNumber.setValue(historyDto.occurrenceNumber)
      place.setValue(historyDto.place)
      neighborhood.setValue(historyDto.neighborhood)
      street.setValue(historyDto.street)
      number.setValue(historyDto.number)
      // The safe call keeps a missing mileage as null instead of the text "null".
      startKm.setValue(historyDto.firstKm?.toString())
      finalKm.setValue(historyDto.lastKm?.toString())
      finalObservation.setValue(historyDto.finalObservation)
      attachCount.setValue(historyDto.attachCount?.toString())
      attendanceTranscription.setValue(historyDto.attendanceTranscription)
      // The current dispatch is not edited from its history entry
      val isCurrentDispatch = historyDto.id == AppState.dispatch?.id
      finalMileageAndObsBtn.visibility = if (isCurrentDispatch) View.GONE else View.VISIBLE
      finalMileageAndObsBtn.setOnClickListener {
        startFinalMileageAndObsForResult(historyDto)
      }
    }
  }

  private fun startFinalMileageAndObsForResult(historyDto: GarrisonHistoryDispatchDto) {
    val finalMileageAndObsDto = FinalMileageAndObsDto(
      dispatchId = historyDto.id,
      hasFinalObservation = !historyDto.finalObservation.isNullOrEmpty(),
      hasFinalMileage = historyDto.lastKm != null
    )
    val intent = Intent(requireActivity(), FinalMileageAndObsActivity::class.java)
      .putExtra(
        "br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS",
        finalMileageAndObsDto
      )
    startForResult.launch(intent)
  }

  private fun updateList() {
    val requestGarrisonIdArgName = "br.com.welvitor.dispatch.history.EXTRA_GARRISON_ID"
    val garrisonId =
      requireActivity().intent.getLongExtra(requestGarrisonIdArgName, -1L)
    // -1 marks a missing extra; failing here avoids reloading some other garrison's history.
    if (garrisonId == -1L) throw RuntimeException("No garrison id")
    viewModel.getHistoryByGarrisonId(garrisonId)
    // The reload is requested on the shared view model before going back, so the previous screen
    // gets the refreshed list.
    findNavController().popBackStack()
  }
}
