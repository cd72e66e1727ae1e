/*
 * Enumerates five schedule activity statuses, each bundling three Android resource ids: a label
 * string, a background color and a text color. Gson maps the JSON strings given in each
 * SerializedName to the constants. Through ToStringWithContext a Context turns a status into its
 * localized label.
 */
package br.com.welvitor.dispatch.model.occurrence.enums

import android.content.Context
import br.com.kamarugosan.selectiondialog.ToStringWithContext
import br.com.welvitor.dispatch.R
import com.google.gson.annotations.SerializedName

/**
 * The text, color and textColor values are resource ids, not resolved strings or ARGB colors, so
 * callers must resolve them through a Context or Resources.
 */
enum class ScheduleActivityStatus(val text: Int, val color: Int, val textColor: Int): ToStringWithContext {
    @SerializedName("done")
    DONE(
            R.string.schedule_activity_status_done,
            R.color.schedule_activity_done_green,
            android.R.color.white
    ),
    @SerializedName("delayed")
    DELAYED(
            R.string.schedule_activity_status_delayed,
            R.color.schedule_activity_delayed_red,
            android.R.color.white
    ),
    /**
     * The JSON value "inProgress" is camel case, unlike the constant name, so deserialization
     * relies on this annotation.
     */
    @SerializedName("inProgress")
    IN_PROGRESS(
            R.string.schedule_activity_status_in_progress,
            R.color.schedule_activity_in_progress_blue,
            android.R.color.white
    ),
    @SerializedName("todo")
    TODO(
            R.string.schedule_activity_status_todo,
            R.color.schedule_activity_todo_purple,
            android.R.color.white
    ),
    @SerializedName("nearby")
    NEARBY(
            R.string.schedule_activity_status_nearby,
            R.color.schedule_activity_nearby_yellow,
            android.R.color.white
    );

    /**
     * The label is resolved per call, so it follows the Context's current locale. getName, by
     * contrast, returns only the raw resource id.
     */
    override fun toStringWithContext(context: Context): String = context.getString(text)

    /** String resource id of the status label. */
    fun getName(): Int = text
}
