/*
 * Shows an occurrence's individuals in a list where the user can open one in the form, add a new
 * one, or remove one with an undoable delay. Each emission of the view model's bogcmLoadDto sets
 * whether deletion and the add button are enabled, records maxIndex, and loads the individual list
 * into the adapter. A confirmed removal takes the row out of the adapter at once. The view model
 * removal and the attachment file cleanup wait until the snackbar is dismissed without undo. While
 * that snackbar is pending, onFinishing is set, and any row tap, delete tap or add tap dismisses
 * it instead of doing its own action.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceItemListFragment
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import java.util.ArrayList

class IndividualListFragment : OccurrenceItemListFragment(R.layout.fragment_individuallist) {

    private lateinit var adapter: IndividualAdapter

    /**
     * Positions at or below this index cannot be removed; for example, with maxIndex 2, positions
     * 0 to 2 show the "cannot remove" dialog and position 3 can be deleted. The initial -1 allows
     * every position until the first emission arrives.
     */
    private var maxIndex = -1

    override fun listIsEmpty(): Boolean {
        return adapter.list.isEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setComponents(view)
        recyclerView.adapter = adapter
        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) { bogcmLoadDto: BogcmLoadDto ->
            if (bogcmLoadDto.mode === BogcmMode.EDITING || bogcmLoadDto.mode === BogcmMode.ADJUSTING) {
                configureFab(view)
                adapter.setDeletable(true)
            } else {
                adapter.setDeletable(false)
            }
            // Set before the list is loaded, so delete checks against the new rows use the bound
            // from the same emission.
            maxIndex = bogcmLoadDto.originalListItems.individualsMaxIndex
            adapter.setList(SerialUtils.cloneList(bogcmLoadDto.bogcm.data.individualList))
            updateListVisibility()
        }
    }

    private fun setComponents(view: View) {
        adapter = IndividualAdapter(
            ArrayList(), requireActivity(),
            { _, i ->
                if (onFinishing != null) {
                    // A pending removal is committed instead of navigating, so the user must tap
                    // again to open the item.
                    onFinishing!!.onFinishing()
                } else {
                    // The tapped index is passed to the form; the add button passes -1 instead.
                    val directions = IndividualListFragmentDirections.actionIndividualListFragmentToIndividualFormFragment(i)
                    findNavController().navigate(directions)
                }
            },
            object : DeleteItemClickListener {
                override fun onClick(position: Int) {
                    if (onFinishing != null) {
                        onFinishing!!.onFinishing()
                        return
                    }
                    if (position > maxIndex) {
                        val item = adapter.getItem(position)
                        val bogcmLoadDto = viewModel.bogcmLoadDto.value!!

                        // Removal is refused while any apprehension or vehicle still points to
                        // this individual.
                        if (individualCanBeRemoved(item, bogcmLoadDto)) {
                            AlertDialog
                                .Builder(requireContext())
                                .setTitle(getString(R.string.all_remove_list_item, item.toString()))
                                .setPositiveButton(R.string.all_remove) { _, _ ->
                                    adapter.removeItem(position)
                                    val ctx = requireContext()
                                    val snackbar = Snackbar
                                        .make(
                                            recyclerView, R.string.all_snackbar_item_removed,
                                            Snackbar.LENGTH_LONG
                                        )
                                        .setAction(
                                            R.string.all_undo
                                        ) {
                                            // Undo puts the item back at the position it was
                                            // removed from. The snackbar then dismisses with an
                                            // action event, which the callback below does not
                                            // commit.
                                            adapter.addItem(position, item)
                                            onFinishing = null
                                        }.addCallback(object : Snackbar.Callback() {
                                            override fun onDismissed(
                                                transientBottomBar: Snackbar,
                                                event: Int,
                                            ) {
                                                // Only timeout, manual dismissal or replacement by a
                                                // newer snackbar commits the removal. Undo (action)
                                                // and swipe events leave the view model and the
                                                // attachment files untouched.
                                                if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_MANUAL || event == DISMISS_EVENT_CONSECUTIVE) {
                                                    // Removes by the position captured when the row was
                                                    // deleted, so the view model list is expected to
                                                    // still match the adapter's order at that index.
                                                    viewModel.removeIndividual(position)
                                                    val dto = viewModel.bogcmLoadDto.value!!
                                                    AttachUtils.deleteAttachListFiles(dto, item, ctx)
                                                    onFinishing = null
                                                }
                                                super.onDismissed(transientBottomBar, event)
                                            }
                                        })

                                    // Set after the snackbar is built so that any later
                                    // interaction calls dismiss(). That dismissal arrives as
                                    // DISMISS_EVENT_MANUAL and so commits the removal before the
                                    // user continues.
                                    onFinishing = object : OccurrenceItemListFragment.OnFinishing {
                                        override fun onFinishing() {
                                            snackbar.dismiss()
                                            onFinishing = null
                                        }
                                    }
                                    snackbar.show()
                                }
                                .setNegativeButton(R.string.all_cancel) { _, _ ->
                                    adapter.notifyItemChanged(position)
                                }
                                .create().show()
                        } else {
                            adapter.notifyItemChanged(position)
                        }
                    } else {
                        // Rows that were already registered stay in the adapter, and the user is
                        // told why.
                        adapter.notifyItemChanged(position)
                        DialogUtils.showDialog(
                            requireContext(), getString(R.string.occurrence_cannot_remove_item),
                            getString(R.string.occurrence_previously_registered_items_cannot_be_removed)
                        )
                    }
                }
            })
        recyclerView = view.findViewById(R.id.create_occurrence_individual_listview)
        emptyListTv = view.findViewById(R.id.create_occurrence_individual_emptylist)
    }

    /**
     * Builds newline-joined lists of the toString() of every apprehension and every vehicle whose
     * relatedPerson equals item.itemId. Any match shows a warning and returns false. For example,
     * one linked apprehension and no vehicle gives the apprehension-only message. Matches in both
     * lists give the combined message with both name lists. No matches return true without a
     * dialog.
     */
    private fun individualCanBeRemoved(item: Individual, dto: BogcmLoadDto): Boolean {
        val withApprehensionNames = StringBuilder()
        for (ap in dto.bogcm.data.apprehensionList) {
            // The null check keeps an unlinked apprehension from matching an individual whose
            // itemId is also null.
            if (ap.relatedPerson != null && ap.relatedPerson == item.itemId) {
                if (withApprehensionNames.isNotEmpty()) {
                    withApprehensionNames.append("\n")
                }
                withApprehensionNames.append(ap.toString())
            }
        }
        val withVehicleNames = StringBuilder()
        for (veh in dto.bogcm.data.vehicleList) {
            if (veh.relatedPerson != null && veh.relatedPerson == item.itemId) {
                if (withVehicleNames.isNotEmpty()) {
                    withVehicleNames.append("\n")
                }
                withVehicleNames.append(veh.toString())
            }
        }

        if (withApprehensionNames.isNotEmpty() && withVehicleNames.isNotEmpty()) {
            val warningMsg = getString(
                R.string.individual_related_to_apprehension_and_vehicle,
                withApprehensionNames.toString(), withVehicleNames.toString()
            )
            showWarningDialog(warningMsg)
            return false
        }

        if (withApprehensionNames.isNotEmpty()) {
            val warningMsg = getString(
                R.string.individual_related_to_apprehension,
                withApprehensionNames.toString()
            )
            showWarningDialog(warningMsg)
            return false
        }

        if (withVehicleNames.isNotEmpty()) {
            val warningMsg = getString(
                R.string.individual_related_to_vehicle,
                withVehicleNames.toString()
            )
            showWarningDialog(warningMsg)
            return false
        }

        return true
    }

    /**
     * The dialog has only a cancel button with no listener, so it just closes; the row was already
     * refreshed by the caller.
     */
    private fun showWarningDialog(message: String) {
        AlertDialog
            .Builder(requireContext())
            .setTitle(R.string.occurrence_cannot_remove_item)
            .setMessage(message)
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    /**
     * The button is made visible here but is never hidden again by this fragment. Its click
     * follows the same rule as row taps: a pending removal is committed first, and only a later
     * tap opens an empty form.
     */
    private fun configureFab(view: View) {
        val fab: FloatingActionButton = view.findViewById(R.id.create_occurrence_individual_fab)
        fab.visibility = View.VISIBLE
        fab.setOnClickListener {
            if (onFinishing != null) {
                onFinishing!!.onFinishing()
            } else {
                val directions = IndividualListFragmentDirections.actionIndividualListFragmentToIndividualFormFragment(-1)
                findNavController().navigate(directions)
            }
        }
    }
}
