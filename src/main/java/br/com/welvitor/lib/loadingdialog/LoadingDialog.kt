package br.com.welvitor.lib.loadingdialog

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import br.com.welvitor.lib.R

/**
 * A modal progress dialog, shown as soon as it is created. It closes itself once
 * [addLoadedRequest] has been called [requests] times, or on [dismiss]. Its methods may be called
 * from any thread.
 */
class LoadingDialog(private val activity: Activity, private val requests: Int, title: String?) {

    constructor(activity: Activity, requests: Int) : this(activity, requests, null as String?)

    constructor(activity: Activity, requests: Int, @StringRes title: Int) :
            this(activity, requests, activity.getString(title))

    private val titleView: TextView
    private val dialog: AlertDialog

    @Volatile
    private var loadedRequests = 0

    @Volatile
    private var finished = false

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.lib_loading_dialog, null)
        titleView = ViewCompat.requireViewById(view, R.id.lib_loading_dialog_title)
        titleView.text = title ?: activity.getString(R.string.lib_loading)
        dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(false)
            .create()
        if (!activity.isFinishing && !activity.isDestroyed) dialog.show()
    }

    /**
     * Counts one request as done; the dialog closes when all of them are.
     */
    fun addLoadedRequest() {
        activity.runOnUiThread {
            loadedRequests++
            if (loadedRequests >= requests) dismiss()
        }
    }

    fun dismiss() {
        finished = true
        activity.runOnUiThread {
            if (dialog.isShowing && !activity.isDestroyed) dialog.dismiss()
        }
    }

    fun setTitle(title: String) {
        activity.runOnUiThread { titleView.text = title }
    }

    /**
     * Whether the dialog has closed (all requests loaded or dismissed).
     */
    fun isFinished(): Boolean = finished
}
