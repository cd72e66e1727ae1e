/*
 * Runs a per-vehicle inspection checklist from the data that InspectionViewModel publishes. When
 * the item list arrives, one tab is built for each inspected vehicle found in the garrison
 * composition, and the adapter shows the answers of the selected vehicle. Each answer is written
 * straight into the view model's inspection and revalidated, and the returned statuses set the tab
 * icons. Finishing goes through view-model events that drive the confirmation, loading, error and
 * success dialogs and can lead to DamageActivity. onInspectionItems must run before
 * onCurrentVehicle, because it creates the adapter that onCurrentVehicle uses.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentInspectionBinding
import br.com.welvitor.dispatch.model.inspection.InspectionAnswer
import br.com.welvitor.dispatch.model.inspection.InspectionDto
import br.com.welvitor.dispatch.model.inspection.InspectionItemAnswer
import br.com.welvitor.dispatch.ui.activity.damage.DamageActivity
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

class InspectionFragment : Fragment(R.layout.fragment_inspection), TabLayout.OnTabSelectedListener {

    companion object {
        /**
         * Intent extra key that carries a JSON array of InspectionDto to DamageActivity.
         */
        const val EXTRA_DAMAGE_INSPECTIONS = "damage_inspections_items"
    }

    private val viewModel: InspectionViewModel by viewModels()
    private lateinit var binding: FragmentInspectionBinding
    private lateinit var adapter: InspectionAdapter
    private var loadingDialog: LoadingDialog? = null
    /**
     * Index into viewModel.inspection.inspections used by onAnswer; stays -1 until
     * onCurrentVehicle receives a non-negative value.
     */
    private var currentVehicle: Int = -1
    /**
     * Keys are 0, 1, 2… in the order tabs are added, so a status or vehicle index i resolves to
     * the i-th added tab.
     */
    private val vehicleTabs = mutableMapOf<Int, TabLayout.Tab>()

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.actionbar_inspection_menu, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == R.id.inspection_finish)
                viewModel.submitConfirmation()
            // Returns false even for the finish item, so the selection is never reported as
            // consumed.
            return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is attached only while the view lifecycle is at least RESUMED and is removed
        // with the view.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding = FragmentInspectionBinding.bind(view)
        binding.inspectionVehicleTabs.addOnTabSelectedListener(this)

        viewModel.inspectionItems.observe(viewLifecycleOwner, ::onInspectionItems)
        viewModel.currentVehicle.observe(viewLifecycleOwner, ::onCurrentVehicle)
        viewModel.answerStatus.observe(viewLifecycleOwner, ::onAnswerStatus)
        viewModel.inspectionEvent.observe(viewLifecycleOwner, ::onEvent)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The view model echoes this index through currentVehicle, and onCurrentVehicle then
        // selects the same tab again. TabLayout reports that as a reselection, which is ignored
        // here, so the round trip stops.
        viewModel.setCurrentVehicle(tab.position)
    }

    private fun onInspectionItems(it: InspectionItemAnswerWrapper) {
        binding.apply {
            inspectionList.isVisible = true
            inspectionVehicleTabs.apply {
                isVisible = true
                removeAllTabs()
                // Tabs follow the order of inspections, not of the composition. For example, with
                // inspections for vehicles 7 then 9 and a composition listing 9 then 7, tab 0 gets
                // vehicle 7's prefix and tab 1 gets vehicle 9's.
                it.inspections.forEach { dto ->
                    it.garrison.composition.forEach { staff ->
                        if (staff.vehicleId == dto.vehicleId) {
                            val tab = inspectionVehicleTabs.newTab()
                                .setText(staff.vehiclePrefix)
                            addTab(tab)
                            vehicleTabs[vehicleTabs.size] = tab
                        }
                    }
                }
            }
        }
        // A new adapter is created for every item list, before setCurrentVehicle(0), because
        // onCurrentVehicle calls adapter.setAnswers.
        adapter = InspectionAdapter(::onAnswer)
        binding.inspectionList.adapter = adapter
        viewModel.setCurrentVehicle(0)
    }

    private fun onCurrentVehicle(it: Int) {
        // -1 means no vehicle is selected, so the tabs and list are left as they are.
        if (it == -1) return
        currentVehicle = it
        binding.inspectionVehicleTabs.selectTab(vehicleTabs[it])
        // The adapter receives the same data list that onAnswer mutates, so edits and display
        // share the objects.
        adapter.setAnswers(viewModel.inspection.inspections[it].data)
    }

    private fun onAnswer(index: Int, answer: InspectionAnswer) {
        // index is the adapter position within the vehicle shown now. validateAnswers recomputes
        // the statuses, which come back through onAnswerStatus.
        viewModel.inspection.inspections[currentVehicle].data[index].answer = answer
        viewModel.validateAnswers()
    }

    private fun onAnswerStatus(it: List<InspectionAnswerStatus>) {
        // Status i is applied to tab key i; indexes without a tab are skipped by the safe call,
        // and statuses not listed leave the icon unchanged.
        it.forEachIndexed { index, status ->
            when (status) {
                InspectionAnswerStatus.INCOMPLETE -> vehicleTabs[index]?.icon = null
                InspectionAnswerStatus.FULLY_ANSWERED_NOTHING_NEW -> vehicleTabs[index]?.icon =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_thumb_up)
                InspectionAnswerStatus.FULLY_ANSWERED_NEWS -> vehicleTabs[index]?.icon =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning)
                else -> {}
            }
        }
    }

    private fun onEvent(it: InspectionEvent) {
        // Every event closes the previous loading dialog, so the dialog opened on
        // SendingInspection disappears when the next event arrives.
        loadingDialog?.dismiss()
        when (it) {
            InspectionEvent.SendingInspection ->
                loadingDialog = LoadingDialog(
                    requireActivity(),
                    1,
                    getString(R.string.inspection_finishing)
                )
            InspectionEvent.SubmitConfirmation -> sendInspectionConfirmation()
            is InspectionEvent.IncompleteVehicles -> showIncompleteVehiclesDialog(it)
            // Retry submits again directly, without asking for confirmation a second time.
            InspectionEvent.SubmitError -> AlertDialog.Builder(requireContext())
                .setMessage(R.string.inspection_finish_failed)
                .setPositiveButton(R.string.all_retry) { _, _ -> submitInspection() }
                .setNegativeButton(R.string.all_cancel, null)
                .show()
            is InspectionEvent.SubmitSuccess -> if (it.hasNews) {
                // Not cancelable, so the user must choose the damage report or ignore; both paths
                // end the activity.
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.inspection_finish_success_create_damage_report)
                    .setPositiveButton(R.string.damage_report) { _, _ -> callDamageReportActivity() }
                    .setNegativeButton(R.string.all_ignore) { _, _ -> finishInspection() }
                    .setCancelable(false)
                    .show()
            } else {
                ToastUtils.showToast(
                    requireContext(),
                    getString(R.string.inspection_finish_success),
                    Toast.LENGTH_LONG
                )
                finishInspection()
            }
        }
    }

    private fun sendInspectionConfirmation() {
        // Submission starts only from the positive button; cancel does nothing.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.inspection_finish_title)
            .setMessage(R.string.all_operation_cannot_be_undone)
            .setPositiveButton(R.string.inspection_finish) { _, _ -> submitInspection() }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    private fun showIncompleteVehiclesDialog(it: InspectionEvent.IncompleteVehicles) {
        // Each vehicle name is followed by a newline, so ["A1","B2"] becomes "A1\nB2\n" inside the
        // formatted message.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_warning_fillerror)
            .setMessage(
                getString(
                    R.string.inspection_incomplete_vehicles_message,
                    it.incompleteVehicles.fold("") { acc, s -> "$acc$s\n" }
                )
            )
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    private fun submitInspection() {
        viewModel.submitInspection()
    }

    private fun finishInspection() {
        requireActivity().finish()
    }

    private fun callDamageReportActivity() {
        val intent = Intent(requireActivity(), DamageActivity::class.java)
        // For each vehicle, the answers other than NOTHING_NEW are kept, and vehicles with none
        // are dropped. For example, answers [NOTHING_NEW, X] give a DTO holding only X.
        val damages = mutableListOf<InspectionDto>().apply {
            viewModel.inspection.inspections.forEach { inspection ->
                val answers = mutableListOf<InspectionItemAnswer>()
                inspection.data.forEach { answer ->
                    if (answer.answer != InspectionAnswer.NOTHING_NEW)
                        answers.add(answer)
                }
                if (answers.isNotEmpty())
                    add(
                        InspectionDto(
                            AppState.getGarrison().id,
                            inspection.vehicleId,
                            AppState.getLoggedUser().id,
                            answers
                        )
                    )
            }
        }
        // The list travels as a JSON string built by Gson under EXTRA_DAMAGE_INSPECTIONS.
        intent.putExtra(EXTRA_DAMAGE_INSPECTIONS, Gson().toJson(damages))
        startActivity(intent)
        // This activity finishes right after DamageActivity starts, so back navigation does not
        // return to the inspection.
        finishInspection()
    }
}
