/*
 * Hosts the occurrence screens and loads one occurrence, chosen by intent extras, once the
 * Firebase messaging token has been handed to the view model. Control runs from onCreate through
 * the token callback into loadOccurrence, which starts a view model load; the view model's
 * bogcmLoadDto, state and event LiveData then drive location checks, toasts, dialogs and a bottom
 * sheet. Location comes from the bound SessionAndLocationService. checkLocationSettings turns its
 * updates on or off, and the GPS receiver re-runs that check. The dialog, bottomSheet and
 * bogcmLoadingDialog fields dismiss their previous value when reassigned, so each shows at most
 * one window at a time.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.receiver.GpsStateChangedReceiver
import br.com.welvitor.dispatch.receiver.OnGpsStateChanged
import br.com.welvitor.dispatch.service.SessionAndLocationConnection
import br.com.welvitor.dispatch.service.SessionAndLocationService
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.gcmreport.GcmReportFragment
import br.com.welvitor.dispatch.ui.contract.location.LocationResolution
import br.com.welvitor.dispatch.ui.contract.location.LocationResolutionRequest
import br.com.welvitor.dispatch.ui.utils.PhoneMaskUtils
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.messaging.FirebaseMessaging

class OccurrenceActivity : BlockScreenshotActivity(), OnGpsStateChanged {
  companion object {
    private const val TAG = "OccurrenceActivity"

    /**
     * Sets occurrence's boName to show for the user (does not set it's id).
     */
    const val EXTRA_BO_NAME = "br.com.welvitor.dispatch.occurrence.BO_NAME"

    /**
     * Gets occurrence id (_id) to load
     */
    const val EXTRA_OCCURRENCE_TO_LOAD_ID =
      "br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_ID"

    /**
     * The mode in which the occurrence should be loaded in. All values of [BogcmMode] are available.
     * If mode equals [BogcmMode.EDITING], then the file path with the sync to edit must be passed
     * by [EXTRA_BO_FILE].
     */
    const val EXTRA_OCCURRENCE_TO_LOAD_MODE =
      "br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_MODE"

    /**
     * The path to the file with a B.O. to edit.
     * Must be specified if [EXTRA_OCCURRENCE_TO_LOAD_MODE] equals [BogcmMode.EDITING].
     */
    const val EXTRA_BO_FILE = "br.com.welvitor.dispatch.occurrence.BO_FILE"
  }

  /**
   * Reads the view model's name with !!, so it throws if that LiveData still holds null; every
   * dialog that uses it runs after setBoName has been called in onCreate.
   */
  private val boName get() = viewModel.boName.value!!

  private val viewModel by viewModels<BogcmViewModel>()
  private lateinit var receiver: GpsStateChangedReceiver
  private lateinit var navController: NavController

  private lateinit var serviceConnection: SessionAndLocationConnection

  private lateinit var settingsClient: SettingsClient
  /**
   * Built once from the service's location request and used both for the settings check and the
   * resolution request, so both describe the same requirements.
   */
  private val locationSettings = LocationSettingsRequest.Builder()
    .addLocationRequest(SessionAndLocationService.locationRequest).build()

  /**
   * False until bogcmLoadDto first emits. It is saved in onSaveInstanceState and restored in
   * onCreate.
   */
  private var hasLoaded = false
  /**
   * Set by updateOccurrenceLocation so that the next bogcmLoadDto emission shows the location
   * toast instead of the saved toast. It is cleared after that one use.
   */
  private var notifyLocation = false

  override fun onSupportNavigateUp() =
    navController.navigateUp() || super.onSupportNavigateUp()

  /**
   * Only on the main occurrence destination does back go through exitBehavior's checks; every
   * other destination, or none, pops normally.
   */
  override fun onBackPressed() {
    val currentDestination = navController.currentDestination
    if (currentDestination == null || currentDestination.id != R.id.occurrenceFragment) {
      super.onBackPressed()
    } else {
      exitBehavior()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The occurrence loads only from this success listener, after the token reaches the view
    // model. If the token task fails, the user is told and the screen closes.
    val firebaseTokenTask = FirebaseMessaging.getInstance().token
    firebaseTokenTask.addOnSuccessListener {
      viewModel.setFirebaseToken(it)
      loadOccurrence()
    }.addOnFailureListener {
      Logger.e(TAG, "Could not get the messaging token", it)
      ToastUtils.showToast(this, getString(R.string.occurrence_failed_to_load, viewModel.boName.value), Toast.LENGTH_LONG)
      finish()
    }
    // Restored before observers are attached, so the first emission after recreation is treated as
    // a save rather than a load.
    hasLoaded = savedInstanceState?.getBoolean("hasLoaded") ?: false
    setContentView(R.layout.activity_occurrence)
    val navHostFragment =
      supportFragmentManager.findFragmentById(R.id.occurrence_nav_host_fragment) as NavHostFragment
    navController = navHostFragment.findNavController()
    setSupportActionBar(findViewById(R.id.occurrence_toolbar))
    setupActionBarWithNavController(navController)

    // Finishing here returns before the receiver, settings client and service connection are
    // created.
    if (!intent.hasExtra(EXTRA_BO_NAME) || intent.getStringExtra(EXTRA_BO_NAME) == null) {
      Logger.e(TAG, "BO name not sent")
      finish()
      return
    }

    receiver = GpsStateChangedReceiver(this)
    registerReceiver(receiver, receiver.getIntentFilter())

    settingsClient = LocationServices.getSettingsClient(this)

    // Each fix the bound service reports is handed to updateOccurrenceLocation.
    serviceConnection = SessionAndLocationConnection {
      updateOccurrenceLocation(it.latitude, it.longitude)
    }
    val serviceIntent = Intent(this, SessionAndLocationService::class.java)
    bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE)

    val boName = intent.getStringExtra(EXTRA_BO_NAME)!!
    viewModel.setBoName(boName)

    // Every emission re-runs the location settings check if the occurrence still needs a location.
    // The first emission only sets hasLoaded. For example: load emits with no toast,
    // updateLocation emits with the location toast, and any later emission shows the saved toast.
    viewModel.bogcmLoadDto.observe(this) {
      if (it.needsLocation()) {
        checkLocationSettings()
      }
      if (hasLoaded) {
        if (notifyLocation) {
          ToastUtils.showToast(this, getString(R.string.occurrence_location_obtained), Toast.LENGTH_LONG)
          notifyLocation = false
        } else {
          ToastUtils.showToast(this, getString(R.string.all_changes_saved), Toast.LENGTH_SHORT)
        }
      } else {
        hasLoaded = true
      }
    }

    viewModel.event.observe(this, ::onEvent)
    viewModel.state.observe(this, ::onState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean("hasLoaded", hasLoaded)
    super.onSaveInstanceState(outState)
  }

  override fun onDestroy() {
    // Dismisses whatever dialogs are still showing before the activity's window goes away.
    dialog?.dismiss()
    bogcmLoadingDialog?.dismiss()
    // Not set when the activity finished early because the BO name was missing
    if (::serviceConnection.isInitialized) {
      serviceConnection.unbind(this)
    }
    if (::receiver.isInitialized) {
      unregisterReceiver(receiver)
    }
    super.onDestroy()
  }

  /**
   * The mode extra is required. EDITING also needs a non-empty file path, and every other mode
   * needs the occurrence id; any missing value finishes the activity. ignoreNewestSyncError is
   * true only when called from the Ignore button of the newest-sync failure dialog.
   */
  private fun loadOccurrence(ignoreNewestSyncError: Boolean = false) {
    if (!intent.hasExtra(EXTRA_OCCURRENCE_TO_LOAD_MODE)) {
      Logger.d(TAG, "No mode specified")
      finish()
      return
    }
    val mode = intent.getSerializableExtra(EXTRA_OCCURRENCE_TO_LOAD_MODE) as BogcmMode
    if (mode == BogcmMode.EDITING) {
      val file =
        if (intent.hasExtra(EXTRA_BO_FILE))
          intent.getStringExtra(EXTRA_BO_FILE)
        else null
      if (file.isNullOrEmpty()) {
        Logger.e(TAG, "File path missing or empty")
        finish()
        return
      }
      // The two encounter extras are passed through as read; getStringExtra gives null for either
      // one when it is absent.
      viewModel.loadBogcmForEditing(
        file,
        ignoreNewestSyncError,
        intent.getStringExtra("br.com.welvitor.dispatch.ENCOUNTER_INDIVIDUALS"),
        intent.getStringExtra("br.com.welvitor.dispatch.ENCOUNTER_VEHICLES")
      )
    } else {
      if (!intent.hasExtra(EXTRA_OCCURRENCE_TO_LOAD_ID)) {
        Logger.d(TAG, "No occurrence to load specified. Finishing")
        finish()
        return
      }
      val id = intent.getStringExtra(EXTRA_OCCURRENCE_TO_LOAD_ID)!!
      viewModel.loadOccurrence(id, mode)
    }
  }

  /**
   * Acts only after an occurrence has loaded. It flags the toast, pushes the coordinates, then
   * stops service updates, so a single fix is applied per successful settings check.
   */
  internal fun updateOccurrenceLocation(latitude: Double, longitude: Double) =
    if (viewModel.bogcmLoadDto.value != null) {
      notifyLocation = true
      viewModel.updateLocation(latitude, longitude)
      serviceConnection.removeLocationUpdates()
    } else {
      Logger.e(TAG, "Occurrence in view model was null")
    }

  /**
   * Only the first matching case runs. ADJUSTING asks to cancel the adjustment. EDITING of a
   * dispatch occurrence while logged in, with no current dispatch or a different one, shows a
   * sent-later notice. Unsent complements that can still be added ask for discard confirmation.
   * Otherwise the activity exits at once.
   */
  private fun exitBehavior() {
    // Before the occurrence has loaded there is nothing to check, so back just leaves.
    if (viewModel.bogcmLoadDto.value == null) return exit()
    // The occurrence id is read once and used only in the log lines of the branches below.
    val id = viewModel.bogcmLoadDto.value!!.bogcm.id
    if (viewModel.bogcmLoadDto.value!!.mode == BogcmMode.ADJUSTING) {
      DialogUtils.showConfirmationDialog(this, getString(
        R.string.occurrence_cancel_adjustment_question,
        boName
      ), getString(
        R.string.occurrence_cancel_adjustment_message,
        boName
      )) { _, _ ->
        Logger.d(TAG, "Occurrence adjustment cancelled. Occurrence $id")
        // Runs only from the confirmation callback, so the attachments are removed just before
        // leaving.
        OccurrenceBackup.deleteNonOriginalAttachs(viewModel.bogcmLoadDto.value!!.bogcm)
        exit()
      }
    } else if (
      viewModel.bogcmLoadDto.value!!.mode == BogcmMode.EDITING &&
      viewModel.bogcmLoadDto.value!!.bogcm.dispatchId != null &&
      AppState.getLoggedUser() != null && (
        AppState.getDispatch() == null ||
          AppState.getDispatch().id != viewModel.bogcmLoadDto.value!!.bogcm.dispatchId
      )
    ) {
      // The notice has only an OK button, so exit happens only through OK. A default AlertDialog
      // is cancelable, so dismissing it with back keeps the screen open.
      AlertDialog.Builder(this)
        .setMessage(getString(R.string.occurrence_can_be_sent_later, boName))
        .setPositiveButton(R.string.all_ok) { _, _ ->
          Logger.d(TAG, "Exiting occurrence editing. Occurrence: $id")
          exit()
        }.create()
        .show()
    } else if (GcmReportFragment.canAddComplements(viewModel.bogcmLoadDto.value!!) &&
      viewModel.bogcmLoadDto.value!!.bogcm.data.hasNotSentComplements()
    ) {
      DialogUtils.showConfirmationDialog(
        this,
        getString(R.string.gcmreport_complement_not_sent_title),
        getString(
        R.string.gcmreport_complement_not_sent_message,
        getString(R.string.occurrence_preview, boName)
      )
      ) { _, _ ->
        Logger.d(TAG, "Occurrence with new complement discarded. Occurrence $id")
        exit()
      }
    } else {
      exit()
    }
  }

  /**
   * Uses safe calls because it can run before any occurrence is loaded.
   */
  private fun exit() {
    Logger.d(TAG, "Exiting $TAG. Occurrence ${viewModel.bogcmLoadDto.value?.bogcm?.id}")
    finish()
  }

  /**
   * On success it starts updates from the bound service. On a resolvable failure it stops updates
   * and launches the resolution screen, whose result runs this check again, so the loop repeats
   * until the settings pass. Failures that are not resolvable lead to no action here.
   */
  private fun checkLocationSettings() {
    settingsClient
      .checkLocationSettings(locationSettings)
      .addOnFailureListener {
        if (it is ResolvableApiException) {
          if (!showingLocationResolution) {
            // Stop location updates while the resolution is showing
            serviceConnection.removeLocationUpdates()
            try {
              Logger.d(TAG, "Starting location resolution")
              locationResolutionLauncher.launch(
                LocationResolutionRequest(it, locationSettings)
              )
              // Set only after launch returns without throwing, so a failed launch lets a later
              // check try again.
              showingLocationResolution = true
            } catch (e: Exception) {
              Logger.e(TAG, "Could not start location resolution", e)
            }
          }
        }
      }.addOnSuccessListener {
        Logger.d(TAG, "Success on location settings")
        serviceConnection.requestLocationUpdates()
      }
  }

  /**
   * Registered as a property initializer because registerForActivityResult must be called before
   * the activity is started.
   */
  private val locationResolutionLauncher =
    registerForActivityResult(LocationResolution()) {
      showingLocationResolution = false
      checkLocationSettings()
    }

  /**
   * Stops a second resolution from launching while one is open, since both the observer and the
   * GPS receiver can trigger checks.
   */
  private var showingLocationResolution = false

  /**
   * Assigning to the dismiss-on-replace fields swaps what is on screen. Idle clears the loading
   * dialog and sheet, Loading and Overwriting show a loading dialog and drop the sheet, and the
   * other states replace the dialog.
   */
  private fun onState(state: BogcmState) {
    when (state) {
      is BogcmState.Idle -> {
        bogcmLoadingDialog = null
        bottomSheet = null
      }
      is BogcmState.Loading -> {
        bogcmLoadingDialog = LoadingDialog(this, 1)
        bottomSheet = null
      }
      is BogcmState.Error -> showFailedToLoadOccurrenceDialog(state)
      is BogcmState.FailedToGetNewestSync -> showFailedToGetNewestSyncDialog()
      is BogcmState.SyncAvailableForOverwriting -> showSyncAvailableForOverwriting()
      is BogcmState.Overwriting -> {
        bogcmLoadingDialog = LoadingDialog(this, 1)
        bottomSheet = null
      }
      is BogcmState.FailedToOverwrite -> showFailedToOverwriteDialog()
    }
  }

  /**
   * Retry reloads through the view model with the id and mode carried in the Error state, skipping
   * loadOccurrence's intent checks. The dialog is not cancelable, so the user must pick Retry or
   * Cancel.
   */
  private fun showFailedToLoadOccurrenceDialog(state: BogcmState.Error) {
    dialog = AlertDialog.Builder(this)
      .setTitle(R.string.all_warning)
      .setMessage(getString(R.string.occurrence_failed_to_load, boName))
      .setPositiveButton(R.string.all_retry) { _, _ ->
        viewModel.loadOccurrence(state.id, state.mode)
      }.setNegativeButton(R.string.all_cancel) { _, _ ->
        finish()
      }
      .setCancelable(false)
      .show()
  }

  /**
   * Retry runs loadOccurrence again with the default false. Ignore passes true as
   * ignoreNewestSyncError.
   */
  private fun showFailedToGetNewestSyncDialog() {
    dialog = AlertDialog.Builder(this)
      .setTitle(R.string.all_warning)
      .setMessage(getString(R.string.occurrence_failed_to_get_newest_sync, boName))
      .setPositiveButton(R.string.all_retry) { _, _ -> loadOccurrence() }
      .setNegativeButton(R.string.all_ignore) { _, _ -> loadOccurrence(true) }
      .setCancelable(false)
      .show()
  }

  /**
   * Clears the loading dialog and keeps the non-cancelable sheet in bottomSheet, so the next state
   * change that assigns that field dismisses it.
   */
  private fun showSyncAvailableForOverwriting() {
    bogcmLoadingDialog = null
    bottomSheet = BogcmOverwriteAvailableBottomSheetFragment().apply {
      isCancelable = false
      show(supportFragmentManager, null)
    }
  }

  /**
   * Retry asks the view model to overwrite again; Ignore returns it to the overwrite-available
   * step.
   */
  private fun showFailedToOverwriteDialog() {
    dialog = AlertDialog.Builder(this)
      .setMessage(getString(R.string.bogcm_overwrite_failure, boName))
      .setPositiveButton(R.string.all_retry) { _, _ -> viewModel.overwriteSync() }
      .setNegativeButton(R.string.all_ignore) { _, _ -> viewModel.backToOverwriteAvailable() }
      .setCancelable(false)
      .show()
  }

  /**
   * Exit finishes directly, without the confirmations in exitBehavior.
   */
  private fun onEvent(event: BogcmEvent) {
    when (event) {
      is BogcmEvent.WebBogcmDialog -> showCannotEditFromWeb()
      is BogcmEvent.Exit -> finish()
      is BogcmEvent.ShowBogcmReadyToSendDialog -> showReadyToSendDialog()
      is BogcmEvent.ShowBogcmAlreadySentDialog -> showAlreadySentDialog()
      is BogcmEvent.ShowCannotAdjustDialog -> showCannotAdjustDialog()
      is BogcmEvent.ShowCannotApproveDialog -> showCannotApproveDialog()
      is BogcmEvent.ShowBogcmDownloadedDialog -> showBogcmDownloadedDialog(event)
    }
  }

  /**
   * Like the notice dialogs below, it has only OK with a null listener, so OK just closes it; with
   * cancel disabled, OK is the only way out.
   */
  private fun showCannotEditFromWeb() {
    dialog = AlertDialog.Builder(this)
      .setMessage(
        getString(R.string.occurrence_cannot_edit_from_web, boName)
      ).setPositiveButton(R.string.all_ok, null)
      .setCancelable(false)
      .show()
  }

  private fun showReadyToSendDialog() {
    dialog = AlertDialog.Builder(this)
      .setMessage(getString(R.string.occurrence_set_as_ready_message, boName))
      .setPositiveButton(R.string.all_ok, null).setCancelable(false)
      .show()
  }

  private fun showAlreadySentDialog() {
    dialog = AlertDialog.Builder(this)
      .setMessage(getString(R.string.bogcm_already_sent_can_visualize, boName))
      .setPositiveButton(R.string.all_ok, null)
      .setCancelable(false)
      .show()
  }

  private fun showCannotAdjustDialog() {
    dialog = AlertDialog.Builder(this)
      .setMessage(getString(R.string.occurrence_cannot_adjust_not_rejected, boName))
      .setPositiveButton(R.string.all_ok, null)
      .setCancelable(false)
      .show()
  }

  private fun showCannotApproveDialog() {
    dialog = AlertDialog.Builder(this)
      .setMessage(getString(R.string.occurrence_cannot_approve_not_pending, boName))
      .setPositiveButton(R.string.all_ok, null)
      .setCancelable(false)
      .show()
  }

  /**
   * With a phone, the masked number goes into the message; without one, the unknown-phone text is
   * used. For example, removedAttaches = 2 appends the lost-files text, while 0 appends nothing.
   */
  private fun showBogcmDownloadedDialog(event: BogcmEvent.ShowBogcmDownloadedDialog) {
    var message =
      if (event.phone != null) {
        getString(
          R.string.bogcm_sync_downloaded,
          boName,
          PhoneMaskUtils.maskPhoneString(event.phone)
        )
      } else {
        getString(R.string.bogcm_sync_downloaded_unknown_phone, boName)
      }
    if (event.removedAttaches > 0) {
      message += getString(R.string.bogcm_sync_downloaded_lost_files)
    }

    dialog = AlertDialog.Builder(this)
      .setMessage(message)
      .setPositiveButton(R.string.all_ok, null)
      .setCancelable(false)
      .show()
  }

  /**
   * The setter dismisses the previous dialog before storing the new one, so assigning null just
   * closes whatever is showing.
   */
  private var dialog: AlertDialog? = null
    set(value) {
      field?.dismiss()
      field = value
    }

  /**
   * Same dismiss-on-replace rule as dialog, for the overwrite sheet.
   */
  private var bottomSheet: BottomSheetDialogFragment? = null
    set(value) {
      field?.dismiss()
      field = value
    }

  /**
   * Same rule again, for the loading dialog created by onState.
   */
  private var bogcmLoadingDialog: LoadingDialog? = null
    set(value) {
      field?.dismiss()
      field = value
    }

  /**
   * Before anything has loaded the value is null, so the comparison with true fails and no check
   * starts.
   */
  override fun onGpsStateChanged() {
    if (viewModel.bogcmLoadDto.value?.needsLocation() == true) {
      checkLocationSettings()
    }
  }
}
