/*
 * Base fragment for occurrence form screens that share one activity-scoped BogcmViewModel and send
 * back presses, the toolbar home button and a save action through a single edit-permission check.
 * Subclasses say how current values are shown, how the read-only look is applied and how the
 * occurrence is updated. The base calls updateOccurrence from the save menu item and from the exit
 * dialog. Most members read viewModel.bogcmLoadDto.value with !!, so that value must be loaded
 * before they run.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo
import br.com.welvitor.dispatch.ui.utils.AttachSourceUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DialogUtils
import com.google.android.material.textfield.TextInputEditText

abstract class OccurrenceItemFormFragment : Fragment {
    protected abstract fun setCurrentValues(bogcmLoadDto: BogcmLoadDto)

    protected abstract fun setVisualizationModeIfNotEditing()

    protected abstract fun updateOccurrence()

    protected val viewModel: BogcmViewModel by activityViewModels()

    // A new callback is created on every access
    protected open val onBackPressedCallback: OnBackPressedCallback
        get() = object : OnBackPressedCallback(true) {
            // When editing is allowed, back goes through onCancelEditing, which subclasses may
            // override; otherwise the fragment simply pops off the navigation stack.
            override fun handleOnBackPressed() {
                if (userCanEditTheOccurrence()) {
                    onCancelEditing()
                } else {
                    findNavController().popBackStack()
                }
            }
        }

    protected val syncInfo: BogcmSyncInfo?
        get() = viewModel.bogcmLoadDto.value!!.syncInfo

    protected val menuProvider =
        object : MenuProvider {
            override fun onCreateMenu(
                menu: Menu,
                inflater: MenuInflater,
            ) {
                inflater.inflate(R.menu.actionbar_save_menu, menu)
            }

            // Returning true marks the item as handled. Home is consumed only while editing is
            // allowed, so otherwise false leaves it to default handling. Done is always consumed,
            // but it only saves when editing is allowed.
            override fun onMenuItemSelected(item: MenuItem): Boolean {
                return when {
                    item.itemId == android.R.id.home && userCanEditTheOccurrence() -> {
                        onCancelEditing()
                        true
                    }
                    item.itemId == R.id.actionbar_done -> {
                        if (userCanEditTheOccurrence()) {
                            updateOccurrence()
                        }
                        true
                    }
                    else -> false
                }
            }
        }

    constructor()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The getter is read once here, so this instance is the one dispatched; passing this
        // fragment as owner ties the callback to its lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Save runs updateOccurrence; Discard logs and then forwards to the caller's listener, so with
     * a null listener Discard just closes the dialog.
     */
    protected fun showExitWithoutSavingDialog(onClickListener: DialogInterface.OnClickListener?) {
        hideSoftKeyboard()
        val bogcmId = viewModel.bogcmLoadDto.value?.bogcm?.id

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.occurrence_save_changes)
            .setPositiveButton(R.string.all_save) { _, _ ->
                updateOccurrence()
            }.setNegativeButton(R.string.all_discard) { dialog, id ->
                Logger.d(
                    "OccurrenceItemFormFragment",
                    "Discarding changes for occurrence $bogcmId ${javaClass.name.split(".").last()}",
                )
                onClickListener?.onClick(dialog, id)
            }
            .create()
            .show()
    }

    protected open fun onCancelEditing() {
        hideSoftKeyboard()
        findNavController().popBackStack()
    }

    protected fun hideSoftKeyboard() {
        // Skips the call when there is no view, since requireView would throw then.
        if (view != null) {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        }
    }

    protected fun showFillErrorDialog(@StringRes message: Int) {
        DialogUtils.showDialog(
            requireContext(),
            getString(R.string.all_warning_fillerror),
            getString(message),
        )
    }

    /**
     * Clearing both flags keeps each field from taking focus or being typed into.
     */
    protected open fun lockTextInputEditText(vararg textInputEditText: TextInputEditText) {
        textInputEditText.forEach {
            it.isFocusable = false
            it.isEnabled = false
        }
    }

    protected fun userCanEditTheOccurrence(): Boolean {
        // True if the load data counts as being edited or, failing that, the mode is ADJUSTING;
        // e.g. a non-edited occurrence in ADJUSTING mode is still editable.
        return isBogcmBeingEdited || viewModel.bogcmLoadDto.value!!.mode == BogcmMode.ADJUSTING
    }

    protected fun valueFromInput(input: TextInputEditText): String? {
        // A blank field gives null rather than "", e.g. a cleared input yields null.
        return if (input.text.isNullOrEmpty()) {
            null
        } else {
            input.text.toString()
        }
    }

    fun getAttachSource(attach: Attach): AttachSource {
        return AttachSourceUtils.getAttachSource(
            attach,
            viewModel.bogcmLoadDto.value!!,
        )
    }

    /**
     * Evaluated again on every read from the current load data, so it follows later changes to the
     * view model.
     */
    val isBogcmBeingEdited: Boolean
        get() = AttachSourceUtils.isBogcmBeingEdited(viewModel.bogcmLoadDto.value!!)
}
