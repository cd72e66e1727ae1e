/*
 * Hosts a navigation graph of schedule-garrison screens and drives them from one activity-scoped
 * ScheduleGarrisonViewModel. onCreate copies the intent extras into the view model and loads
 * schedules, either through the view model in my-team mode or from the garrison held in AppState
 * otherwise. From then on, control runs one way: the view model emits events, and onEvent turns
 * each into a navigation step, a dialog, a toast or finish. Dialog buttons call back into the view
 * model, which starts the next round of events. Outside my-team mode the activity also binds
 * SessionAndLocationService to receive updates of the available activities, and unbinds in
 * onDestroy.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.NavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.appdata.StatusUpdater
import br.com.welvitor.dispatch.databinding.ActivityScheduleGarrisonBinding
import br.com.welvitor.dispatch.model.occurrence.enums.ScheduleActivityStatus
import br.com.welvitor.dispatch.service.ScheduleGarrisonConnection
import br.com.welvitor.dispatch.service.ServiceScheduleGarrisonListener
import br.com.welvitor.dispatch.service.SessionAndLocationService
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.lib.databinding.ToolbarBinding
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.utils.ToastUtils

/**
 * The view model comes from viewModels(), so it survives configuration changes while the dialogs
 * and the service binding are torn down with each activity instance.
 */
class ScheduleGarrisonActivity : BlockScreenshotActivity() {

    /**
     * Intent extra keys that callers must use when starting this activity. onCreate applies a
     * default for each one that is missing.
     */
    companion object {
        const val MY_TEAM_MODE = "EXTRA_MY_TEAM_MODE"
        const val GARRISON_ID = "EXTRA_GARRISON_ID"
        const val GARRISON_NAME = "EXTRA_GARRISON_NAME"
        /**
         * Read with getStringArrayListExtra, so the caller must put an ArrayList of strings under
         * this key.
         */
        const val ACTIVITIES_AVAILABLE = "EXTRA_ACTIVITIES_AVAILABLE"
        const val FILTER_ACTIVITIES_AVAILABLE = "EXTRA_FILTER_ACTIVITIES_AVAILABLE"
    }

    private lateinit var binding: ActivityScheduleGarrisonBinding

    /**
     * The setter dismisses whatever dialog was showing before storing the new one, so at most one
     * alert dialog is open at a time. Assigning null also dismisses the current dialog.
     */
    private var dialog: AlertDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Same one-at-a-time rule as dialog. onEvent also dismisses it at the start of every event, so
     * a loading dialog lasts only until the view model's next event.
     */
    private var loadingDialog: LoadingDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Assigned in onCreate. The back callback, the up handler and the event handlers all read it,
     * so none of them may run before onCreate sets it.
     */
    private lateinit var navController: NavController

    private val viewModel: ScheduleGarrisonViewModel by viewModels()

    /**
     * Stays null in my-team mode because no binding is made then. This is why onDestroy unbinds
     * through a safe call.
     */
    private var serviceConnection: ScheduleGarrisonConnection? = null

    /**
     * Passes the service's pushed list into the same view model entry point that onCreate uses for
     * the list from the intent.
     */
    private val onScheduleGarrisonListener = object : ServiceScheduleGarrisonListener {
        override fun onSchedulesGarrison(scheduleActivitiesAvailable: List<String>) {
            viewModel.updateScheduleActivitiesAvailable(scheduleActivitiesAvailable)
        }
    }

    /**
     * The callback is created enabled, so it intercepts every back press while registered. On a
     * destination missing from the when below, back has no effect at all.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            with(viewModel) {
                // Each known destination is mapped to its ScheduleGarrisonScreen value.
                // validateToCancel decides what happens next, and any visible outcome arrives as
                // an event handled in onEvent.
                when (navController.currentDestination?.id) {
                    R.id.scheduleGarrisonFragment -> validateToCancel(
                        ScheduleGarrisonScreen.ScheduleGarrison
                    )

                    R.id.scheduleGarrisonAppointFragment -> validateToCancel(
                        ScheduleGarrisonScreen.ScheduleGarrisonAppoint
                    )

                    R.id.scheduleActivityAppointFragment -> validateToCancel(
                        ScheduleGarrisonScreen.ScheduleActivityAppoint
                    )

                    R.id.startScheduleActivityFragment -> validateToCancel(
                        ScheduleGarrisonScreen.StartScheduleActivity
                    )
                }
            }
        }
    }

    /**
     * The toolbar up arrow repeats the back-press mapping, so both exits behave the same way.
     * Returning true consumes the item; every other item falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                with(viewModel) {
                    when (navController.currentDestination?.id) {
                        R.id.scheduleGarrisonFragment -> validateToCancel(
                            ScheduleGarrisonScreen.ScheduleGarrison
                        )

                        R.id.scheduleGarrisonAppointFragment -> validateToCancel(
                            ScheduleGarrisonScreen.ScheduleGarrisonAppoint
                        )

                        R.id.scheduleActivityAppointFragment -> validateToCancel(
                            ScheduleGarrisonScreen.ScheduleActivityAppoint
                        )

                        R.id.startScheduleActivityFragment -> validateToCancel(
                            ScheduleGarrisonScreen.StartScheduleActivity
                        )
                    }
                }

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults for missing extras: both flags false and an id of -1L. A missing name or list
        // is turned into an empty value before it reaches the view model.
        val isMyTeamMode = intent.getBooleanExtra(MY_TEAM_MODE, false)
        val garrisonId = intent.getLongExtra(GARRISON_ID, -1L)
        val garrisonName = intent.getStringExtra(GARRISON_NAME)
        val activitiesAvailable = intent.getStringArrayListExtra(ACTIVITIES_AVAILABLE)
        val filterActivitiesAvailable =
            intent.getBooleanExtra(FILTER_ACTIVITIES_AVAILABLE, false)

        // These view model fields are set before the schedule loading below, so the loading runs
        // with the id, name and mode already in place.
        viewModel.garrisonSelectedId = garrisonId
        viewModel.garrisonSelectedName = garrisonName.orEmpty()
        viewModel.isMyTeamMode = isMyTeamMode
        viewModel.updateScheduleActivitiesAvailable(activitiesAvailable.orEmpty())
        // With the flag set, the status filter starts at NEARBY. Without it, the view model's own
        // default filter is left untouched.
        if (filterActivitiesAvailable)
            viewModel.statusFilter = ScheduleActivityStatus.NEARBY

        // In my-team mode the schedules come from getScheduleGarrison, whose failure shows the
        // retry dialog. Otherwise the schedules of the AppState garrison are used, and an empty
        // list is used when there is no garrison.
        if (isMyTeamMode) {
            viewModel.getScheduleGarrison()
        } else {
            viewModel.setScheduleGarrison(
                AppState.getGarrison()?.schedules.orEmpty()
            )
        }

        binding = ActivityScheduleGarrisonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.schedule_garrison_activity)
        setToolbar()

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // The cast assumes the fragment container hosts a NavHostFragment; anything else throws
        // ClassCastException here.
        val navHostFragment =
            supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment
        navController = navHostFragment.findNavController()

        // Observation starts only after navController is assigned, so event handlers that navigate
        // never touch an uninitialized property. Events are delivered only while the activity is
        // at least started.
        viewModel.event.observe(this) { onEvent(it) }

        startScheduleGarrisonConnection(isMyTeamMode)
    }

    /**
     * Returns early in my-team mode, leaving serviceConnection null and no service bound.
     */
    private fun startScheduleGarrisonConnection(isMyTeamMode: Boolean) {
        if (isMyTeamMode) {
            return
        }

        // The lambda reads serviceConnection with !!, but that field is assigned only after
        // bindService returns. It therefore relies on being called later than this method, not
        // during the bind call.
        val connection = ScheduleGarrisonConnection(onScheduleGarrisonListener) {
            serviceConnection!!.requestScheduleGarrisonUpdates()
        }
        // BIND_AUTO_CREATE creates the service if it is not already running, for as long as this
        // binding exists.
        bindService(
            Intent(this, SessionAndLocationService::class.java),
            connection,
            BIND_AUTO_CREATE
        )
        serviceConnection = connection
    }

    /**
     * Enabling home-as-up is what makes android.R.id.home reach onOptionsItemSelected. The logo in
     * the shared toolbar layout is hidden on this screen.
     */
    private fun setToolbar() {
        setSupportActionBar(binding.toolbarLayout.findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val toolbarBinding = ToolbarBinding.bind(binding.toolbarLayout)
        toolbarBinding.logo.visibility = View.GONE
    }

    /**
     * Open dialogs are dismissed and the service unbound before super.onDestroy, so no dialog
     * window or binding outlives the activity.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        dialog?.dismiss()
        serviceConnection?.unbind(this)
        super.onDestroy()
    }

    /**
     * Every event first dismisses any loading dialog. Loading events then create a fresh one, so
     * the loading dialog always belongs to the latest event.
     */
    private fun onEvent(event: ScheduleGarrisonEvent) {
        loadingDialog?.dismiss()

        when (event) {
            is ScheduleGarrisonEvent.OpenScheduleGarrisonAppoint -> goToScheduleGarrisonAppointFragment()

            is ScheduleGarrisonEvent.SuccessAppointScheduleGarrison -> appointScheduleGarrisonSuccess(
                event.isMyGarrison
            )

            is ScheduleGarrisonEvent.ShowSendConfirmation -> showAppointConfirmation(
                event.itemsQuantity
            )

            is ScheduleGarrisonEvent.OpenScheduleActivityBottomSheet -> showScheduleActivityBottomSheetFragment()

            is ScheduleGarrisonEvent.OpenScheduleActivityAppoint -> goToScheduleActivityAppointFragment()

            is ScheduleGarrisonEvent.PreviousScreen -> navController.navigateUp()

            is ScheduleGarrisonEvent.Exit -> finish()

            is ScheduleGarrisonEvent.ShowAddScheduleCancelConfirmation -> showAppointScheduleCancelConfirmation(
                event.itemsQuantity
            )

            is ScheduleGarrisonEvent.ShowNoScheduleGarrisonSelected -> showNoScheduleGarrisonSelected()

            is ScheduleGarrisonEvent.SubmittingAppointScheduleGarrison -> showAppointLoadingDialog()

            is ScheduleGarrisonEvent.ErrorAppointScheduleGarrison -> showErrorAppointScheduleGarrisonDialog()

            is ScheduleGarrisonEvent.GetScheduleGarrisonError -> showGetScheduleError()

            is ScheduleGarrisonEvent.OpenScheduleActivityStart -> goToStartScheduleActivity()

            is ScheduleGarrisonEvent.ShowInvalidKm -> showInvalidKmDialog(event.currentKm)

            is ScheduleGarrisonEvent.ShowStartActivityConfirmation -> showStartActivityConfirmation()

            is ScheduleGarrisonEvent.ShowErrorKm -> showErrorKmDialog()

            is ScheduleGarrisonEvent.ShowLoadingKm -> showLoadingDialog(
                getString(R.string.all_validating_mileage)
            )

            is ScheduleGarrisonEvent.ShowStartActivityCancelConfirmation -> showStartActivityCancelConfirmation()

            is ScheduleGarrisonEvent.ShowLoadingDispatchBySchedule -> showLoadingDialog(
                getString(R.string.start_schedule_activity_starting)
            )

            is ScheduleGarrisonEvent.ShowSuccessDispatchBySchedule -> showSuccessDispatchBySchedule()

            is ScheduleGarrisonEvent.ShowErrorDispatchBySchedule -> showErrorDispatchBySchedule()

            is ScheduleGarrisonEvent.ShowGenericError -> showGenericErrorDialog()
        }
    }

    /**
     * Generated directions name actions of a specific source destination. NavController.navigate
     * throws IllegalArgumentException if the current destination has no such action, so these
     * events must arrive while the matching fragment is current.
     */
    private fun goToScheduleGarrisonAppointFragment() {
        navController.navigate(ScheduleGarrisonFragmentDirections.toScheduleGarrisonAppointFragment())
    }

    private fun goToScheduleActivityAppointFragment() {
        navController.navigate(
            ScheduleGarrisonAppointFragmentDirections.toScheduleActivityAppointFragment()
        )
    }


    /**
     * The bottom sheet is shown through the fragment manager over the current screen, not as a nav
     * destination, so navigateUp does not close it.
     */
    private fun showScheduleActivityBottomSheetFragment() {
        val bottomSheet = ScheduleActivityBottomSheetFragment()
        bottomSheet.show(supportFragmentManager, bottomSheet.tag)
    }

    /**
     * Uses an action from ScheduleGarrisonFragment, so starting an activity is only reachable from
     * that screen.
     */
    private fun goToStartScheduleActivity() {
        navController.navigate(
            ScheduleGarrisonFragmentDirections.toStartScheduleActivityFragment()
        )
    }

    /**
     * Retry repeats getScheduleGarrison. Cancel only closes the dialog and leaves the activity
     * open, with whatever schedules are already loaded.
     */
    private fun showGetScheduleError() {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.all_unexpected_error_message)
            .setMessage(R.string.schedule_garrison_get_schedule_error)
            .setPositiveButton(R.string.all_retry) { _, _ ->
                viewModel.getScheduleGarrison()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * The positive button submits the appointment through appointToGarrison, while the negative
     * button leaves the screen with navigateUp. The message and button texts switch on
     * isMyTeamMode.
     */
    private fun showAppointScheduleCancelConfirmation(itemsQuantity: Int) {
        val message = if (viewModel.isMyTeamMode) {
            resources.getQuantityString(
                R.plurals.schedule_garrison_appoint_exit_message,
                itemsQuantity
            )
        } else {
            resources.getQuantityString(
                R.plurals.schedule_garrison_appoint_myself_exit_message,
                itemsQuantity
            )
        }
        dialog = AlertDialog.Builder(this)
            .setTitle(
                resources.getQuantityString(
                    R.plurals.schedule_garrison_selected_title,
                    itemsQuantity,
                    itemsQuantity
                )
            )
            .setMessage(message)
            .setPositiveButton(
                if (viewModel.isMyTeamMode) R.string.schedule_garrison_appoint else
                    R.string.schedule_garrison_appoint_myself
            ) { _, _ ->
                viewModel.appointToGarrison()
            }
            .setNegativeButton(R.string.all_cancel) { _, _ ->
                navController.navigateUp()
            }
            .show()
    }

    /**
     * Shown as a plain notice whose only button closes it. The view model state is left unchanged.
     */
    private fun showNoScheduleGarrisonSelected() {
        val title = if (viewModel.isMyTeamMode) {
            getString(R.string.schedule_garrison_error_to_appoint)
        } else {
            getString(R.string.schedule_garrison_error_to_appoint_myself)
        }
        dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(R.string.schedule_garrison_no_selected_schedule_message)
            .setNeutralButton(R.string.all_ok, null)
            .show()
    }

    /**
     * Leads to the same appointToGarrison call as the cancel confirmation, but here cancel only
     * closes the dialog and stays on the screen.
     */
    private fun showAppointConfirmation(itemsQuantity: Int) {
        val message = if (viewModel.isMyTeamMode) {
            getString(R.string.schedule_garrison_appoint_confirmation_message)
        } else {
            getString(R.string.schedule_garrison_appoint_myself_confirmation_message)
        }
        dialog = AlertDialog.Builder(this)
            .setTitle(
                resources.getQuantityString(
                    R.plurals.schedule_garrison_selected_title,
                    itemsQuantity,
                    itemsQuantity
                )
            )
            .setMessage(message)
            .setPositiveButton(
                if (viewModel.isMyTeamMode) {
                    R.string.schedule_garrison_appoint
                } else {
                    R.string.schedule_garrison_appoint_myself
                }
            ) { _, _ ->
                viewModel.appointToGarrison()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Retry calls appointToGarrison again, which can raise the submitting and error events once
     * more.
     */
    private fun showErrorAppointScheduleGarrisonDialog() {
        val message = if (viewModel.isMyTeamMode) {
            getString(R.string.schedule_garrison_error_to_appoint)
        } else {
            getString(R.string.schedule_garrison_error_to_appoint_myself)
        }
        dialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.all_retry) { _, _ ->
                viewModel.appointToGarrison()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Assigning through the loadingDialog setter dismisses any previous loading dialog before the
     * new one is stored.
     */
    private fun showLoadingDialog(message: String) {
        loadingDialog = LoadingDialog(this, 1, message)
    }

    private fun showAppointLoadingDialog() {
        val message = if (viewModel.isMyTeamMode) {
            getString(R.string.schedule_garrison_appoint_loading)
        } else {
            getString(R.string.schedule_garrison_appoint_myself_loading)
        }
        loadingDialog = LoadingDialog(this, 1, message)
    }

    /**
     * The status refresh runs on every successful start, and then the activity closes.
     */
    private fun showSuccessDispatchBySchedule() {
        ToastUtils.showToast(
            this,
            getString(R.string.start_schedule_activity_success),
            Toast.LENGTH_LONG
        )
        StatusUpdater.getStatus()
        finish()
    }

    /**
     * Unlike a successful start, the status refresh here runs only when the event reports
     * isMyGarrison; the activity finishes either way.
     */
    private fun appointScheduleGarrisonSuccess(isMyGarrison: Boolean) {
        val message = if (viewModel.isMyTeamMode) {
            getString(R.string.schedule_garrison_success_appoint)
        } else {
            getString(R.string.schedule_garrison_success_appoint_myself)
        }
        ToastUtils.showToast(this, message, Toast.LENGTH_LONG)
        if (isMyGarrison) {
            StatusUpdater.getStatus()
        }
        finish()
    }

    /**
     * Shown when mileage validation fails. Yes goes straight to startScheduleActivity, skipping
     * another checkKm round.
     */
    private fun showErrorKmDialog() {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.all_warning)
            .setMessage(R.string.all_failed_to_validate_mileage_dialog)
            .setPositiveButton(R.string.all_yes) { _, _ ->
                viewModel.startScheduleActivity()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun showErrorDispatchBySchedule() {
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.start_schedule_activity_error)
            .setPositiveButton(R.string.all_retry) { _, _ ->
                viewModel.startScheduleActivity()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * currentKm is formatted into the message. Yes starts the activity anyway, without validating
     * the mileage again.
     */
    private fun showInvalidKmDialog(currentKm: Long) {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.all_warning)
            .setMessage(getString(R.string.all_mileage_invalid, currentKm))
            .setPositiveButton(R.string.all_yes) { _, _ ->
                viewModel.startScheduleActivity()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Yes runs checkKm rather than starting directly. The mileage events it can lead to have
     * dialogs whose Yes calls startScheduleActivity.
     */
    private fun showStartActivityConfirmation() {
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.register_activity_confirm_message)
            .setPositiveButton(R.string.all_yes) { _, _ ->
                viewModel.checkKm()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * The positive button takes the same checkKm path as the start confirmation, and the negative
     * button leaves the start screen with navigateUp.
     */
    private fun showStartActivityCancelConfirmation() {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.all_warning)
            .setMessage(R.string.start_schedule_activity_exit_message)
            .setPositiveButton(R.string.start_schedule_activity_start) { _, _ ->
                viewModel.checkKm()
            }
            .setNegativeButton(R.string.all_cancel) { _, _ ->
                navController.navigateUp()
            }
            .show()
    }

    /**
     * Only the OK button finishes the activity. Closing the dialog any other way leaves the
     * activity open.
     */
    private fun showGenericErrorDialog() {
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.all_unexpected_error_message)
            .setNeutralButton(R.string.all_ok) { _, _ ->
                finish()
            }
            .show()
    }
}
