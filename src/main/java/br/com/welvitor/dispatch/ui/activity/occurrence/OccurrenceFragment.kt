/*
 * Builds the hub screen for one occurrence record from the activity-shared BogcmViewModel: the
 * name fills the preview button label, and each record emission wires the section buttons to
 * navigation actions and sets the section counters from the record's list sizes. The load mode
 * picks the action bar title and whether a rejection note is offered. When a non-empty note is
 * offered, a menu item can reopen it, and the note dialog opens by itself once per fragment
 * instance. Only one dialog reference is kept: a new dialog closes the previous one, and
 * destroying the fragment closes whatever is still open.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentOccurrenceBinding
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.lib.utils.DialogUtils

class OccurrenceFragment : Fragment(R.layout.fragment_occurrence) {

    /**
     * Scoped to the host activity, so the section fragments reached from here see the same record.
     */
    internal val viewModel: BogcmViewModel by activityViewModels()

    private var dialog: AlertDialog? = null

    /**
     * Dismisses the current dialog before replacing it, so at most one dialog from this fragment
     * is open at a time.
     */
    private fun setDialog(value: AlertDialog) {
        dialog?.dismiss()
        dialog = value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentOccurrenceBinding.bind(view)
        viewModel.boName.observe(viewLifecycleOwner) { boName: String ->
            binding.createOccurrencePreviewBtn.text =
                getString(R.string.occurrence_preview, boName)
        }
        // Each emission rebinds every listener and counter. The listeners capture this emission's
        // bogcmLoadDto and occurrenceModel, so a later emission replaces them along with the
        // counts.
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { bogcmLoadDto: BogcmLoadDto ->
            val occurrenceModel = bogcmLoadDto.bogcm.data
            binding.createOccurrenceOccurrencedataBtn.setOnClickListener {
                findNavController().navigate(OccurrenceFragmentDirections.toOccurrenceDataFragment())
            }
            binding.createOccurrenceIndividualsBtn.setOnClickListener {
                findNavController().navigate(OccurrenceFragmentDirections.toIndividualListFragment())
            }
            // Counters show list sizes directly, so an empty list shows 0.
            binding.individualCounter.count = occurrenceModel.individualList.size
            binding.createOccurrenceApprehensionBtn.setOnClickListener {
                findNavController().navigate(OccurrenceFragmentDirections.toApprehensionListFragment())
            }
            binding.apprehensionCounter.count = occurrenceModel.apprehensionList.size
            binding.createOccurrenceVehiclesBtn.setOnClickListener {
                findNavController().navigate(OccurrenceFragmentDirections.toVehicleListFragment())
            }
            binding.vehicleCounter.count = occurrenceModel.vehicleList.size
            binding.createOccurrenceCroquiBtn.setOnClickListener {
                findNavController().navigate(OccurrenceFragmentDirections.toCroquiFragment())
            }
            // The croqui counter counts its attachments, not croqui entries.
            binding.croquiCounter.count = occurrenceModel.croqui.attachs.size
            binding.createOccurrenceOtherdocumentsBtn.setOnClickListener {
                findNavController().navigate(OccurrenceFragmentDirections.toOtherDocumentsListFragment())
            }
            binding.otherdocumentsCounter.count = occurrenceModel.otherDocumentsList.size
            binding.createOccurrenceGcmreportBtn.setOnClickListener {
                findNavController().navigate(OccurrenceFragmentDirections.toGcmReportFragment())
            }
            binding.createOccurrencePreviewBtn.setOnClickListener {
                // The code treats a non-null stringRes in the returned status as a validation
                // error and uses it as the dialog message.
                val status = occurrenceModel.occurrenceData.validate()
                // Only the editable modes block the preview while the occurrence data is invalid
                if (((bogcmLoadDto.mode == BogcmMode.EDITING) || (bogcmLoadDto.mode == BogcmMode.ADJUSTING)) && (status.stringRes != null)) {
                    DialogUtils.showDialog(
                        requireContext(),
                        getString(R.string.all_warning_fillerror),
                        getString(status.stringRes!!)
                    )
                } else {
                    // Also reached in APPROVAL and VISUALIZING modes even when validation failed,
                    // since those modes skip the check.
                    findNavController().navigate(OccurrenceFragmentDirections.toPreviewFragment())
                }
            }
            val id = bogcmLoadDto.bogcm.id
            // Every branch sets a title from the record name and id. EDITING and VISUALIZING
            // substitute an empty string for a null id.
            when (bogcmLoadDto.mode) {
                BogcmMode.APPROVAL -> {
                    (requireActivity() as AppCompatActivity).supportActionBar?.title =
                        getString(
                            R.string.occurrence_title_evaluate,
                            viewModel.boName.value,
                            id
                        )
                    setupShowRejectionObservationBehavior(bogcmLoadDto)
                }
                BogcmMode.EDITING -> {
                    (requireActivity() as AppCompatActivity).supportActionBar?.title =
                        getString(R.string.occurrence_title_edit, viewModel.boName.value, id ?: "")
                    // Only EDITING sets the not-sent warning visible; this code never hides it
                    // again.
                    binding.createOccurrenceWarningText.visibility = View.VISIBLE
                    binding.createOccurrenceWarningText.text =
                        getString(R.string.occurrence_not_sent_warning, viewModel.boName.value)
                }
                BogcmMode.VISUALIZING -> {
                    (requireActivity() as AppCompatActivity).supportActionBar?.title =
                        getString(R.string.occurrence_title_visualize, viewModel.boName.value, id ?: "")
                    // A rejection note is offered while visualizing only when the record is
                    // REJECTED and the user holds either evaluation permission.
                    if ((bogcmLoadDto.bogcm.status == OccurrenceStatus.REJECTED) && (AppState.getLoggedUser().hasPermission("sentry.dispatch.bo.evaluation.subordinates") || AppState.getLoggedUser().hasPermission("sentry.dispatch.bo.evaluation"))) {
                        setupShowRejectionObservationBehavior(bogcmLoadDto)
                    }
                }
                BogcmMode.ADJUSTING -> {
                    (requireActivity() as AppCompatActivity).supportActionBar?.title =
                        getString(R.string.occurrence_title_adjust, viewModel.boName.value, id)
                    setupShowRejectionObservationBehavior(bogcmLoadDto)
                }
            }
        }
    }

    /**
     * Dismissing here keeps an open dialog from outliving the fragment.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Kept on the fragment instance, not the view, so the automatic popup does not repeat for a
     * new emission or a recreated view.
     */
    private var showedRejectionObservation: Boolean = false

    /**
     * A single provider instance, shared by every setup call, that inflates the menu and handles
     * only the show-note item.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.actionbar_show_rejection_observation_menu, menu)
        }

        override fun onMenuItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.actionbar_show_rejection_observation -> {
                    showRejectionObservation()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Does nothing when the note is null or empty, so no menu item or popup appears.
     */
    internal fun setupShowRejectionObservationBehavior(bogcmLoadDto: BogcmLoadDto) {
        if (!bogcmLoadDto.rejectionObservation.isNullOrEmpty()) {
            // Tied to viewLifecycleOwner with RESUMED, so the item shows only while the view is
            // resumed and is removed when the view is destroyed.
            requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
            if (!showedRejectionObservation) {
                showedRejectionObservation = true
                showRejectionObservation()
            }
        }
    }

    private fun showRejectionObservation() {
        // The !! relies on a record having been emitted. This is reached only from setup, which
        // runs inside the observer, or from the menu item added there.
        val bogcmLoadDto = viewModel.bogcmLoadDto.value!!
        val rejectionObservation = bogcmLoadDto.rejectionObservation
        setDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.occurrence_rejection_observation_dialog_title)
                .setMessage(rejectionObservation)
                .setPositiveButton(R.string.all_ok, null)
                .show()
        )
    }
}
