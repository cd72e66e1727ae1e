/*
 * Shows a scheduled activity about to be started and lets the user enter a final observation and
 * final km, storing each edit in the activity-scoped ScheduleGarrisonViewModel. onViewCreated
 * binds the view, adds the send menu and observes selectedActivity. Each emission calls
 * setInfoOnView, which fills the labels from AppState and the DTO, restores values already held in
 * activityToFinish, and attaches the text watchers. Sending does not start anything here; it only
 * asks the view model to show a confirmation.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentStartScheduleActivityBinding
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonActivityDto

class StartScheduleActivityFragment : Fragment(R.layout.fragment_start_schedule_activity) {
    /**
     * activityViewModels shares one instance with the host activity and its other fragments, so
     * values stored through it outlive this fragment's view.
     */
    private val viewModel: ScheduleGarrisonViewModel by activityViewModels()
    private lateinit var binding: FragmentStartScheduleActivityBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentStartScheduleActivityBinding.bind(view)
        // Tying the provider to viewLifecycleOwner with RESUMED shows the send item only while the
        // view is resumed and drops it when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Each new selected activity reruns setInfoOnView with that DTO.
        viewModel.selectedActivity.observe(viewLifecycleOwner) { dto -> setInfoOnView(dto) }
    }

    private val menuProvider = object: MenuProvider {
        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.actionbar_send_menu, menu)
        }

        override fun onMenuItemSelected(item: MenuItem): Boolean {
            // The send action asks for confirmation before the activity is started
            if (item.itemId == R.id.actionbar_send) {
                viewModel.showStartActivityConfirmation()
            }
            // Returning false reports the selection as not consumed, even for the send item.
            return false
        }

    }

    private fun setInfoOnView(activity: ScheduleGarrisonActivityDto) {
        // The warning text takes nature and place from the current dispatch in AppState, not from
        // the DTO.
        binding.warningMessage.text = requireActivity().getString(R.string.start_schedule_activity_dispatch_message, AppState.getDispatch().nature, AppState.getDispatch().place)

        // When the garrison's first composition does not control km, the whole km input is hidden,
        // and the view model only gets a km value restored from activityToFinish.
        if(!AppState.getGarrison().firstCompositionControlsKm()){
            binding.finalKm.root.visibility = View.GONE
        }

        // Restoring stored values lets edits made earlier reappear when the view is rebuilt.
        if(!viewModel.activityToFinish.finalObservation.isNullOrEmpty()){
            binding.finalObservation.setText(viewModel.activityToFinish.finalObservation)
        }
        if(viewModel.activityToFinish.finalKm != null){
            binding.finalKm.finalizeDispatchInputFinalmileage.setText(viewModel.activityToFinish.finalKm.toString())
        }

        binding.finalObservation.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit replaces the stored observation with the full text, so clearing the
                // field stores an empty string rather than null.
                viewModel.setActivityFinalObservation(s.toString())
            }
        })

        binding.finalKm.finalizeDispatchInputFinalmileage.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty field clears km to null. Otherwise the text is parsed, so "1200"
                // becomes 1200, and a value too large for an Int becomes null.
                if(s.isNullOrEmpty()){
                    viewModel.setActivityFinalKm(null)
                } else {
                    viewModel.setActivityFinalKm(s.toString().toIntOrNull())
                }
            }

        })

        // Garrison name comes from AppState, while nature and place come from the observed DTO's
        // reason and place.
        binding.garrisonTitle.text = AppState.getGarrison().name
        binding.nature.text = activity.reason
        binding.place.text = activity.place
    }
}
