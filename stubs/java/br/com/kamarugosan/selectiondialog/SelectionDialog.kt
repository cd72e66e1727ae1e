/*
 * Stand-in for SelectionDialog of the selection-dialog library br.com.kamarugosan.selectiondialog,
 * which no registry serves, so it can't be had here. A small working replacement with the members
 * the app calls: a single-choice AlertDialog with an optional search box, usually bound to an
 * EditText that opens it and shows the chosen item.
 */
package br.com.kamarugosan.selectiondialog

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R

/**
 * Lists [items] (by [labelOf]) and hands the one the user picks to the listener with its index in
 * [items]. When bound to an EditText, the field is read-only, opens the dialog on click and shows
 * the chosen item; with a clear listener the dialog offers "Limpar", which empties the field and
 * calls it. Picking from code ([selectItem], [clearSelection] without notify) calls no listener.
 */
class SelectionDialog<T> private constructor(
    private val context: Context,
    private val items: List<T>,
    private val listener: SelectionListener<T>,
    private val editText: EditText?,
    private val onClear: SelectionItemClearedListener?,
    private val title: String?,
    private val showCancelButton: Boolean,
    private val search: Boolean,
    private val searchTextListener: ((String) -> Unit)?,
    selectedItem: T?
) {
    /** Called with the item the user picked and its index in the item list. */
    fun interface SelectionListener<T> {
        fun onSelected(item: T, index: Int)
    }

    /** The chosen item; null when nothing is chosen or the typed search text was taken. */
    var selectedItem: T? = selectedItem
        private set

    private val disabled = HashSet<Int>()
    private val binder = editText?.let { EditTextBinder(it) { show() } }
    private var dialog: AlertDialog? = null

    init {
        binder?.bind()
        // Without a preselected item the field keeps the text the caller gave it
        if (selectedItem != null) {
            editText?.setText(labelOf(context, selectedItem))
        }
    }

    fun show() {
        dismiss()
        val checked = HashSet<Int>()
        selectedItem?.let { items.indexOf(it) }?.takeIf { it >= 0 }?.let { checked.add(it) }

        lateinit var shown: AlertDialog
        val body = SelectionListView(
            context,
            items.map { labelOf(context, it) },
            disabled,
            checked,
            multiple = false,
            search = search,
            onSearchText = searchTextListener?.let { textListener ->
                { text: String ->
                    shown.dismiss()
                    selectedItem = null
                    if (binder?.bound == true) editText?.setText(text)
                    textListener(text)
                }
            }
        ) { index ->
            shown.dismiss()
            val item = items[index]
            selectedItem = item
            if (binder?.bound == true) editText?.setText(labelOf(context, item))
            listener.onSelected(item, index)
        }

        val builder = AlertDialog.Builder(context).setView(body.root)
        title?.let { builder.setTitle(it) }
        if (showCancelButton) {
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        if (onClear != null && binder?.bound == true && !editText?.text.isNullOrEmpty()) {
            builder.setNeutralButton(R.string.selection_dialog_clear) { _, _ -> clearSelection(true) }
        }
        shown = builder.create()
        dialog = shown
        shown.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    /** Drops the selection and empties the bound field; [notify] calls the clear listener. */
    fun clearSelection(notify: Boolean) {
        selectedItem = null
        if (binder?.bound == true) editText?.setText(null)
        if (notify) onClear?.onCleared()
    }

    /** Chooses [item] without calling the listener; the bound field shows it. */
    fun selectItem(item: T) {
        selectedItem = item
        if (binder?.bound == true) editText?.setText(labelOf(context, item))
    }

    /** The item at [index] is shown but can't be picked. */
    fun disableOption(index: Int) {
        disabled.add(index)
    }

    fun enableOption(index: Int) {
        disabled.remove(index)
    }

    /** Binds the builder's EditText again (after [unbindToEditText]); it shows the selection. */
    fun bindToEditText() {
        val binder = binder ?: return
        binder.bind()
        editText?.setText(selectedItem?.let { labelOf(context, it) })
    }

    /** Gives the builder's EditText back its free-text editing; the text stays. */
    fun unbindToEditText() {
        binder?.unbind()
    }

    class Builder<T>(
        private val context: Context,
        private val items: List<T>,
        private val onItemSelected: SelectionListener<T>
    ) {
        private var editText: EditText? = null
        private var onClear: SelectionItemClearedListener? = null
        private var title: String? = null
        private var showCancelButton = false
        private var search = false
        private var searchTextListener: ((String) -> Unit)? = null
        private var selectedItem: T? = null

        fun bindToEditText(editText: EditText, onClear: SelectionItemClearedListener? = null): Builder<T> {
            this.editText = editText
            this.onClear = onClear
            return this
        }

        fun setTitle(title: String): Builder<T> {
            this.title = title
            return this
        }

        fun setShowCancelButton(showButton: Boolean): Builder<T> {
            showCancelButton = showButton
            return this
        }

        fun allowSearch(allow: Boolean): Builder<T> {
            search = allow
            return this
        }

        /** The dialog offers the typed search text as the answer; [listener] receives it. */
        fun allowSearchTextAsSelection(listener: (String) -> Unit): Builder<T> {
            searchTextListener = listener
            return this
        }

        fun setSelectedItem(selectedItem: T?): Builder<T> {
            this.selectedItem = selectedItem
            return this
        }

        fun build(): SelectionDialog<T> = SelectionDialog(
            context, items, onItemSelected, editText, onClear, title, showCancelButton,
            search || searchTextListener != null, searchTextListener, selectedItem
        )
    }
}
