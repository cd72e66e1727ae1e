/*
 * Stand-in for MultipleSelectionDialog of the selection-dialog library
 * br.com.kamarugosan.selectiondialog, which no registry serves, so it can't be had here. A small
 * working replacement with the members the app calls: a multiple-choice AlertDialog (check boxes,
 * optional search box) bound to an EditText that opens it and shows the chosen items.
 */
package br.com.kamarugosan.selectiondialog.multiple

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import br.com.kamarugosan.selectiondialog.EditTextBinder
import br.com.kamarugosan.selectiondialog.SelectionItemClearedListener
import br.com.kamarugosan.selectiondialog.SelectionListView
import br.com.kamarugosan.selectiondialog.labelOf
import br.com.welvitor.dispatch.R
import java.util.TreeSet

/**
 * The user ticks items and confirms with OK: the listener gets the ticked items in list order and
 * the bound field shows their texts joined by ", ". Cancel keeps the previous choice; with a clear
 * listener the dialog offers "Limpar", which empties the choice and the field and calls it.
 */
class MultipleSelectionDialog<T> private constructor(
    private val context: Context,
    private val items: List<T>,
    private val onSelected: SelectionListener<T>,
    private val editText: EditText?,
    private val onClear: SelectionItemClearedListener?,
    private val title: String?,
    private val search: Boolean,
    selectedIndexes: List<Int>
) {
    /** Called with the items chosen when the user confirms. */
    fun interface SelectionListener<T> {
        fun onSelected(items: List<T>)
    }

    private val selected = TreeSet(selectedIndexes.filter { it in items.indices })
    private val binder = editText?.let { EditTextBinder(it) { show() } }

    init {
        binder?.bind()
        // Without a preselection the field keeps the text the caller gave it
        if (selected.isNotEmpty()) {
            editText?.setText(selectedText())
        }
    }

    private fun selectedText() = selected.joinToString(", ") { labelOf(context, items[it]) }

    private fun show() {
        val ticked = TreeSet(selected)
        lateinit var body: SelectionListView
        body = SelectionListView(
            context,
            items.map { labelOf(context, it) },
            emptySet(),
            ticked,
            multiple = true,
            search = search,
            onSearchText = null
        ) { index ->
            if (!ticked.remove(index)) ticked.add(index)
            body.refresh()
        }

        val builder = AlertDialog.Builder(context)
            .setView(body.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                selected.clear()
                selected.addAll(ticked)
                editText?.setText(selectedText())
                onSelected.onSelected(selected.map { items[it] })
            }
            .setNegativeButton(android.R.string.cancel, null)
        title?.let { builder.setTitle(it) }
        if (onClear != null && selected.isNotEmpty()) {
            builder.setNeutralButton(R.string.selection_dialog_clear) { _, _ ->
                selected.clear()
                editText?.setText(null)
                onClear.onCleared()
            }
        }
        builder.show()
    }

    class Builder<T>(
        private val context: Context,
        private val items: List<T>,
        private val onSelected: SelectionListener<T>
    ) {
        private var editText: EditText? = null
        private var onClear: SelectionItemClearedListener? = null
        private var title: String? = null
        private var search = false
        private var selectedIndexes: List<Int> = emptyList()

        fun bindToEditText(output: EditText, onClear: SelectionItemClearedListener?): Builder<T> {
            editText = output
            this.onClear = onClear
            return this
        }

        fun allowSearch(allow: Boolean): Builder<T> {
            search = allow
            return this
        }

        fun setTitle(title: String): Builder<T> {
            this.title = title
            return this
        }

        fun setSelectedIndexes(indexes: List<Int>): Builder<T> {
            selectedIndexes = indexes
            return this
        }

        fun build(): MultipleSelectionDialog<T> = MultipleSelectionDialog(
            context, items, onSelected, editText, onClear, title, search, selectedIndexes
        )
    }
}
