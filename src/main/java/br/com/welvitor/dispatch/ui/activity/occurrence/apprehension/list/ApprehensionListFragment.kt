/*
 * Shows an occurrence's apprehensions in a swipe-to-delete list and routes taps to either the
 * vehicle form or the apprehension form. Each emission of viewModel.bogcmLoadDto reloads the
 * adapter, sets whether rows may be deleted, and records maxIndex. A confirmed deletion first
 * removes the row only from the adapter and shows an undo snackbar. The view model and attachment
 * files change only when that snackbar closes for a reason other than undo. While the snackbar is
 * pending, onFinishing is set, and every click handler calls it in place of its normal action.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.apprehension.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Vehicle
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceItemListFragment
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

class ApprehensionListFragment : OccurrenceItemListFragment(R.layout.fragment_apprehensionlist) {

    private lateinit var adapter: ApprehensionAdapter

    // Items up to this index were previously registered and cannot be removed
    private var maxIndex: Int = -1

    /**
     * Reads the adapter, so it must not run before setComponents has created the adapter.
     */
    override fun listIsEmpty(): Boolean = adapter.list.isEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observer is registered, because the observer calls methods on the
        // adapter and needs the views this call looks up.
        setComponents(view)
        recyclerView.adapter = adapter
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) {
            // The add button and deletion are enabled only in EDITING or ADJUSTING mode. Any other
            // mode leaves the list read-only.
            if (it.mode == BogcmMode.EDITING || it.mode == BogcmMode.ADJUSTING) {
                configureFab(view)
                adapter.setDeletable(true)
            } else {
                adapter.setDeletable(false)
            }
            maxIndex = it.originalListItems.apprehensionsMaxIndex
            // The apprehension list passes through SerialUtils.cloneList before reaching the
            // adapter. The view model's list changes only through removeApprehension once a
            // deletion is committed.
            adapter.setList(SerialUtils.cloneList(it.bogcm.data.apprehensionList), it.bogcm.data.vehicleList)
            updateListVisibility()
        }
    }

    private fun setComponents(view: View) {
        // Keeps a reference to the fragment so the anonymous listener and callback objects below
        // can assign its onFinishing property.
        val that = this
        adapter = ApprehensionAdapter(
            mutableListOf(),
            requireActivity(),
            { _, index ->
                onFinishing?.let {
                    // If a deletion is still waiting on its snackbar, the tap only commits that
                    // deletion and does not navigate.
                    it.onFinishing()
                } ?: run {
                    // relatedVehicle is a 1-based position in vehicleList, so the form receives it
                    // minus one. For example, relatedVehicle 2 opens the vehicle at index 1.
                    if (adapter.list[index].relatedVehicle != null) {
                        findNavController().navigate(
                            ApprehensionListFragmentDirections.actionApprehensionListFragmentToVehicleFormFragment(
                                adapter.list[index].relatedVehicle!! - 1
                            )
                        )
                    } else {
                        findNavController().navigate(
                            ApprehensionListFragmentDirections.actionApprehensionListFragmentToApprehensionFormFragment(
                                index
                            )
                        )
                    }
                }
            },
            object : DeleteItemClickListener {
                override fun onClick(position: Int) {
                    onFinishing?.let {
                        it.onFinishing()
                    } ?: run {
                        // Positions up to maxIndex belong to previously registered items and are
                        // locked. With maxIndex 2, rows 0 to 2 are refused and row 3 can be
                        // removed. The default of -1 allows every row.
                        if (position > maxIndex) {
                            val apprehension = adapter.getItem(position)
                            var title = getString(R.string.all_remove_list_item, apprehension.toString())
                            var message: String? = null
                            var vehicle: Vehicle? = null
                            // Removing an apprehension tied to a vehicle also targets that
                            // vehicle's attachments, so the dialog title and message switch to the
                            // vehicle warning.
                            apprehension.relatedVehicle?.let {
                                vehicle = viewModel.bogcmLoadDto.value!!.bogcm.data.vehicleList[it - 1]
                                title = getString(
                                    R.string.apprehension_delete_apprehended_vehicle_dialog_title,
                                    vehicle?.toString()
                                )
                                message = getString(R.string.apprehension_delete_apprehended_vehicle_dialog_message)
                            }
                            // Undo puts the apprehension back at its old position in the adapter
                            // and clears the pending-finish hook. Nothing is written to the view
                            // model in this case.
                            val listener: (Int) -> Unit = {
                                adapter.addItem(position, apprehension)
                                that.onFinishing = null
                            }
                            AlertDialog.Builder(requireContext())
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(R.string.all_remove) { _, _ ->
                                    adapter.removeItem(position)
                                    // Captured now so that attachment deletion in the dismiss
                                    // callback does not call requireContext after the dialog is
                                    // gone.
                                    val context = requireContext()
                                    // Declared before assignment so the onFinishing object below
                                    // can refer to this snackbar.
                                    lateinit var snackbar: Snackbar
                                    snackbar = Snackbar.make(
                                        recyclerView,
                                        R.string.all_snackbar_item_removed,
                                        Snackbar.LENGTH_LONG
                                    ).apply {
                                        setAction(R.string.all_undo) {
                                            listener(position)
                                        }
                                        addCallback(object : Snackbar.Callback() {
                                            @SuppressLint("SwitchIntDef")
                                            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                                // DISMISS_EVENT_ACTION, which is raised by undo, is
                                                // not in this list. Undo therefore never commits the
                                                // removal.
                                                when (event) {
                                                    Snackbar.Callback.DISMISS_EVENT_TIMEOUT,
                                                    Snackbar.Callback.DISMISS_EVENT_MANUAL,
                                                    Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE -> {
                                                        // Only here does the deletion reach the view model.
                                                        // The apprehension's attachment files, and the
                                                        // related vehicle's if any, are deleted afterwards.
                                                        viewModel.removeApprehension(position)
                                                        AttachUtils.deleteAttachListFiles(viewModel.bogcmLoadDto.value!!, apprehension, context)
                                                        vehicle?.let {
                                                            AttachUtils.deleteAttachListFiles(viewModel.bogcmLoadDto.value!!, it, context)
                                                        }
                                                        that.onFinishing = null
                                                    }
                                                }
                                                super.onDismissed(transientBottomBar, event)
                                            }
                                        })
                                    }
                                    // Any other click while the snackbar is visible dismisses it
                                    // manually. That dismissal commits the deletion through the
                                    // callback above before the user can act again.
                                    that.onFinishing = object : OccurrenceItemListFragment.OnFinishing {
                                        override fun onFinishing() {
                                            snackbar.dismiss()
                                            that.onFinishing = null
                                        }
                                    }
                                    snackbar.show()
                                }
                                .setNegativeButton(R.string.all_cancel) { _, _ ->
                                    adapter.notifyItemChanged(position)
                                }
                                .create()
                                .show()
                        } else {
                            // Redraws the row so a swiped item returns to its place when deletion
                            // is refused.
                            adapter.notifyItemChanged(position)
                            DialogUtils.showDialog(
                                requireContext(),
                                getString(R.string.occurrence_cannot_remove_item),
                                getString(R.string.occurrence_previously_registered_items_cannot_be_removed)
                            )
                        }
                    }
                }
            }
        )
        recyclerView = view.findViewById(R.id.create_occurrence_apprehension_recyclerview)
        emptyListTv = view.findViewById(R.id.create_occurrence_apprehension_emptylist)
    }

    private fun configureFab(view: View) {
        val that = this
        // The button is only looked up and shown in editable modes. Each such emission of
        // bogcmLoadDto sets its click listener again.
        val fab = view.findViewById<FloatingActionButton>(R.id.create_occurrence_apprehension_fab)
        fab.visibility = View.VISIBLE
        fab.setOnClickListener {
            onFinishing?.let {
                it.onFinishing()
            } ?: run {
                // An index of -1 asks the apprehension form for a new entry rather than an
                // existing one.
                that.findNavController().navigate(
                    ApprehensionListFragmentDirections.actionApprehensionListFragmentToApprehensionFormFragment(-1)
                )
            }
        }
    }
}
