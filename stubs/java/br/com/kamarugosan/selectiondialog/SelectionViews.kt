/*
 * Part of the stand-in for the selection-dialog library br.com.kamarugosan.selectiondialog, which no
 * registry serves, so it can't be had here: the views that SelectionDialog and MultipleSelectionDialog
 * share (the dialog body and the binding of an EditText). Internal to the stand-in.
 */
package br.com.kamarugosan.selectiondialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import br.com.welvitor.dispatch.R
import java.text.Normalizer

/** The text an item is shown by: toStringWithContext when it has one, else toString(). */
internal fun labelOf(context: Context, item: Any?): String =
    if (item is ToStringWithContext) item.toStringWithContext(context)
    // Java models may return null from toString()
    else (item?.toString() as String?).orEmpty()

private val MARKS = Regex("\\p{Mn}+")

/** Lower case without accents, so that "sao" finds "São". */
private fun searchKey(text: String): String =
    Normalizer.normalize(text, Normalizer.Form.NFD).replace(MARKS, "").lowercase()

/**
 * The body of a selection dialog: an optional search box that filters the items, an optional row
 * that takes the typed text as the answer, and the list. Rows show a check mark for the indexes in
 * [checked]; indexes in [disabled] can't be picked. [onItemClick] gets the index in [labels].
 */
internal class SelectionListView(
    private val context: Context,
    private val labels: List<String>,
    private val disabled: Set<Int>,
    private val checked: Set<Int>,
    multiple: Boolean,
    search: Boolean,
    private val onSearchText: ((String) -> Unit)?,
    private val onItemClick: (Int) -> Unit
) {
    val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val keys = labels.map { searchKey(it) }
    private var visible: List<Int> = labels.indices.toList()
    private val rowLayout =
        if (multiple) android.R.layout.simple_list_item_multiple_choice
        else android.R.layout.simple_list_item_single_choice

    private val adapter = object : BaseAdapter() {
        override fun getCount() = visible.size
        override fun getItem(position: Int) = visible[position]
        override fun getItemId(position: Int) = visible[position].toLong()
        override fun areAllItemsEnabled() = disabled.isEmpty()
        override fun isEnabled(position: Int) = visible[position] !in disabled

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val index = visible[position]
            val row = (convertView ?: LayoutInflater.from(context).inflate(rowLayout, parent, false))
                as CheckedTextView
            row.text = labels[index]
            row.isChecked = index in checked
            row.isEnabled = index !in disabled
            // A recycled row shows its new state at once, not an animation from the old row's
            row.jumpDrawablesToCurrentState()
            return row
        }
    }

    init {
        val padding = dp(20)
        val useText = TextView(context).apply {
            setPadding(padding, dp(12), padding, dp(12))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            visibility = View.GONE
        }
        if (search || onSearchText != null) {
            val searchBox = EditText(context).apply {
                setHint(R.string.selection_dialog_search)
                setSingleLine()
            }
            searchBox.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val text = s.toString().trim()
                    val key = searchKey(text)
                    visible = labels.indices.filter { keys[it].contains(key) }
                    adapter.notifyDataSetChanged()
                    if (onSearchText != null && text.isNotEmpty()) {
                        useText.text = context.getString(R.string.selection_dialog_use_text, text)
                        useText.setOnClickListener { onSearchText.invoke(text) }
                        useText.visibility = View.VISIBLE
                    } else {
                        useText.visibility = View.GONE
                    }
                }
            })
            root.addView(searchBox, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(padding, dp(8), padding, 0) })
            root.addView(useText)
        }
        val list = ListView(context)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> onItemClick(visible[position]) }
        root.addView(list, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }

    /** Redraws the rows after [checked] changed. */
    fun refresh() = adapter.notifyDataSetChanged()

    private fun dp(value: Int) = (value * context.resources.displayMetrics.density).toInt()
}

/**
 * Makes [editText] a read-only field that opens a dialog on click ([open]); unbinding gives it back
 * its free-text editing.
 */
internal class EditTextBinder(private val editText: EditText, private val open: () -> Unit) {
    var bound = false
        private set

    fun bind() {
        // Not focusable: no cursor and no keyboard, so the text only changes through the dialog
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.setOnClickListener { open() }
        bound = true
    }

    fun unbind() {
        editText.setOnClickListener(null)
        editText.isFocusableInTouchMode = true
        editText.isCursorVisible = true
        bound = false
    }
}
