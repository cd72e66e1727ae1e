/*
 * Shows a bottom sheet where the user types a going mileage, passes it to GoingMileageViewModel,
 * and reacts to each event the view model emits. Tapping the button sends the parsed input for
 * confirmation. Each later event is shown as an alert, a loading dialog, or a dismissal with a
 * toast and a refresh broadcast. Alert buttons call submitMileage again, so control moves between
 * the sheet and the view model until it succeeds or the user cancels. One loadingDialog field is
 * shared across events: every event reports to it first, and the checking and submitting events
 * replace it.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.dispatchmileage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetGoingMileageBinding
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GoingMileageBottomSheetFragment : BottomSheetDialogFragment() {
    private val viewModel: GoingMileageViewModel by viewModels()
    private lateinit var binding: FragmentBottomSheetGoingMileageBinding
    /**
     * Null until the first checking or submitting event. After that it keeps the last dialog
     * created, because nothing sets it back to null.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBottomSheetGoingMileageBinding.inflate(inflater)

        // Observing with viewLifecycleOwner ties delivery to the sheet's view, so events stop
        // arriving after its view is destroyed.
        viewModel.event.observe(viewLifecycleOwner) {
            onEvent(it)
        }

        binding.goingMileageBtn.setOnClickListener { submit() }
        return binding.root
    }

    private fun onEvent(event: GoingMileageEvent) {
        // This runs for every event before the when picks a handler, including the loading events.
        // A loading event therefore reports to the previous dialog just before it is replaced.
        loadingDialog?.addLoadedRequest()

        return when (event) {
            GoingMileageEvent.InvalidForm -> showInvalidFormDialog()
            is GoingMileageEvent.CheckMileageError -> showCheckMileageErrorDialog(event)
            GoingMileageEvent.CheckingMileage -> showCheckingMileageLoadingDialog()
            is GoingMileageEvent.MileageIsInvalid -> showInvalidMileageDialog(event)
            is GoingMileageEvent.SubmitConfirmation -> showSubmitConfirmationDialog(event.mileage)
            is GoingMileageEvent.SubmitError -> showSubmitErrorDialog(event)
            GoingMileageEvent.SubmitSuccess -> dismissWithSuccess()
            GoingMileageEvent.Submitting -> showSubmittingLoadingDialog()
        }
    }

    private fun showInvalidFormDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_warning_fillerror)
            .setMessage(R.string.going_mileage_fill_form)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    /**
     * Yes resubmits the same mileage with true as the second argument, as the invalid-mileage and
     * retry dialogs also do. Only the confirmation dialog passes false.
     */
    private fun showCheckMileageErrorDialog(event: GoingMileageEvent.CheckMileageError) {
        val message =
            R.string.all_failed_to_validate_mileage_dialog

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_warning)
            .setMessage(message)
            .setPositiveButton(R.string.all_yes) { _, _ ->
                viewModel.submitMileage(event.mileage, true)
            }
            .setNegativeButton(R.string.all_no, null)
            .show()
    }

    private fun showCheckingMileageLoadingDialog() {
        // Built with the count 1. The only addLoadedRequest call is in onEvent, made when the next
        // event arrives.
        loadingDialog = LoadingDialog(
            requireActivity(),
            1,
            R.string.all_validating_mileage
        )
    }

    /**
     * The message is formatted with currentMileage from the event's mileageCheck, shown next to
     * the option to submit anyway.
     */
    private fun showInvalidMileageDialog(event: GoingMileageEvent.MileageIsInvalid) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_warning)
            .setMessage(
                getString(
                    R.string.all_mileage_invalid,
                    event.mileageCheck.currentMileage
                )
            )
            .setPositiveButton(R.string.all_yes) { _, _ ->
                viewModel.submitMileage(event.mileage, true)
            }
            .setNegativeButton(R.string.all_no, null)
            .show()
    }

    private fun showSubmitConfirmationDialog(mileage: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.going_mileage_title)
            .setPositiveButton(R.string.going_mileage_btn) { _, _ ->
                viewModel.submitMileage(mileage, false)
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun showSubmitErrorDialog(event: GoingMileageEvent.SubmitError) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.going_mileage_failed)
            .setPositiveButton(R.string.all_retry) { _, _ ->
                viewModel.submitMileage(event.mileage, true)
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun dismissWithSuccess() {
        ToastUtils.showToast(
            requireContext(),
            getString(R.string.going_mileage_success),
            Toast.LENGTH_LONG,
        )
        // setPackage limits delivery of the refresh action to receivers in this app's own package.
        val intent =
            Intent()
                .setAction("br.com.welvitor.dispatch.ACTION_REFRESH_STATUS")
                .setPackage(requireContext().packageName)
        requireContext().sendBroadcast(intent)
        // Runs after the toast and broadcast, which both call requireContext.
        dismiss()
    }

    private fun showSubmittingLoadingDialog() {
        loadingDialog = LoadingDialog(
            requireActivity(),
            1,
            R.string.all_validating_mileage
        )
    }

    // Empty or out-of-range input yields null, which the view model treats as an invalid form
    private fun getMileageFromInput(): Int? {
        val mileageString = binding.goingMileageInput.text?.toString()
        // Examples: "1500" gives 1500, and "abc" gives null. "99999999999" also gives null,
        // because it does not fit in an Int.
        return if (mileageString.isNullOrEmpty()) null else mileageString.toIntOrNull()
    }

    private fun submit() {
        viewModel.submitConfirmation(getMileageFromInput())
    }
}
