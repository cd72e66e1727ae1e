/*
 * Follows a dispatch through to the closing of its attendance. After signing in and receiving a
 * central dispatch, the test finalizes the dispatch, which leads to FinalizeAttendanceActivity.
 * There it first tries to finalize with no status, then fills the status and the observation and
 * confirms. The server must then hold that attendance closed with the entered values, with no open
 * attendance left.
 */
package br.com.welvitor.dispatch.ui.activity.attendancefinalize

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FinalizeAttendanceTest : DispatchTest() {

    @Test
    fun closesTheAttendanceAfterTheDispatch() {
        signInToGarrison()
        val dispatchId = centralDispatch()
        dash.findViewById<View>(R.id.dashboard_dispatch_finalize_btn).performClick()
        val finalize = launchNextStarted<Activity>().get()
        idle()
        shadowOf(finalize).clickMenuItem(R.id.actionbar_finalize)
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the dispatch finalized") { finalize.isFinishing }

        // Finalizing the dispatch starts the attendance screen as the next activity.
        val screen = launchNextStarted<FinalizeAttendanceActivity>().get()
        idle()
        shadowOf(screen).clickMenuItem(R.id.actionbar_finalize)
        idle()
        // Without a status, the menu action only shows the fill-error warning.
        assertEquals(app.getString(R.string.all_warning_fillerror) + " " + app.getString(R.string.finalize_attendance_no_status_selected), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        pick(screen.findViewById(R.id.finalize_attendance_input_status), "Não constatado")
        screen.findViewById<EditText>(R.id.finalize_attendance_input_finalobservation).setText("Nada encontrado no local")
        shadowOf(screen).clickMenuItem(R.id.actionbar_finalize)
        idle()
        assertEquals(app.getString(R.string.finalize_attendance), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the attendance closed") { screen.isFinishing }

        server.read { st ->
            val attendance = st.attendance(st.dispatch(dispatchId).attendanceId)!!
            assertTrue(attendance.closed)
            // The nature is the dispatch's own; it is not typed on this screen.
            assertEquals(listOf("Não constatado", "Perturbação do sossego", "Nada encontrado no local"),
                listOf(attendance.statusName, attendance.nature, attendance.finalObservation))
        }
        assertEquals(app.getString(R.string.finalize_attendance_success), ShadowToast.getTextOfLatestToast())
        assertFalse(server.read { st -> st.attendances.any { !it.closed } })
    }
}
