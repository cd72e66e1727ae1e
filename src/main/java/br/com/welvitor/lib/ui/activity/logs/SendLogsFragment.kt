/*
 * Lets the user send the logs from a bottom sheet and follows the sending through the
 * activity-scoped SendLogsViewModel, which outlives the sheet. A tap marks the sheet as waiting
 * and starts sendLogs with the activity's app name and log info. The status observer then shows
 * progress, closes the sheet on success, or re-enables the form on error. The awaitingResult flag
 * filters out statuses the sheet has no part in.
 */
package br.com.welvitor.lib.ui.activity.logs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import br.com.welvitor.lib.R
import br.com.welvitor.lib.util.input.getTextOrEmpty
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet of [SendLogsActivity]: a message from the user and the button that sends it with
 * the logs.
 */
class SendLogsFragment : BottomSheetDialogFragment() {

    private val viewModel: SendLogsViewModel by activityViewModels()

    /**
     * Whether this sheet sent (or, recreated, is showing) the logs being sent, so a result of an
     * earlier sending is not shown again.
     */
    private var awaitingResult = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.lib_fragment_send_logs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageInput = ViewCompat.requireViewById<EditText>(view, R.id.lib_send_logs_message)
        val sendButton = ViewCompat.requireViewById<Button>(view, R.id.lib_send_logs_button)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.lib_send_logs_progress)
        val statusText = ViewCompat.requireViewById<TextView>(view, R.id.lib_send_logs_status)

        sendButton.setOnClickListener {
            // This works only under a SendLogsActivity; under any other activity the cast throws
            // ClassCastException.
            val activity = requireActivity() as SendLogsActivity
            awaitingResult = true
            viewModel.sendLogs(
                activity,
                activity.getAppName(),
                messageInput.getTextOrEmpty(),
                activity.getLogInfo(activity.getSendLogsToken())
            )
        }

        // Any Sending status sets the flag, even one this sheet did not start, so the sheet
        // follows whatever sending is under way. A Success or Error that arrives while the flag is
        // false is ignored.
        viewModel.status.observe(viewLifecycleOwner) { status ->
            if (status is SendLogsStatus.Sending) awaitingResult = true
            if (!awaitingResult) return@observe
            val sending = status is SendLogsStatus.Sending
            progress.visibility = if (sending) View.VISIBLE else View.GONE
            // The form is locked during Sending so that a second send cannot start; every other
            // status unlocks it.
            sendButton.isEnabled = !sending
            messageInput.isEnabled = !sending
            when (status) {
                SendLogsStatus.Sending -> statusText.setText(R.string.lib_send_logs_sending)
                SendLogsStatus.Success -> {
                    ToastUtils.showToast(requireContext(), getString(R.string.lib_send_logs_success), Toast.LENGTH_LONG)
                    dismiss()
                }
                is SendLogsStatus.Error -> {
                    // Clearing the flag after an error means later statuses are shown only after
                    // another tap or a new Sending.
                    awaitingResult = false
                    statusText.setText(R.string.lib_send_logs_failed)
                }
            }
        }
    }

    companion object {
        const val TAG = "SendLogsFragment"
    }
}
