/*
 * Shows a bottom sheet that lets the user exit, keep the local copy, or overwrite it with the
 * available sync. It reads the shared activity-scoped view model's state when the view is created,
 * and dismisses itself for any state other than SyncAvailableForOverwriting. setMessage puts
 * together the explanatory text and makes the not-fully-synced notice bold. The keep and overwrite
 * buttons each open a confirmation dialog, and only that dialog's positive button calls the view
 * model. setDialog keeps at most one such dialog alive.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetBogcmOverwriteAvailableBinding
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmState.SyncAvailableForOverwriting
import br.com.welvitor.dispatch.ui.utils.PhoneMaskUtils

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BogcmOverwriteAvailableBottomSheetFragment : BottomSheetDialogFragment() {
    private val viewModel: BogcmViewModel by activityViewModels()

    private var dialog: AlertDialog? = null

    /**
     * Dismisses the previous confirmation before storing the new one, so tapping keep and then
     * overwrite never leaves two dialogs stacked.
     */
    private fun setDialog(value: AlertDialog) {
        this.dialog?.dismiss()
        this.dialog = value
    }

    private lateinit var binding: FragmentBottomSheetBogcmOverwriteAvailableBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentBottomSheetBogcmOverwriteAvailableBinding.inflate(inflater)

        (viewModel.state.value as? SyncAvailableForOverwriting)?.let {
            setMessage(it)

            // The lost-files warning appears only when the available sync is not fully synced.
            this.binding.filesWillBeLost.visibility = when {
                !it.fullySynced -> View.VISIBLE
                else -> View.GONE
            }

            this.binding.exitBtn.setOnClickListener {
                this.viewModel.exit()
            }

            this.binding.keepBtn.setOnClickListener {
                showOnKeepDialog()
            }

            this.binding.overwriteBtn.setOnClickListener {
                showOnOverwriteDialog()
            }

            return this.binding.root
        } ?: run {
            this.dismiss()
            return this.binding.root
        }
    }

    private fun setMessage(state: SyncAvailableForOverwriting) {
        // This is null when there is no phone and then becomes an empty string in the third line;
        // the leading space separates it from the preceding text.
        val phone = state.phone?.let {
            " ${getString(R.string.bogcm_overwriting_available_phone, PhoneMaskUtils.maskPhoneString(it))}"
        }

        val firstLine = getString(R.string.bogcm_overwrite_text)
        val secondLine = when (state.fullySynced) {
            false -> getString(R.string.bogcm_overwrite_text_not_fully_synced)
            true -> null
        }
        // Both lines use the !! operator, so they throw if boName has no value yet.
        val thirdLine = getString(R.string.bogcm_overwrite_text_2, viewModel.boName.value!!, phone ?: "")
        val fourthLine = getString(R.string.bogcm_overwrite_text_3, viewModel.boName.value!!)

        // Each pair holds a start offset (inclusive) and an end offset (exclusive) into the final
        // message text.
        val boldSegments = mutableListOf<Pair<Int, Int>>()

        val builder = StringBuilder(firstLine)

        secondLine?.let {
            val syncSummaryWithWhiteSpace = " $it "

            // The offsets are taken before appending. For example, a 40-character first line and a
            // 20-character summary padded to 22 characters give the span 40..62, which includes
            // the padding spaces.
            boldSegments.add(
                Pair(
                builder.length,
                builder.length + syncSummaryWithWhiteSpace.length
            ))

            builder.append(syncSummaryWithWhiteSpace)
        }

        builder.append(thirdLine).append(fourthLine)

        val spannableString = SpannableString(builder.toString())

        for (segment in boldSegments) {
            // With the exclusive-exclusive flag, text inserted at either edge of a segment would
            // not become bold.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                segment.first,
                segment.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        this.binding.message.text = spannableString

    }

    private fun showOnKeepDialog() {
        // The new dialog is shown first, and the older one is dismissed afterwards in setDialog.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.bogcm_keep_local_title)
            .setMessage(getString(R.string.bogcm_keep_local_confirmation, viewModel.boName.value!!))
            .setPositiveButton(R.string.bogcm_keep_local) { _, _ ->
                this.viewModel.keepLocalCopy()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()

        this.setDialog(dialog)
    }

    private fun showOnOverwriteDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.bogcm_overwrite_title)
            .setMessage(getString(R.string.bogcm_overwrite_confirmation))
            .setPositiveButton(R.string.bogcm_overwrite) { _, _ ->
                this.viewModel.overwriteSync()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()

        this.setDialog(dialog)
    }
}
