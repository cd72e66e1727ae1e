/*
 * Single-method callback that takes an Int position.
 */
package br.com.welvitor.dispatch.ui.utils

interface DeleteItemClickListener {
    fun onClick(position: Int)
}
