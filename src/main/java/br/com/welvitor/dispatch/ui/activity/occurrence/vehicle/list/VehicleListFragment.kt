/*
 * Shows an occurrence's vehicles in a RecyclerView, fed by the shared view model's load DTO, and
 * lets the user open, add or remove them. Each DTO emission sets deletability and the add button
 * by mode, records the index boundary of previously registered vehicles, and reloads the adapter.
 * Removal is two-phase: the adapter drops the row at once, a snackbar offers undo, and only a
 * dismissal without undo removes the vehicle from the view model and deletes its attachment files.
 * While that snackbar is pending, onFinishing is set, and the next item tap, delete or add-button
 * tap dismisses it instead of acting.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.vehicle.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode.ADJUSTING
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode.EDITING
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceItemListFragment
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

class VehicleListFragment : OccurrenceItemListFragment(R.layout.fragment_vehiclelist) {

    /**
     * Built in setComponents, so it must exist before onViewCreated assigns it or listIsEmpty
     * reads it.
     */
    private lateinit var adapter: VehicleAdapter

    // Items at or below this index were registered before and cannot be removed
    private var maxIndex = -1


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the adapter assignment below, since it initializes the lateinit adapter.
        setComponents(view)
        recyclerView.adapter = adapter
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { loadDto ->
            configureFab(view, loadDto)

            if (loadDto.mode == EDITING || loadDto.mode == ADJUSTING) {
                adapter.setDeletable(true)
            } else {
                adapter.setDeletable(false)
            }

            // Refreshed on every emission; with vehiclesMaxIndex 2, positions 0 to 2 are protected
            // and position 3 onward may be removed.
            maxIndex = loadDto.originalListItems.vehiclesMaxIndex
            // Adapter removals stay local until the snackbar callback calls
            // viewModel.removeVehicle, so both lists must stay aligned by position.
            adapter.setList(SerialUtils.cloneList(loadDto.bogcm.data.vehicleList), loadDto.bogcm.data.apprehensionList)
            updateListVisibility()
        }
    }

    private fun setComponents(view: View) {

        adapter = VehicleAdapter(
            ArrayList(),
            ArrayList(),
            requireActivity(),
            { _, position ->
                if (onFinishing != null) {
                    // A pending removal is committed first and the tap itself is not acted on; the
                    // user must tap again.
                    onFinishing!!.onFinishing()

                } else {
                    // The tapped position is passed to the form, whereas the add button passes -1.
                    findNavController().navigate(
                        VehicleListFragmentDirections.actionVehicleListFragmentToVehicleFormFragment(
                            position
                        )
                    )
                }
            },
            object : DeleteItemClickListener {
                override fun onClick(position: Int) {

                    if (onFinishing != null) {
                        onFinishing!!.onFinishing()

                    } else if (position > maxIndex) {
                        // Only items above maxIndex, added in this session, reach this branch.
                        val item = adapter.getItem(position)
                        val apprehensionList = viewModel.bogcmLoadDto.value!!.bogcm.data.apprehensionList


                        // Stays null, giving a title-only dialog, unless some apprehension's
                        // relatedVehicle equals this item's itemId.
                        var dialogMsg: CharSequence? = null
                        for (apprehension in apprehensionList) {
                            if (apprehension.relatedVehicle != null && apprehension.relatedVehicle == item.itemId) {
                                dialogMsg =
                                    getString(R.string.apprehension_delete_apprehended_vehicle_dialog_message)
                            }
                        }

                        AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.all_remove_list_item, item.toString()))
                            .setMessage(dialogMsg)
                            .setPositiveButton(R.string.all_remove) { _, _ ->
                                adapter.removeItem(position)
                                // Taken now so the delayed dismissal callback does not need
                                // requireContext, which throws once the fragment is detached.
                                val context = requireContext()
                                val snackbar =
                                    Snackbar.make(recyclerView, R.string.all_snackbar_item_removed, Snackbar.LENGTH_LONG)
                                        .setAction(R.string.all_undo) {
                                            // Undo only reinserts the row at its old position; the
                                            // view model was never changed, so nothing else is
                                            // rolled back.
                                            adapter.addItem(position, item)
                                            onFinishing = null
                                        }.addCallback(object : Snackbar.Callback() {
                                            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                                // The removal is committed on timeout, a manual
                                                // dismiss (including the one from onFinishing) or
                                                // replacement by a newer snackbar; the undo action's
                                                // dismissal does not commit.
                                                if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_MANUAL ||
                                                    event == DISMISS_EVENT_CONSECUTIVE
                                                ) {
                                                    // Uses the position captured when the item was
                                                    // removed from the adapter.
                                                    viewModel.removeVehicle(position)
                                                    AttachUtils.deleteAttachListFiles(
                                                        viewModel.bogcmLoadDto.value!!,
                                                        item,
                                                        context
                                                    )
                                                    onFinishing = null
                                                }
                                                super.onDismissed(transientBottomBar, event)
                                            }
                                        })
                                // Makes the next interaction flush this removal: dismiss() raises
                                // DISMISS_EVENT_MANUAL, so the callback above commits it.
                                onFinishing = object : OccurrenceItemListFragment.OnFinishing {
                                    override fun onFinishing() {
                                        snackbar.dismiss()
                                        onFinishing = null
                                    }
                                }
                                snackbar.show()
                            }.setNegativeButton(R.string.all_cancel) { _, _ ->
                                adapter.notifyItemChanged(position)
                            }.create()
                            .show()

                    } else {
                        // The row is rebound before the dialog explains why a previously
                        // registered item cannot be removed.
                        adapter.notifyItemChanged(position)
                        DialogUtils.showDialog(
                            requireContext(),
                            getString(R.string.occurrence_cannot_remove_item),
                            getString(R.string.occurrence_previously_registered_items_cannot_be_removed)
                        )
                    }
                }
            }
        )

        setRecyclerView(view.findViewById(R.id.create_occurrence_vehicle_recyclerview))
        setEmptyListTv(view.findViewById(R.id.create_occurrence_vehicle_emptylist))
    }

    private fun configureFab(view: View, bogcmLoadDto: BogcmLoadDto) {
        // The button is shown only in these modes; otherwise its visibility is left as the layout
        // sets it.
        if (bogcmLoadDto.mode == EDITING || bogcmLoadDto.mode == ADJUSTING) {
            view.findViewById<FloatingActionButton>(R.id.create_occurrence_vehicle_fab).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (onFinishing != null) {
                        onFinishing!!.onFinishing()

                    } else {
                        findNavController().navigate(
                            VehicleListFragmentDirections.actionVehicleListFragmentToVehicleFormFragment(
                                -1
                            )
                        )
                    }
                }
            }

        }
    }

    /**
     * Reads the adapter's list, so a removal still pending in the snackbar already counts.
     */
    override fun listIsEmpty(): Boolean = adapter.list.isEmpty()

}
