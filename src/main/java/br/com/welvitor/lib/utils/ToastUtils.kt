/*
 * Shows a toast at once with the given text and duration; the toast itself is not returned.
 */
package br.com.welvitor.lib.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {

    /**
     * length: Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    @JvmStatic
    fun showToast(context: Context, message: String, length: Int) {
        Toast.makeText(context, message, length).show()
    }
}
