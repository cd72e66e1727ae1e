/*
 * Shows a read-only preview of an occurrence held by the activity-scoped BogcmViewModel and,
 * depending on the load mode, offers to send it or to approve or reject it. Sending runs as a
 * chain of network callbacks: confirmSend, then prepareOccurrenceToSend (a session keep-alive
 * call), then validateOccurrenceNumber for occurrences generated offline, then sendOccurrence.
 * After that come clearOccurrenceFiles and closeWithOccurrenceSent. Each step starts only from the
 * success callback of the step before it. Approval and rejection post an ApprovalWrapper that
 * carries a messaging token, and they finish the activity through exitLoading. The steps share the
 * cloned occurrence, syncInfo, the token, the ongoingApprovalAction guard and the one dialog
 * tracked by setDialog.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.preview

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.appdata.StatusUpdater
import br.com.welvitor.dispatch.dto.ErrorDto
import br.com.welvitor.dispatch.dto.bogcm.BogcmResult
import br.com.welvitor.dispatch.model.occurrence.ApprovalWrapper
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceApprovalActions
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmViewModel
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceBackup
import br.com.welvitor.dispatch.ui.activity.occurrence.gcmreport.GcmReportFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.upload.BogcmUploadPartsDto
import br.com.welvitor.dispatch.ui.activity.occurrence.upload.BogcmUploadPreparer
import br.com.welvitor.dispatch.ui.activity.occurrence.upload.TotalUploadSizeExceededException
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.FirebaseMessaging
import java.io.FileNotFoundException
import retrofit2.Call

/**
 * The layout comes from the Fragment constructor argument, and the view model is taken from the
 * activity, so it holds data that other screens of the same activity also read.
 */
class PreviewFragment : Fragment(R.layout.fragment_preview) {

    /**
     * Holds the result of SerialUtils.cloneObject for the latest bogcmLoadDto emission, and every
     * send, validation and approval method reads from it. It is lateinit, so those methods must
     * only run after the first emission. validateOccurrenceNumber may overwrite its id.
     */
    private lateinit var occurrence: OccurrenceWrapper
    /**
     * Created once, on the first bogcmLoadDto emission, and used only to fill the preview views.
     */
    private lateinit var previewDataFiller: PreviewDataFiller
    /**
     * Assigned when a messaging token request succeeds, first the one in onViewCreated. It is read
     * by the approve and reject calls.
     */
    private lateinit var token: String
    /**
     * Kept so that scrollToBottom can reach the scroll view after onViewCreated has returned.
     */
    private lateinit var scrollView: ScrollView

    /**
     * Set to true when the approve or reject button is pressed and set back to false when the
     * confirmation dialog is dismissed. While it is true, further taps on either button open
     * nothing. Dismissal also happens when a dialog button is clicked, so the flag is false again
     * while the approval request is still running.
     */
    private var ongoingApprovalAction: Boolean = false
    /**
     * Makes the views and button listeners be set up only once, even though bogcmLoadDto can emit
     * again.
     */
    private var hasSetValues: Boolean = false
    /**
     * The single dialog tracked by setDialog and dismissed in onDestroy. Dialogs built inline
     * elsewhere are not stored here.
     */
    private var dialog: AlertDialog? = null
    /**
     * Taken from each bogcmLoadDto emission and passed to BogcmUploadPreparer.prepare together
     * with occurrence.
     */
    private var syncInfo: BogcmSyncInfo? = null

    /**
     * Shared with the activity, so bogcmLoadDto, boName and setReadyToSend refer to the activity's
     * state, not to state owned by this fragment.
     */
    private val viewModel by activityViewModels<BogcmViewModel>()

    /**
     * Replacing the tracked dialog dismisses the previous one first, so at most one tracked dialog
     * is showing. Only the upload-size error and setReadyToSend use this method.
     */
    private fun setDialog(value: AlertDialog) {
        dialog?.dismiss()
        dialog = value
    }

    /**
     * Returns whether the token is available, requesting it again when it is not.
     */
    private fun hasToken(): Boolean {
        // A token that is already set is reused without being refreshed.
        if (::token.isInitialized) return true
        // The request is asynchronous, so this call still returns false even if the token arrives
        // a moment later. The user then has to press the button again to use it.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { value -> token = value }
        return false
    }

    /**
     * Fetches the token, then builds the preview when the load data first arrives. The buttons
     * shown depend on dto.mode.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The token is requested up front so that the approve and reject dialogs usually find it
        // already set through hasToken.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { value -> token = value }
        scrollView = view.findViewById(R.id.occurrence_preview_scrollview)

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed, even
        // if the fragment instance stays alive.
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { dto ->
            occurrence = SerialUtils.cloneObject(dto.bogcm) as OccurrenceWrapper
            // occurrence and syncInfo are refreshed on every emission, before the one-time guard
            // below, so later emissions still change what gets sent.
            syncInfo = dto.syncInfo

            // On every emission after the first, the method returns here, so the views, listeners
            // and title are not built a second time.
            if (hasSetValues) {
                return@observe
            }

            hasSetValues = true

            // boName must already hold a value here; the !! throws if it is null. The same holds
            // for every other boName.value!! in this class.
            previewDataFiller = PreviewDataFiller(requireActivity(), dto, viewModel.boName.value!!)

            (requireActivity() as AppCompatActivity).supportActionBar?.title = "${viewModel.boName.value!!} ${dto.bogcm.id ?: ""}"

            // The loading dialog is created with the number 1 and receives exactly one
            // addLoadedRequest, at the end of the delayed block below.
            val loadingDialog = LoadingDialog(requireActivity(), 1)
            // The handler uses the activity's main looper, so the delayed block runs on the UI
            // thread and may touch the views.
            val handler = Handler(requireActivity().mainLooper)

            // Filling the views and wiring the buttons run 100 ms after the loading dialog
            // appears. The loading dialog gets its loaded request only after all of that work is
            // done.
            handler.postDelayed({
                previewDataFiller.setOccurrenceInfoOnView()

                // Adds buttons to send / approve / reject occurrence
                val separator = view.findViewById<View>(R.id.occurrence_preview_separator)
                val sendBtn = view.findViewById<MaterialButton>(R.id.occurrence_preview_send_btn)
                // There are three cases. ADJUSTING and EDITING always show the send button.
                // APPROVAL shows approve and reject instead. Any other mode shows send only when
                // complements are allowed and some complements have not been sent.
                if (dto.mode == BogcmMode.ADJUSTING || dto.mode == BogcmMode.EDITING) {
                    separator.visibility = View.VISIBLE

                    sendBtn.visibility = View.VISIBLE
                    sendBtn.setOnClickListener { confirmSend() }

                    // Only EDITING shows the not-sent warning. Tapping its card scrolls the
                    // preview to its end.
                    if (dto.mode == BogcmMode.EDITING) {
                        // Show warning
                        val sendWarningCard = view.findViewById<View>(R.id.occurrence_preview_warning_cardview)
                        val sendWarningText = view.findViewById<TextView>(R.id.occurrence_preview_warning_occurrence_has_not_been_sent_message)
                        sendWarningCard.setOnClickListener { scrollToBottom() }
                        sendWarningCard.visibility = View.VISIBLE
                        sendWarningText.visibility = View.VISIBLE
                        // The warning text is formatted with the boName from the view model.
                        sendWarningText.text = getString(R.string.occurrence_not_sent_warning, viewModel.boName.value!!)
                    }
                } else if (dto.mode == BogcmMode.APPROVAL) {
                    // APPROVAL never shows the send button. Only approve and reject get listeners.
                    separator.visibility = View.VISIBLE

                    val approveBtn = view.findViewById<MaterialButton>(R.id.occurrence_preview_approve_btn)
                    val rejectBtn = view.findViewById<MaterialButton>(R.id.occurrence_preview_reject_btn)
                    approveBtn.visibility = View.VISIBLE
                    rejectBtn.visibility = View.VISIBLE
                    rejectBtn.setOnClickListener {
                        // The shared flag makes the two buttons exclusive: pressing reject while
                        // the approve dialog is open does nothing until that dialog is dismissed.
                        if (!ongoingApprovalAction) {
                            ongoingApprovalAction = true
                            showRejectConfirmationDialog()
                        }
                    }
                    approveBtn.setOnClickListener {
                        if (!ongoingApprovalAction) {
                            ongoingApprovalAction = true
                            showApproveConfirmationDialog()
                        }
                    }
                } else {
                    // Both conditions must hold. For example, a report with unsent complements
                    // whose dto does not pass canAddComplements still shows no send button.
                    if (GcmReportFragment.canAddComplements(dto) && dto.bogcm.data.hasNotSentComplements()) {
                        separator.visibility = View.VISIBLE

                        sendBtn.visibility = View.VISIBLE
                        sendBtn.setOnClickListener { confirmSend() }
                    }
                }

                // Marks the only pending request as loaded, after the buttons are configured.
                loadingDialog.addLoadedRequest()
            }, 100L)
        }
    }

    /**
     * Only the dialog stored through setDialog is dismissed here.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Confirm occurrence sending.
     */
    private fun confirmSend() {
        // A send needs both coordinates. If either latitude or longitude is null, an information
        // dialog is shown and nothing is prepared or sent.
        if (occurrence.latitude == null || occurrence.longitude == null) {
            val message = getString(R.string.occurrence_preview_no_location_message, AppState.getConfiguration().boName)
            DialogUtils.showDialog(requireContext(), getString(R.string.occurrence_preview_awaiting_location), message)
            return
        }
        // This path formats its text with the boName from AppState's configuration, while most
        // other messages use viewModel.boName.
        val message = getString(R.string.occurrence_preview_send_to_approval, AppState.getConfiguration().boName)
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.occurrence_preview_send) { _, _ ->
                prepareOccurrenceToSend()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    /**
     * Prepares the occurrence for upload and keeps the session alive before sending it.
     */
    internal fun prepareOccurrenceToSend() {
        // Occurrences in EDITING mode that already have a code are only marked as ready to send.
        if (occurrence.code != null && viewModel.bogcmLoadDto.value!!.mode == BogcmMode.EDITING) {
            // In this case no upload is prepared and no network call is made; only the
            // ready-to-send flow runs.
            setReadyToSend()
        } else {
            // The try block covers only the preparation and the enqueue setup. Exceptions thrown
            // later, inside the callbacks, are not caught here.
            try {
                // Preparation runs once per attempt. The same parts object is passed on to
                // validation and to sending. It may throw one of the two exceptions caught below.
                val preparedOccurrenceFiles = BogcmUploadPreparer.prepare(occurrence, syncInfo)
                // Inside apply, addLoadedRequest and dismiss act on this loading dialog.
                LoadingDialog(requireActivity(), 1, getString(R.string.occurrence_preview_keeping_session)).apply {
                    // The keep-session call must succeed before validation or sending starts. Its
                    // result string is ignored.
                    SentryConnectionRetrofit("keeper/app").signin.keepSession()
                        .enqueue(
                            CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<String> {
                                override fun onSuccess(result: String?) {
                                    addLoadedRequest()
                                    // Only occurrences generated offline have their id checked
                                    // against the server before they are sent. The others go
                                    // straight to sendOccurrence.
                                    if (occurrence.wasGeneratedOffline()) {
                                        validateOccurrenceNumber(preparedOccurrenceFiles)
                                    } else {
                                        sendOccurrence(preparedOccurrenceFiles)
                                    }
                                }

                                // If the session call fails, an occurrence that already has a code
                                // is marked ready to send. One without a code only gets the
                                // authentication failure dialog.
                                override fun onFail(error: String?) {
                                    dismiss()
                                    if (occurrence.code != null) {
                                        setReadyToSend()
                                    } else {
                                        DialogUtils.showDialog(requireContext(), null, getString(R.string.occurrence_preview_auth_failure))
                                    }
                                }
                            })
                        )
                }
            } catch (e: TotalUploadSizeExceededException) {
                // The size error goes through setDialog and cannot be cancelled. Its message shows
                // the limit from the exception in bytes.
                setDialog(AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.occurrence_preview_max_size_file_title))
                    .setMessage(getString(R.string.occurrence_preview_max_size_file_message, AppState.getConfiguration().boName, e.maxTotalSizeBytes.toString()))
                    .setNeutralButton(getString(R.string.all_ok),null)
                    .setCancelable(false)
                    .show())
            } catch (e: FileNotFoundException) {
                // A missing attachment is logged twice, once to the stack trace and once through
                // Logger, before the user sees the files-not-found message.
                e.printStackTrace()
                Logger.e(TAG, "File not found", e)
                DialogUtils.showDialog(requireContext(), null, getString(R.string.occurrence_preview_files_not_found_message, viewModel.boName.value!!))
            }
        }
    }

    /**
     * Before sending the occurrence, checks that its id matches the one registered for the dispatch.
     */
    internal fun validateOccurrenceNumber(occurrenceFiles: BogcmUploadPartsDto) {
        // The loading dialog is closed in each outcome: through addLoadedRequest on success, or
        // through dismiss in either failure handler.
        val loading = LoadingDialog(requireActivity(), 1, getString(R.string.occurrence_preview_validating_id))

        // Looks up the id registered for the dispatch. dispatchId must be non-null here; the !!
        // throws otherwise.
        SentryConnectionRetrofit.moduleDispatch().bogcmScalarService.getIdByDispatchId(occurrence.dispatchId!!)
            .enqueue(
                CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<String> {
                    override fun onSuccess(result: String?) {
                        loading.addLoadedRequest()

                        // A null result or a different id does not send anything. A null result
                        // shows the validation failure. For a different id, after the user
                        // confirms, the id the server returned replaces the local one and the
                        // whole preparation runs again. This includes the session call and, for
                        // offline occurrences, this check against the new id.
                        if (result != null && result == occurrence.id) {
                            // The ids match, so the already prepared parts are sent without being
                            // prepared again.
                            sendOccurrence(occurrenceFiles)
                            return
                        }
                        // A success with no body is treated the same as a failed validation, and
                        // nothing is sent.
                        if (result == null) {
                            DialogUtils.showDialog(
                                requireContext(),
                                null,
                                getString(R.string.occurrence_preview_bo_number_validation_failure, viewModel.boName.value!!)
                            )
                            return
                        }

                        // A different id, for example a local id A against a server id B, opens a
                        // dialog showing both ids. Only its OK button continues.
                        DialogUtils.showCriticalErrorDialog(
                            requireContext(),
                            getString(R.string.occurrence_wrong_number),
                            getString(
                                R.string.occurrence_number_will_be_updated,
                                viewModel.boName.value!!,
                                occurrence.id,
                                result
                            ),
                            getString(R.string.all_ok)
                        ) { _, _ ->
                            // Takes the id registered for the dispatch and prepares the occurrence again.
                            occurrence.id = result
                            // The repeated preparation receives the occurrence with the replaced
                            // id, so the parts built earlier under the old id are not reused.
                            prepareOccurrenceToSend()
                        }
                    }

                    // A failure in this handler always shows the generic validation failure
                    // dialog, after the failure is logged.
                    override fun onFail(error: String?) {
                        Logger.e(TAG, "Failed to validate occurrence id. Id: ${occurrence.id}. Message: $error")
                        loading.dismiss()
                        DialogUtils.showDialog(
                            requireContext(),
                            null,
                            getString(R.string.occurrence_preview_bo_number_validation_failure, viewModel.boName.value!!)
                        )
                    }
                }) { errorMessage ->
                    loading.dismiss()
                    // The second handler given to CallbackWithReturn receives a raw error string,
                    // which may be null. It is logged only when it is present.
                    if (errorMessage != null) {
                        Logger.e(TAG, "Failed to validate occurrence id. Id ${occurrence.id}. Message: $errorMessage")
                    }
                    // A null error string, or one that ErrorDto.fromJson does not turn into a
                    // result, leaves errorDto null and leads to the generic message below.
                    val errorDto = errorMessage?.let { ErrorDto.fromJson(it) }
                    // Only the no-bogcm-for-dispatch code has its own message. Every other code
                    // falls through to the generic validation failure.
                    if (errorDto?.message == NO_BOGCM_FOR_DISPATCH) {
                        DialogUtils.showDialog(
                            requireContext(),
                            null,
                            getString(R.string.occurrence_preview_dispatch_has_no_bo_number, viewModel.boName.value!!)
                        )
                    } else {
                        DialogUtils.showDialog(
                            requireContext(),
                            null,
                            getString(R.string.occurrence_preview_bo_number_validation_failure, viewModel.boName.value!!)
                        )
                    }
                }
            )
    }

    /**
     * Tries to send the occurrence data and files to server.
     */
    internal fun sendOccurrence(occurrenceFiles: BogcmUploadPartsDto) {
        // Reached from prepareOccurrenceToSend or from validateOccurrenceNumber, always with parts
        // that were already prepared.
        Logger.d(TAG, "Sending occurrence ${occurrence.id}")

        // The service is obtained before the token request, while the actual call is built only
        // once the token arrives.
        val service = SentryConnectionRetrofit.moduleDispatch().bogcmService
        // The loading dialog stays open until a token listener or a request callback closes it.
        val loading = LoadingDialog(requireActivity(), 1, getString(R.string.occurrence_preview_sending, viewModel.boName.value!!))

        // A fresh token is requested for every send. The token field is not used on this path.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            val request = when (viewModel.bogcmLoadDto.value!!.mode) {
                // EDITING creates the occurrence on the server. Every other mode, such as
                // ADJUSTING or sending complements, calls updateOccurrence with the same body,
                // files and token.
                BogcmMode.EDITING -> {
                    service.sendOccurrence(
                        occurrenceFiles.bogcmBody,
                        occurrenceFiles.files,
                        token
                    )
                }
                else -> {
                    service.updateOccurrence(
                        occurrenceFiles.bogcmBody,
                        occurrenceFiles.files,
                        token
                    )
                }
            }

            request.enqueue(
                CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<BogcmResult> {
                    override fun onSuccess(bogcmResult: BogcmResult) {
                        Logger.d(TAG, "Occurrence sent successfully. Occurrence ${occurrence.id}")
                        // Local files are cleared before the result is shown. If the result dialog
                        // fails, they are already gone.
                        clearOccurrenceFiles()
                        val resultStatus = bogcmResult.status
                        // The result status picks the message. An APPROVED name gives the approved
                        // text, "duplicate.saved" gives the duplicated text, and any other value,
                        // including null, gives the plain success text.
                        val message: String = if (OccurrenceStatus.APPROVED.name == resultStatus) {
                            getString(R.string.occurrence_preview_send_success_approved,
                                viewModel.boName.value,
                                occurrence.id)
                        } else if ("duplicate.saved" == resultStatus) {
                            getString(R.string.occurrence_preview_send_success_duplicated,
                                viewModel.boName.value,
                                occurrence.id)
                        } else {
                            getString(R.string.occurrence_preview_send_success,
                                viewModel.boName.value,
                                occurrence.id)
                        }
                        // The loading dialog is completed before the result dialog appears.
                        loading.addLoadedRequest()
                        AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.occurrence_preview_sent_title,occurrence.id))
                            .setMessage(message)
                            .setPositiveButton(R.string.all_ok, null)
                            .apply {
                                // Dismissing the result dialog, by OK or by any other means,
                                // starts the close and refresh sequence.
                                setOnDismissListener { closeWithOccurrenceSent() }
                            }
                            .create().show()
                    }

                    // This failure keeps the local files, so the user can try sending again later.
                    override fun onFail(error: String?) {
                        Logger.e(TAG, "Failed to send occurrence ${occurrence.id}. Error: $error")
                        loading.dismiss()
                        DialogUtils.showDialog(
                            requireContext(),
                            getString(R.string.occurrence_preview_error_title,
                                viewModel.boName.value!!,
                                occurrence.id),
                            getString(R.string.occurrence_preview_error_message,
                                viewModel.boName.value!!)
                        )
                    }
                }) { errorMessage ->
                    Logger.e(TAG, "Failed to send occurrence ${occurrence.id}. Error: $errorMessage")
                    // The message below is matched against the raw error string, not against a
                    // parsed ErrorDto.
                    loading.dismiss()
                    // The three known codes mean the server already has the occurrence or has
                    // invalidated it. Those paths clear the local files and close the screen as if
                    // the send had worked. Any other string, or null, maps to an empty message.
                    val message = when (errorMessage) {
                        BO_OCCURRENCE_FILE_ALREADY_SENT_MESSAGE -> getString(R.string.occurrence_preview_occurrence_file_already_sent,
                            viewModel.boName.value!!,
                            occurrence.id)
                        BO_ALREADY_SENT_MESSAGE -> getString(R.string.occurrence_preview_already_sent,
                            viewModel.boName.value!!,
                            occurrence.id)
                        BO_INVALIDATED_MESSAGE -> getString(R.string.occurrence_preview_invalidated,
                            viewModel.boName.value!!,
                            occurrence.id)
                        else -> ""
                    }
                    // An empty message means the error was not recognised, so the files are kept
                    // and only the generic error dialog is shown.
                    if (message.isNotEmpty()) {
                        clearOccurrenceFiles()
                        AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.occurrence_preview_send_failure,
                                viewModel.boName.value!!,
                                occurrence.id))
                            .setMessage(message)
                            .setPositiveButton(R.string.all_ok, null)
                            .apply {
                                // As with a successful send, dismissing this dialog runs
                                // closeWithOccurrenceSent.
                                setOnDismissListener { closeWithOccurrenceSent() }
                            }
                            .create()
                            .show()
                    } else {
                        DialogUtils.showDialog(
                            requireContext(),
                            getString(R.string.occurrence_preview_error_title,
                                viewModel.boName.value!!,
                                occurrence.id),
                            getString(R.string.occurrence_preview_error_message,
                                viewModel.boName.value!!)
                        )
                    }
                }
            )
        }.addOnFailureListener { e ->
            Logger.e(TAG, "Failed to get messaging token. Occurrence ${occurrence.id}", e)
            // If no token arrives, the send request is never built, so only the loading dialog has
            // to be closed.
            loading.dismiss()
            DialogUtils.showDialog(
                requireContext(),
                getString(R.string.occurrence_preview_error_title,
                    viewModel.boName.value!!,
                    occurrence.id),
                getString(R.string.occurrence_preview_error_message,
                    viewModel.boName.value!!)
            )
        }
    }

    /**
     * Deletes the local backup in EDITING mode, or the non-original attachments in ADJUSTING mode.
     */
    internal fun clearOccurrenceFiles() {
        // For example, in EDITING mode with a not-sent count of 3, the backup is deleted and the
        // count becomes 2. A null count is left unchanged.
        if (viewModel.bogcmLoadDto.value!!.mode == BogcmMode.EDITING) {
            OccurrenceBackup.deleteBackup(occurrence)
            if (AppState.getNotSentOccurrences() != null) {
                AppState.setNotSentOccurrences(AppState.getNotSentOccurrences()!!.toInt() - 1)
            }
        }
        // ADJUSTING deletes only the attachments that were not part of the original. All other
        // modes delete nothing.
        if (viewModel.bogcmLoadDto.value!!.mode == BogcmMode.ADJUSTING) {
            OccurrenceBackup.deleteNonOriginalAttachs(occurrence)
        }
    }

    /**
     * Marks the occurrence list for reload and waits for a status refresh before it finishes the
     * activity.
     */
    internal fun closeWithOccurrenceSent() {
        val loading = LoadingDialog(requireActivity(), 1, getString(R.string.all_loading_status))
        // Set before the status request, so the list reloads even if the activity is finished
        // later through the retry path.
        OccurrenceListActivity.setLoadList(true)
        // If the status is synced, the activity finishes. If not, a retry dialog that cannot be
        // cancelled calls this method again, and each retry creates its own loading dialog.
        StatusUpdater.getStatus { synced ->
            if (synced) {
                loading.addLoadedRequest()
                requireActivity().finish()
            } else {
                loading.dismiss()
                AlertDialog.Builder(requireContext())
                    .setMessage(getString(R.string.all_loading_garrison_error_title))
                    .setPositiveButton(R.string.all_retry) { _, _ -> closeWithOccurrenceSent() }
                    .setCancelable(false)
                    .create()
                    .show()
            }
        }
    }

    /**
     * Scrolls the preview down to its end.
     */
    private fun scrollToBottom() {
        // The scroll runs 100 ms later, from the scroll view's own queue, and moves to the end of
        // the content.
        scrollView.postDelayed({ scrollView.fullScroll(View.FOCUS_DOWN) }, 100L)
    }

    /**
     * Asks for confirmation and then posts an APPROVE action for the current occurrence id with
     * the stored token.
     */
    private fun showApproveConfirmationDialog() {
        val message = getString(R.string.occurrence_preview_approve_question, viewModel.boName.value!!, occurrence.id)
        // The dismiss listener of this dialog resets ongoingApprovalAction, so it fires on yes, on
        // no and on cancel alike.
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.all_yes) { _, _ ->
                if (!hasToken()) {
                    // Without a token, no request is sent. The failure dialog tells the user, and
                    // hasToken has already asked for a new token.
                    DialogUtils.showDialog(
                        requireContext(),
                        getString(R.string.occurrence_preview_approve_failure_title),
                        getString(R.string.occurrence_preview_approve_failure_message, viewModel.boName.value!!)
                    )
                    return@setPositiveButton
                }
                val loading = LoadingDialog(requireActivity(), 1, getString(R.string.occurrence_preview_approving, AppState.getConfiguration().boName))
                // An approval carries no observation, so the third argument is null. Only a
                // rejection sends text.
                val occurrenceApproval = ApprovalWrapper(occurrence.id, OccurrenceApprovalActions.APPROVE, null, token)
                val call: Call<Void> = SentryConnectionRetrofit.moduleDispatch().bogcmService.occurrenceApproval(occurrenceApproval)

                call.enqueue(
                    CallbackWithoutReturn(object : CallbackWithoutReturn.CallbackResponse {
                        override fun onSuccess() {
                            loading.addLoadedRequest()
                            AlertDialog.Builder(requireContext())
                                .setMessage(getString(R.string.occurrence_preview_approved, viewModel.boName.value!!))
                                .setPositiveButton(R.string.all_ok, null)
                                .apply {
                                    // The screen closes once the success dialog is dismissed.
                                    setOnDismissListener { exitLoading() }
                                }
                                .create().show()
                        }

                        override fun onFail(error: String?) {
                            Logger.d(TAG, "Failed to approve occurrence ${occurrence.id}. Error: $error")
                            // Decides whether dismissing the failure dialog also closes the
                            // screen.
                            var finishScreen = false

                            var message = getString(R.string.occurrence_preview_approve_failure_message, viewModel.boName.value!!)
                            if (error != null) {
                                // Of the parsed error codes, only already-approved changes the
                                // message and closes the screen. Any other code keeps the generic
                                // approval failure message and keeps the screen open.
                                ErrorDto.fromJson(error)?.let { errorDto ->
                                    when (errorDto.message) {
                                        BOGCM_ALREADY_APPROVED -> {
                                            finishScreen = true
                                            message = getString(R.string.occurrence_preview_bogcm_already_approved, viewModel.boName.value!!, occurrence.id)
                                        }
                                    }
                                }
                            }

                            // The loading dialog is dismissed, not completed, before the failure
                            // dialog is shown.
                            loading.dismiss()
                            AlertDialog.Builder(requireContext())
                                .setTitle(getString(R.string.occurrence_preview_approve_failure_title))
                                .setMessage(message)
                                .setPositiveButton(R.string.all_ok, null)
                                .setOnDismissListener {
                                    // Only an occurrence that was already approved leaves the
                                    // screen. Other failures keep the preview open so the user can
                                    // try again.
                                    if (finishScreen) {
                                        exitLoading()
                                    }
                                }
                                .show()
                        }
                    })
                )
            }
            .setNegativeButton(R.string.all_no, null)
            .setOnDismissListener { ongoingApprovalAction = false }
            .show()
    }

    private fun showRejectConfirmationDialog() {
        // The observation view is inflated without a parent. Each call builds a new view, so
        // reopening the dialog starts with an empty field.
        val rejectObservationDialogView = layoutInflater.inflate(R.layout.reject_occurrence_dialog, null, false)
        val observation = rejectObservationDialogView.findViewById<TextInputEditText>(R.id.reject_occurrence_input_observation)
        val message = getString(R.string.occurrence_preview_reject_question,
            viewModel.boName.value!!,
            occurrence.id)

        // The dialog cannot be cancelled, so it closes only through confirm or cancel. Either one
        // resets ongoingApprovalAction through the dismiss listener.
        AlertDialog.Builder(requireContext())
            .setTitle(message)
            .setPositiveButton(R.string.all_confirm) { _, _ ->
                val messageParameter = observation.text!!.toString().trim()
                // The observation is trimmed first, so text made only of spaces counts as empty
                // and opens the "observation required" dialog instead.
                if (messageParameter.isNotEmpty()) {
                    // The token is checked only after the observation has been accepted.
                    if (!hasToken()) {
                        DialogUtils.showDialog(
                            requireContext(),
                            getString(R.string.occurrence_preview_reject_failure_title),
                            getString(R.string.occurrence_preview_reject_failure_message, viewModel.boName.value!!)
                        )
                        return@setPositiveButton
                    }
                    val loading = LoadingDialog(requireActivity(), 1, getString(R.string.occurrence_preview_rejecting, viewModel.boName.value!!))
                    // Unlike an approval, a rejection carries the trimmed observation text.
                    val occurrenceApproval = ApprovalWrapper(occurrence.id, OccurrenceApprovalActions.REJECT, messageParameter, token)
                    SentryConnectionRetrofit.moduleDispatch().bogcmService.occurrenceApproval(occurrenceApproval).enqueue(
                        CallbackWithoutReturn(object : CallbackWithoutReturn.CallbackResponse {
                            override fun onSuccess() {
                                loading.addLoadedRequest()
                                AlertDialog.Builder(requireContext())
                                    .setMessage(getString(R.string.occurrence_preview_rejected, viewModel.boName.value!!))
                                    .setPositiveButton(R.string.all_ok, null)
                                    .apply {
                                        setOnDismissListener { exitLoading() }
                                    }
                                    .show()
                            }

                            // Rejection failures are logged at error level, while approval
                            // failures use debug level.
                            override fun onFail(error: String?) {
                                Logger.e(TAG, "Failed to reject occurrence ${occurrence.id}. Error: $error")
                                var finishScreen = false

                                var message = getString(R.string.occurrence_preview_reject_failure_message, viewModel.boName.value!!)
                                if (error != null) {
                                    ErrorDto.fromJson(error)?.let { errorDto ->
                                        when (errorDto.message) {
                                            BOGCM_ALREADY_APPROVED -> {
                                                finishScreen = true
                                                message = getString(R.string.occurrence_preview_bogcm_already_approved, viewModel.boName.value!!, occurrence.id)
                                            }
                                            // An occurrence that was already approved or already
                                            // rejected closes the screen after the dialog. Any
                                            // other code only changes nothing and keeps the
                                            // generic message.
                                            BOGCM_ALREADY_REJECTED -> {
                                                finishScreen = true
                                                message = getString(R.string.occurrence_preview_bogcm_already_rejected, viewModel.boName.value!!, occurrence.id)
                                            }
                                            else -> {}
                                        }
                                    }
                                }

                                // As in the approve flow, the loading dialog is dismissed before
                                // the failure dialog appears.
                                loading.dismiss()
                                AlertDialog.Builder(requireContext())
                                    .setTitle(getString(R.string.occurrence_preview_reject_failure_title))
                                    .setMessage(message)
                                    .setPositiveButton(R.string.all_ok, null)
                                    .setOnDismissListener {
                                        if (finishScreen) {
                                            exitLoading()
                                        }
                                    }
                                    .show()
                            }
                        })
                    )
                } else {
                    // Its OK button reopens the reject dialog with a fresh, empty observation
                    // field. The first dialog is already dismissed at this point, so
                    // ongoingApprovalAction is false again.
                    AlertDialog.Builder(requireActivity())
                        .setMessage(R.string.occurrence_preview_reject_observation_required)
                        .setPositiveButton(R.string.all_ok) { _, _ -> showRejectConfirmationDialog() }
                        .create().show()
                }
            }
            .setNegativeButton(R.string.all_cancel, null)
            .setOnDismissListener { ongoingApprovalAction = false }
            .setView(rejectObservationDialogView)
            .setCancelable(false)
            .create().show()
    }

    /**
     * Unlike closeWithOccurrenceSent, this starts a status refresh without waiting for its result
     * and finishes the activity right away.
     */
    internal fun exitLoading() {
        OccurrenceListActivity.setLoadList(true)
        StatusUpdater.getStatus()
        requireActivity().finish()
    }

    internal fun setReadyToSend() {
        // The state change is made in the view model before the dialog is shown. The activity
        // finishes only through the dialog's OK button.
        viewModel.setReadyToSend()
        // The dialog goes through setDialog and cannot be cancelled, so OK is the only way to
        // leave it.
        setDialog(AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.occurrence_preview_bogcm_set_as_ready, viewModel.boName.value!!))
            .setPositiveButton(R.string.all_ok) {_, _ -> requireActivity().finish() }
            .setCancelable(false)
            .show())
    }

    /**
     * Three of these codes, the ones ending in MESSAGE, are compared with the raw error string in
     * sendOccurrence. The others are compared with ErrorDto.message after parsing. TAG is the log
     * tag for this class.
     */
    companion object {
        //Constant values related to BO errors.
        private const val BO_OCCURRENCE_FILE_ALREADY_SENT_MESSAGE = "bogcm.occurrence.file.sent"
        private const val BO_ALREADY_SENT_MESSAGE = "bogcm.already.sent"
        private const val NO_BOGCM_FOR_DISPATCH = "no.bogcm.for.dispatch"
        private const val BOGCM_ALREADY_APPROVED = "bogcm.already.approved"
        private const val BOGCM_ALREADY_REJECTED = "bogcm.already.rejected"
        private const val BO_INVALIDATED_MESSAGE = "bogcm.invalidated"
        private const val TAG = "PreviewFragment"
    }
}
