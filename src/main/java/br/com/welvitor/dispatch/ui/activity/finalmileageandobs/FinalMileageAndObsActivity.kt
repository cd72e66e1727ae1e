/*
 * Shows the final mileage and observation screen for a dispatch and turns each event from
 * FinalMileageAndObsViewModel into a dialog or an exit. Back presses and the toolbar Up button
 * both call validateToCancel, and the dialog buttons call submit or leave the screen. The view
 * model's replies come back through the observed event stream into onEvent. The confirmation
 * dialog and the loading dialog are each held in a field whose setter dismisses the previous one,
 * so a new dialog replaces an old one instead of stacking. The screen finishes with RESULT_OK only
 * after SubmitSuccess, and with RESULT_CANCELED on every other exit.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.ActivityFinalMileageAndObsBinding
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.dispatch.ui.activity.garrisonlist.history.GarrisonHistoryActivity
import br.com.welvitor.lib.databinding.ToolbarBinding
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.utils.ToastUtils

class FinalMileageAndObsActivity : BlockScreenshotActivity() {
    private val viewModel by viewModels<FinalMileageAndObsViewModel>()
    private lateinit var binding: ActivityFinalMileageAndObsBinding

    /**
     * Assigning a new dialog dismisses the one already showing, so at most one confirmation or
     * error dialog is open at a time.
     */
    private var dialog: AlertDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Same replace-and-dismiss rule as dialog; assigning null just closes the current spinner.
     */
    private var loadingDialog: LoadingDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Always enabled, so the system back press never finishes the screen directly; the view model
     * answers with an event such as Exit or ShowCancelConfirmation.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = viewModel.validateToCancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow takes the same path as the back press, so both exits get the same
            // check.
            android.R.id.home -> {
                viewModel.validateToCancel()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFinalMileageAndObsBinding.inflate(layoutInflater)
        binding.apply {
            setContentView(root)

            setTitle(R.string.final_mileage_and_obs)
            // From a garrison's history, the name of the garrison whose dispatch it is
            titleGarrisonName.setText(intent.getStringExtra(GarrisonHistoryActivity.EXTRA_GARRISON_NAME) ?: AppState.getGarrison().name)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            onBackPressedDispatcher.addCallback(this@FinalMileageAndObsActivity, onBackPressedCallback)
            // Events are tied to this activity's lifecycle and are only delivered while it is
            // active.
            viewModel.event.observe(this@FinalMileageAndObsActivity, ::onEvent)
            setToolbar()
        }
    }

    /**
     * Dismisses any open windows before the activity goes away, so no dialog outlives its window.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun onEvent(event: FinalMileageAndObsEvent) {
        // Every event ends the current spinner; Submitting then opens a fresh one, and every other
        // event leaves none showing.
        loadingDialog?.dismiss()

        when (event) {
            FinalMileageAndObsEvent.Exit -> goToBack(false)
            FinalMileageAndObsEvent.ShowSubmitConfirmation -> showSubmitConfirmationDialog()
            FinalMileageAndObsEvent.ShowCancelConfirmation -> showCancelConfirmationDialog()
            FinalMileageAndObsEvent.SubmitError -> showErrorDialog()
            FinalMileageAndObsEvent.Submitting -> {
                loadingDialog = LoadingDialog(this, 1, getString(R.string.final_mileage_and_obs_loading))
            }
            FinalMileageAndObsEvent.SubmitSuccess -> {
                ToastUtils.showToast(this, getString(R.string.final_mileage_and_obs_success), Toast.LENGTH_LONG)
                goToBack(true)
            }
        }
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val toolbarBinding = ToolbarBinding.bind(binding.toolbarLayout)
        toolbarBinding.logo.visibility = View.GONE
    }

    private fun showSubmitConfirmationDialog() {
        // Sending goes through submit, whose outcome comes back as Submitting followed by
        // SubmitSuccess or SubmitError; the negative button only closes the dialog.
        dialog = AlertDialog.Builder(this)
                .setTitle(R.string.final_mileage_and_obs_title)
                .setMessage(R.string.all_operation_cannot_be_undone)
                .setPositiveButton(R.string.final_mileage_and_obs_send) { _, _ ->
                    viewModel.submit()
                }
                .setNegativeButton(R.string.all_cancel, null)
                .show()
    }

    private fun showCancelConfirmationDialog() {
        // Save submits the data just like the send confirmation, while Discard leaves with
        // RESULT_CANCELED without submitting.
        dialog = AlertDialog.Builder(this)
                .setTitle(R.string.final_mileage_and_obs_exit_title)
                .setMessage(R.string.final_mileage_and_obs_exit_message)
                .setPositiveButton(R.string.all_save) { _, _ -> viewModel.submit() }
                .setNegativeButton(R.string.all_discard) { _, _ -> goToBack(false) }
                .show()
    }

    private fun showErrorDialog() {
        // Retry submits again; Cancel only closes the dialog and keeps the user on the screen.
        dialog = AlertDialog.Builder(this)
                .setMessage(R.string.final_mileage_and_obs_error_to_send)
                .setPositiveButton(R.string.all_retry) { _, _ -> viewModel.submit() }
                .setNegativeButton(R.string.all_cancel, null)
                .show()
    }

    private fun goToBack(isSuccessful: Boolean) {
        // Lets the caller tell a completed submission (RESULT_OK) from a discard or plain exit
        // (RESULT_CANCELED).
        setResult(if (isSuccessful) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    companion object {
        const val FINAL_MILEAGE_AND_OBS = "br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS"
    }
}
