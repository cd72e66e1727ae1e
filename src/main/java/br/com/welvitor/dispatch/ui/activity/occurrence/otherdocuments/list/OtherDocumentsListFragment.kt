/*
 * Shows an occurrence's other-documents list from the shared view model; rows open the form, and
 * in editing or adjusting mode rows can be removed and new ones added. Each load emission rebuilds
 * the adapter list and sets whether rows are deletable. Removal happens in two steps: the row
 * leaves the adapter at once, but the view model and attached files change only when the undo
 * snackbar is dismissed. The inherited onFinishing field holds that pending removal, and each
 * click handler first finishes it instead of acting, so navigating takes a second tap.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.otherdocuments.list

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceItemListFragment
import br.com.welvitor.dispatch.ui.utils.DeleteItemClickListener
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.lib.utils.SerialUtils

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

class OtherDocumentsListFragment : OccurrenceItemListFragment(R.layout.fragment_otherdocumentslist) {

  private lateinit var adapter: OtherDocumentsAdapter

  /**
   * The adapter is lateinit, so this works only after onViewCreated has run setComponents.
   */
  override fun listIsEmpty(): Boolean = adapter.list.isEmpty()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // This must run first, because it creates the adapter and assigns recyclerView, and the next
    // line uses both.
    setComponents(view)
    recyclerView.adapter = adapter

    viewModel.bogcmLoadDto.observe(viewLifecycleOwner, { loadDto ->
      if (loadDto.mode == BogcmMode.EDITING || loadDto.mode == BogcmMode.ADJUSTING) {
        adapter.setDeletable(true)
        configureFab(view)
      } else adapter.setDeletable(false)
      adapter.list = SerialUtils.cloneList(loadDto.bogcm.data.otherDocumentsList)
      updateListVisibility()
    })
  }

  private fun setComponents(view: View) {
    // When onFinishing is set, the safe call returns Unit, which is not null, so the elvis branch
    // is skipped and the tap only commits the pending removal.
    adapter = OtherDocumentsAdapter(mutableListOf(), requireActivity(), { _, index ->
      onFinishing?.onFinishing()
        ?: findNavController().navigate(OtherDocumentsListFragmentDirections
          .actionOtherDocumentsListFragmentToOtherDocumentsFormFragment(index))
    }, object : DeleteItemClickListener {
      override fun onClick(position: Int) {
        if (onFinishing != null) onFinishing!!.onFinishing()
        else {
          val item = adapter.getItem(position)
          AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.all_remove_list_item, item.toStringWithContext(requireContext())))
            .setPositiveButton(R.string.all_remove) { _, _ ->
              adapter.removeItem(position)
              // The context is taken now because onDismissed can run later, when requireContext
              // would throw if the fragment is no longer attached.
              val context = requireContext()
              val snackbar = Snackbar.make(recyclerView, R.string.all_snackbar_item_removed, Snackbar.LENGTH_LONG)
                .setAction(R.string.all_undo) {
                  adapter.addItem(position, item)
                  onFinishing = null
                }
                .addCallback(object : Snackbar.Callback() {
                  override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    // The removal is only committed when the snackbar was not closed by swipe or undo
                    if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_MANUAL || event == DISMISS_EVENT_CONSECUTIVE) {
                      // The position still matches the view model list because the adapter removed
                      // the same index earlier. Undo re-inserts at that index and never reaches
                      // this branch.
                      viewModel.removeOtherDocument(position)
                      AttachUtils.deleteAttachListFiles(viewModel.bogcmLoadDto.value!!, item, context)
                      onFinishing = null
                    }
                    super.onDismissed(transientBottomBar, event)
                  }
                })
              // Any later tap calls this, which dismisses the snackbar manually and so commits the
              // removal through onDismissed above.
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
        }
      }
    })
    recyclerView = view.findViewById(R.id.create_occurrence_otherdocumentslist_recyclerview)
    setEmptyListTv(view.findViewById(R.id.create_occurrence_otherdocumentslist_emptylist))
  }

  private fun configureFab(view: View) {
    val addButton = view.findViewById<FloatingActionButton>(R.id.create_occurrence_otherdocumentslist_fab)
    addButton.visibility = View.VISIBLE
    // Like item taps, this first commits any pending removal. It passes -1 instead of an existing
    // index.
    addButton.setOnClickListener {
      onFinishing?.onFinishing()
        ?: findNavController().navigate(OtherDocumentsListFragmentDirections
          .actionOtherDocumentsListFragmentToOtherDocumentsFormFragment(-1))
    }
  }
}
