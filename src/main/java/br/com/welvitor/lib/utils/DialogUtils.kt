package br.com.welvitor.lib.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.lib.R

object DialogUtils {

    /**
     * A message dialog with an OK button. A null title shows none.
     */
    @JvmStatic
    fun showDialog(context: Context, title: String?, message: String?): AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.lib_dialog_ok, null)
            .show()
    }

    /**
     * A dialog that calls onConfirm when the user confirms; cancelling only closes it.
     */
    @JvmStatic
    fun showConfirmationDialog(
        context: Context,
        title: String?,
        message: String?,
        onConfirm: DialogInterface.OnClickListener
    ): AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.lib_dialog_confirm, onConfirm)
            .setNegativeButton(R.string.lib_dialog_cancel, null)
            .show()
    }

    /**
     * A dialog that can't be cancelled: it only closes through its one button, which calls onClick.
     */
    @JvmStatic
    fun showCriticalErrorDialog(
        context: Context,
        title: String?,
        message: String?,
        buttonText: String,
        onClick: DialogInterface.OnClickListener
    ): AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(buttonText, onClick)
            .show()
    }
}
