/*
 * Badge that shows a count. Assigning count updates the text and hides the binding root when the
 * value is zero or negative, so 0 hides it and 3 shows "3". The initial 0 does not run the setter.
 */
package br.com.welvitor.dispatch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isGone
import br.com.welvitor.dispatch.databinding.ItemCounterBinding

class ItemCounter(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding = ItemCounterBinding
            .inflate(LayoutInflater.from(context), this, true)

    var count: Int = 0
        set(count) {
            field = count
            binding.root.isGone = count <= 0
            binding.counter.text = count.toString()
        }
}
