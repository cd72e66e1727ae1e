/*
 * Binds several EditText inputs to selection dialogs over one shared list, so that an index chosen
 * in one dialog is disabled in all the others. Each input gets a DialogWrapper holding a
 * sequential id, its current index and a caller-given identifier. Selecting or clearing calls
 * setValueForId, which stores the new index, disables it elsewhere and returns the previous one;
 * enableOption then frees that previous index in every dialog. Removing dialogs frees their
 * indices the same way.
 */
package br.com.welvitor.dispatch.ui.helper

import android.content.Context
import android.widget.EditText
import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.kamarugosan.selectiondialog.SelectionItemClearedListener

class SharedDataSetSelectionHelper<T>(
    private val context: Context,
    dataSet: List<T>
) {
    private val dialogs: ArrayList<DialogWrapper> = arrayListOf()
    private val dataSet: List<T> = dataSet
    /**
     * Pre-incremented in addInput, so ids start at 0.
     */
    private var lastId = -1

    @Suppress("UNCHECKED_CAST")
    fun addInput(
        input: EditText,
        title: String, listener: SelectionDialog.SelectionListener<T>,
        clearedListener: SelectionItemClearedListener?,
        identifier: Int,
        value: Int? = null
    ) {
        val id = ++lastId
        val dialog = SelectionDialog.Builder(
            context,
            dataSet,
            object : SelectionDialog.SelectionListener<T> {
                override fun onSelected(item: T, index: Int) {
                    setValueForId(id, index)?.let { enableOption(it) }
                    listener.onSelected(item, index)
                }
            }
        ).bindToEditText(
            input,
            if (clearedListener != null) object : SelectionItemClearedListener {
                override fun onCleared() {
                    setValueForId(id, null)?.let { enableOption(it) }
                    clearedListener.onCleared()
                }
            } else {
                null
            }
        ).allowSearch(true)
            .setTitle(title)
            .setShowCancelButton(true)
            .build()

        // The new dialog is not in the list yet, so only indices held by earlier inputs are
        // disabled in it.
        dialogs.forEach {
            it.value?.let { it1 -> dialog.disableOption(it1) }
        }

        this.dialogs.add(DialogWrapper(lastId, dialog, identifier))

        // value is an index into dataSet; for example, 2 selects dataSet[2] and disables 2 in
        // every earlier dialog.
        if (value != null) {
            setValueForId(lastId, value)
            dialog.selectItem(this.dataSet[value])
        }
    }

    private fun enableOption(index: Int) {
        dialogs.forEach { it.dialog.enableOption(index) }
    }

    private fun setValueForId(id: Int, value: Int?): Int? {
        var old: Int? = null

        dialogs.forEach {
            if (it.id == id) {
                it.value?.let { it1 -> it.dialog.enableOption(it1) }
                old = it.value
                it.value = value
            } else {
                if (value != null) {
                    it.dialog.disableOption(value)
                }
            }
        }

        return old
    }

    fun removeDialogByIdentifier(identifier: Int) {
        val removed = arrayListOf<DialogWrapper>()
        val options = arrayListOf<Int>()

        // Every wrapper with a matching identifier is removed, not just the first, and its held
        // index becomes selectable again in the remaining dialogs.
        dialogs.forEach {
            if (it.identifier == identifier) {
                removed.add(it)

                if (it.value != null) {
                    options.add(it.value!!)
                }
            }
        }

        removed.forEach { dialogs.remove(it) }
        options.forEach { enableOption(it) }
    }

    inner class DialogWrapper(
        val id: Int,
        val dialog: SelectionDialog<T>,
        val identifier: Int,
        var value: Int? = null
    )
}
