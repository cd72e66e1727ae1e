/*
 * Shows the last status entry of one occurrence, identified by a BO name and an occurrence number
 * passed as intent extras. onCreate finishes early when either extra is missing; otherwise it
 * inflates the layout, binds the views, sets the titles and starts the request through
 * loadOccurrence. setComponents must run before any text is set, because the header and the
 * callback both write to lateinit views. On success the callback fills the views and hides the
 * observation area when there is no observation. On failure it shows a dialog whose retry button
 * calls loadOccurrence again with the same id.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.OccurrenceStatusEntry
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn

class OccurrenceLastStatusActivity : BlockScreenshotActivity() {
    companion object {
        const val EXTRA_OCCURRENCE_TO_LOAD_STATUS_ID = "br.com.welvitor.dispatch.occurrence.OCCURRENCE_TO_LOAD_STATUS_ID"

        const val TAG: String = "DeletedOccurrenceActivity"
    }

    /**
     * Read from the BO name extra in onCreate and used in both the header text and the failure
     * dialog title.
     */
    private lateinit var boName: String
    private lateinit var titleTv: TextView
    private lateinit var numberTv: TextView
    private lateinit var statusTv: TextView
    private lateinit var dateTimeTv: TextView
    private lateinit var userTv: TextView
    private lateinit var observationTv: TextView
    private lateinit var observationSeparator: View
    private lateinit var observationTitleTv: TextView

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // As Up button.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the BO name.
        if (!intent.hasExtra("br.com.welvitor.dispatch.occurrence.BO_NAME") || intent.getStringExtra("br.com.welvitor.dispatch.occurrence.BO_NAME") == null) {
            Logger.e(TAG, "BO name not sent")
            finish()
            return
        }

        // The double-bang cannot throw here, because the check above returns when this extra is
        // absent or null.
        this.boName = intent.getStringExtra("br.com.welvitor.dispatch.occurrence.BO_NAME")!!

        // Get the number of the occurrence to load detals.
        if (!intent.hasExtra(EXTRA_OCCURRENCE_TO_LOAD_STATUS_ID)) {
            Logger.d(TAG, "No occurrence to load specified. Finishing")
            finish()
            return
        }

        setContentView(R.layout.activity_occurrence_last_status)

        // Setup the toolbar.
        setSupportActionBar(findViewById(R.id.occurrence_last_status_toolbar))
        // Showing the Up button makes its android.R.id.home click reach onOptionsItemSelected,
        // which finishes the activity.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // This must precede the titleTv assignment below and the request, or the lateinit views
        // would throw on first access.
        this.setComponents()

        // Get the occurrence number.
        val occurrenceNumber = intent.getStringExtra(EXTRA_OCCURRENCE_TO_LOAD_STATUS_ID)!!
        // The activity title gets the bare number, while the header view gets the formatted string
        // that also includes the BO name.
        this.title = occurrenceNumber
        this.titleTv.text = getString(R.string.occurrence_last_status_title, this.boName, occurrenceNumber)

        this.loadOccurrence(occurrenceNumber)
    }

    private fun setComponents() {
        this.titleTv = findViewById(R.id.occurrence_last_status_title)
        this.numberTv = findViewById(R.id.occurrence_last_status_number)
        this.statusTv = findViewById(R.id.occurrence_last_status_status)
        this.dateTimeTv = findViewById(R.id.occurrence_last_status_date_time)
        this.userTv = findViewById(R.id.occurrence_last_status_user)
        this.observationTv = findViewById(R.id.occurrence_last_status_observation)
        this.observationSeparator = findViewById(R.id.occurrence_last_status_observation_separator)
        this.observationTitleTv = findViewById(R.id.occurrence_last_status_observation_title)
    }

    /**
     * Each call, including each retry from the failure dialog, creates a fresh LoadingDialog and
     * enqueues a new request for the same id.
     */
    private fun loadOccurrence (id: String) {
        val dialog = LoadingDialog(this, 1)

        SentryConnectionRetrofit().getDeletedOccurrenceService().getLastStatus(id).enqueue(CallbackWithReturn(object: CallbackWithReturn.CallbackResponse<OccurrenceStatusEntry> {
            override fun onSuccess(entry: OccurrenceStatusEntry?) {
                // A missing body is sent through onFail, so the user gets the same retry or cancel
                // choice as for a failed call.
                if (entry == null) {
                    onFail("Returned status entry was null")
                    return
                }

                dialog.addLoadedRequest()

                // Set text on the components.
                numberTv.text = entry.boId
                statusTv.text = entry.status
                dateTimeTv.text = entry.dateTime
                userTv.text = entry.user

                // Check the observation.
                val observation = entry.observation
                // Null and empty are treated alike: for example, an observation of "" hides the
                // separator, the title and the text together.
                if (observation == null || observation.isEmpty()) {
                    // Hide the observation area.
                    observationSeparator.visibility = View.GONE
                    observationTitleTv.visibility = View.GONE
                    observationTv.visibility = View.GONE
                }
                else {
                    // Set the observation text.
                    observationTv.text = observation
                }
            }

            override fun onFail(error: String?) {
                Logger.e(TAG, "Failed to load status entry. Error: $error")

                // When the activity is already closing, only the log line runs and no dialog is
                // attached to it.
                if (isFinishing) {
                    return
                }

                // The loading dialog is dismissed before the error dialog appears, so the two are
                // never shown together.
                dialog.dismiss()

                // The dialog cannot be cancelled, so the user must choose either retry, which
                // starts a new loadOccurrence, or cancel, which finishes the activity.
                AlertDialog.Builder(this@OccurrenceLastStatusActivity)
                        .setTitle(getString(R.string.occurrence_failed_to_load, boName))
                        .setMessage(error)
                        .setPositiveButton(R.string.all_retry) { _: DialogInterface?, _: Int ->
                            loadOccurrence(id)
                        }
                        .setNegativeButton(R.string.all_cancel) { _: DialogInterface?, _: Int ->
                            finish()
                        }
                        .setCancelable(false)
                        .create()
                        .show()
            }
        }))
    }
}
