/*
 * Screen for registering an activity or a dispatch that reads its intent extras, hands them to
 * RegisterActivityViewModel and then reacts to the view model's events. Each event is turned into
 * an alert dialog, a loading dialog, a result, or a finish. The two dialog fields close whatever
 * they held before taking a new value. This keeps at most one alert and one loading dialog on
 * screen. The system back button and the toolbar Up arrow both go to exitBehavior, so leaving the
 * screen is always decided by the view model. Dialog buttons call back into the view model to
 * check mileage or register.
 */
package br.com.welvitor.dispatch.ui.activity.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.StatusUpdater
import br.com.welvitor.dispatch.databinding.ActivityRegisterActivityBinding
import br.com.welvitor.dispatch.model.DispatchSources
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.dispatch.ui.utils.error.DispatchErrorDecoder
import br.com.welvitor.lib.databinding.ToolbarBinding
import br.com.welvitor.lib.loadingdialog.LoadingDialog

class RegisterActivityActivity : BlockScreenshotActivity() {

    /**
     * Intent extra keys that callers use to configure this screen.
     */
    companion object {
        const val EXTRA_IS_ACTIVITY = "EXTRA_IS_ACTIVITY"
        const val EXTRA_SHOW_KM = "EXTRA_SHOW_KM"
        const val EXTRA_GARRISON_ID = "EXTRA_GARRISON_ID"
        const val EXTRA_HIDE_NEAR_PLACES = "EXTRA_HIDE_NEAR_PLACES"
        const val EXTRA_SOURCE = "EXTRA_SOURCE"
        const val EXTRA_GARRISON_NAME = "EXTRA_GARRISON_NAME"
    }

    private lateinit var binding: ActivityRegisterActivityBinding
    /**
     * The setter dismisses the previous dialog before storing the new one, so assigning null also
     * closes any open dialog.
     */
    private var dialog: AlertDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    /**
     * Same replace-and-dismiss rule as dialog, applied to the loading indicator.
     */
    private var loadingDialog: LoadingDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Scoped to this activity through the viewModels delegate, so its state survives configuration
     * changes.
     */
    private val viewModel: RegisterActivityViewModel by viewModels()

    /**
     * Enabled from the start, so a back press never finishes directly and is always sent to the
     * view model.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.exitBehavior()
        }
    }

    /**
     * The toolbar Up arrow follows the same exit path as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            viewModel.exitBehavior()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setToolbar and startupConfig, since both read views from
        // it.
        binding = ActivityRegisterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbar()
        // Registered with this lifecycle owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        startupConfig()

        // Observed after setInitialValues, so the view model already holds the intent values when
        // events start to arrive.
        viewModel.event.observe(this) { onEvent(it) }
    }

    override fun onDestroy() {
        // Dismissing open dialogs here keeps them from outliving the activity's window.
        loadingDialog?.dismiss()
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun startupConfig() {
        // -1 is passed to the view model unchanged when the caller supplied no garrison id.
        val garrisonId = intent.getLongExtra(EXTRA_GARRISON_ID, -1)
        val isActivity = intent.getBooleanExtra(EXTRA_IS_ACTIVITY, false)
        val showKm = intent.getBooleanExtra(EXTRA_SHOW_KM, false)
        // Returns null when the extra is absent, hence the nullable cast.
        val source = intent.getSerializableExtra(EXTRA_SOURCE) as DispatchSources?

        viewModel.setInitialValues(garrisonId, isActivity, showKm, source)
        // isActivity takes priority over source. For example, isActivity true with SELF_GENERATED
        // still shows the register-activity title.
        when {
            isActivity -> setTitle(R.string.register_activity_title)
            source == DispatchSources.SELF_GENERATED -> setTitle(R.string.self_dispatch_title)
            else -> setTitle(R.string.leader_dispatch)
        }

        val garrisonName = intent.getStringExtra(EXTRA_GARRISON_NAME)
        // The garrison name view is made visible only for a non-empty name; otherwise it keeps its
        // layout visibility.
        if (garrisonName.isNullOrEmpty().not()) {
            with(binding.garrisonName) {
                text = garrisonName
                visibility = View.VISIBLE
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbarLayout.findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Binds the included toolbar layout only to hide its logo.
        ToolbarBinding.bind(binding.toolbarLayout).logo.visibility = View.GONE
    }

    private fun onEvent(it: RegisterActivityEvent) {
        // Any new event first clears the spinner; the loading events then create a fresh one.
        loadingDialog?.dismiss()
        when (it) {
            RegisterActivityEvent.ShowLoadingMileage -> showLoadingMileageDialog()
            RegisterActivityEvent.ShowFailedToValidateMileage -> showFailedToValidateMileageDialog()
            is RegisterActivityEvent.ShowInvalidMileage -> showInvalidMileageDialog(it.currentMileage)

            RegisterActivityEvent.ShowLoadingRegisterActivity -> showLoadingRegisterActivityDialog()
            is RegisterActivityEvent.CloseWithResultOk -> closeWithResultOk(it.source)
            RegisterActivityEvent.ShowExitConfirmation -> showExitConfirmationDialog()
            RegisterActivityEvent.Finish -> finish()
            RegisterActivityEvent.ShowRegisterConfirm -> showRegisterConfirmDialog()
            is RegisterActivityEvent.ShowRegisterFillError -> showRegisterFillErrorDialog(it.messageIds)
            is RegisterActivityEvent.ShowFailedRegisterActivity -> showFailedRegisterActivityDialog(it.error, it.isActivity)
        }
    }

    private fun showExitConfirmationDialog() {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.register_activity_cancel_question)
            .setMessage(R.string.all_dialog_message_changes_will_be_lost_message)
            .setPositiveButton(R.string.all_yes) { _, _ -> finish() }
            .setNegativeButton(R.string.all_no, null)
            .show()
    }

    private fun showFailedRegisterActivityDialog(error: String?, isActivity: Boolean) {
        // A message decoded from the error JSON wins; without one, the fallback text depends on
        // isActivity, and the title uses the same two strings.
        val message = DispatchErrorDecoder.getMessageFromErrorJson(error)
        val msg = message ?: if (isActivity) getString(R.string.register_activity_failed) else getString(R.string.self_dispatch_failed)

        dialog = AlertDialog.Builder(this)
            .setTitle(if (isActivity.not()) getString(R.string.self_dispatch_failed) else getString(R.string.register_activity_failed))
            .setMessage(msg)
            .show()
    }

    private fun showFailedToValidateMileageDialog() {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.all_warning)
            .setMessage(R.string.all_failed_to_validate_mileage_dialog)
            .setPositiveButton(R.string.all_continue) { _, _ -> viewModel.registerActivity() }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * The current mileage is formatted into the warning text and may be null.
     */
    private fun showInvalidMileageDialog(currentMileage: Long?) {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.all_warning)
            .setMessage(getString(R.string.all_mileage_invalid, currentMileage))
            .setPositiveButton(R.string.all_continue) { _, _ -> viewModel.registerActivity() }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun showLoadingMileageDialog() {
        loadingDialog = LoadingDialog(this, 1, getString(R.string.all_validating_mileage))
    }

    private fun showLoadingRegisterActivityDialog() {
        loadingDialog = LoadingDialog(this, 1, getString(R.string.register_activity_loading_dialog))
    }

    private fun showRegisterConfirmDialog() {
        dialog = AlertDialog.Builder(this)
            .setMessage(if (viewModel.isActivity) R.string.register_activity_confirm_message else R.string.self_dispatch_confirm_message)
            .setPositiveButton(R.string.register_activity_confirm) { _, _ -> if (viewModel.doCheckMileage()) viewModel.checkMileage() else viewModel.registerActivity() }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun showRegisterFillErrorDialog(messageIds: List<Int>) {
        // Joins the resource messages with newlines and no leading one: ids for A and B give
        // "A\nB".
        val message = buildString {
            messageIds.forEach { messageId ->
                if (isNotEmpty()) append("\n")
                append(getString(messageId))
            }
        }
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.all_warning_fillerror)
            .setMessage(message)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    private fun closeWithResultOk(source: DispatchSources?) {
        // The result is set before either branch, so the caller gets RESULT_OK whether the screen
        // finishes now or after the status loads.
        setResult(Activity.RESULT_OK)
        if (source != DispatchSources.SELF_GENERATED) {
            finish()
            return
        }
        // Only SELF_GENERATED sources wait for StatusUpdater before closing.
        loadingDialog = LoadingDialog(this, 1, getString(R.string.all_loading_status))
        StatusUpdater.getStatus { hasStatus ->
            if (hasStatus) {
                // On success the loading request is marked as loaded before finishing.
                loadingDialog?.addLoadedRequest()
                finish()
                return@getStatus
            }
            loadingDialog?.dismiss()
            // On failure a non-cancelable dialog blocks the screen until Retry. Retry reruns this
            // whole method, which sets the result again and shows a new loading dialog.
            dialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.all_loading_garrison_error_title))
                .setPositiveButton(R.string.all_retry) { _, _ -> closeWithResultOk(source) }
                .setCancelable(false)
                .show()
        }
    }
}
