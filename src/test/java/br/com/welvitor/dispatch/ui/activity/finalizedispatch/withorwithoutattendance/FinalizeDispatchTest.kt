/*
 * Exercises the finalize screen of the garrison's own dispatch in four cases. The full path sets
 * providence, outcome checkboxes, observation and final mileage, which must reach the server,
 * update the vehicle's km and start the attendance finalization. A main dispatch whose supporter
 * holds an unsent occurrence gets a second question. A nature with a mandatory occurrence blocks
 * sending, and a dispatch the central closed meanwhile is refused. A mileage cleared after a
 * cancelled confirmation must not be sent. openFinalize and finalizeAndConfirm share the click
 * sequence the tests repeat.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.withorwithoutattendance

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.testing.DispatchTest
import br.com.welvitor.dispatch.ui.activity.attendancefinalize.FinalizeAttendanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FinalizeDispatchTest : DispatchTest() {

    /**
     * Opens the form through the dashboard's finalize button and idles the main looper, so work
     * the form posted while starting runs before callers read its views.
     */
    private fun openFinalize(): Activity {
        dash.findViewById<View>(R.id.dashboard_dispatch_finalize_btn).performClick()
        return launchNextStarted<Activity>().get().also { idle() }
    }

    /**
     * Presses the action-bar finalize item and accepts the confirmation, without waiting for the
     * send; callers then wait on isFinishing or on a dialog.
     */
    private fun finalizeAndConfirm(form: Activity) {
        shadowOf(form).clickMenuItem(R.id.actionbar_finalize)
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun finalizesTheDispatch() {
        signInToGarrison()
        val dispatchId = centralDispatch()
        val form = openFinalize()
        // The reason field comes prefilled with the nature the central gave the dispatch.
        assertEquals("Perturbação do sossego", form.findViewById<EditText>(R.id.finalize_dispatch_input_reason).text.toString())
        pick(form.findViewById(R.id.finalize_dispatch_input_providence), "Condução ao distrito policial")
        val checkbox = { id: Int -> form.findViewById<CheckBox>(id) }
        // "Not found" excludes the other outcomes; a police-authority detail checks its parent
        checkbox(R.id.finalize_dispatch_checkbox_notfound).performClick()
        checkbox(R.id.finalize_dispatch_checkbox_flagrant).performClick()
        idle()
        assertTrue(checkbox(R.id.finalize_dispatch_checkbox_policeAuthority).isChecked)
        assertFalse(checkbox(R.id.finalize_dispatch_checkbox_notfound).isChecked)
        checkbox(R.id.finalize_dispatch_checkbox_publicpatrimony).performClick()
        form.findViewById<EditText>(R.id.finalize_dispatch_input_finalobservation).setText("Autor conduzido ao 1º DP")
        form.findViewById<EditText>(R.id.finalize_dispatch_input_finalmileage).setText("15400")

        shadowOf(form).clickMenuItem(R.id.actionbar_finalize)
        idle()
        assertEquals(app.getString(R.string.all_finalize_dispatch) + "?", dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the dispatch finalized") { form.isFinishing }

        server.read { st ->
            val d = st.dispatch(dispatchId)
            assertTrue(d.finalized)
            assertEquals(listOf<Any?>("Condução ao distrito policial", "Autor conduzido ao 1º DP", 15400), listOf(d.providence, d.finalObservation, d.finalKm))
            // Read in this order, notFound is false because ticking flagrant cleared it, and
            // policeAuthority is true because flagrant checked it. publicPatrimony was ticked
            // directly, while infracionalAct was never touched.
            val flags = listOf("notFound", "publicPatrimony", "policeAuthority", "flagrant", "infracionalAct").map { d.finalization[it].asBoolean }
            assertEquals(listOf(false, true, true, true, false), flags)
            // The final mileage of 15400 is also stored as the actual km of vehicle 1.
            assertEquals(15400, st.vehicle(1).actualKm)
        }
        assertEquals(app.getString(R.string.finalize_dispatch_finalized_success), ShadowToast.getTextOfLatestToast())
        // The attendance of the dispatch is closed next
        val attendance = shadowOf(app).nextStartedActivity
        assertEquals(FinalizeAttendanceActivity::class.java.name, attendance.component!!.className)
        // The attendance screen gets the dispatch's attendance id and nature as extras; the -1
        // default makes a missing id fail the comparison.
        assertEquals(server.read { it.dispatch(dispatchId).attendanceId }, attendance.getLongExtra(FinalizeAttendanceActivity.ATTENDANCE_ID, -1))
        assertEquals("Perturbação do sossego", attendance.getStringExtra(FinalizeAttendanceActivity.DISPATCH_NATURE))
        backToDashboard()
        // With the dispatch closed, the dashboard shows the garrison panel again instead of the
        // dispatch panel.
        assertTrue(dash.findViewById<View>(R.id.dashboard_garrison_layout).isShown)
        assertFalse(dash.findViewById<View>(R.id.dashboard_dispatch_layout).isShown)
    }

    @Test
    fun supportsWithUnsentOccurrencesAskToFinalizeAnyway() {
        signInToGarrison()
        val other = server.centralGarrison(OTHER_GARRISON).id
        val main = centralDispatch()
        // The supporting garrison generated a BOGCM number and has not sent it
        val support = server.read { st ->
            server.centralDispatch(other, "Perturbação do sossego", main, null).also {
                it.occurrenceId = "occ-support"
                st.occurrences.add(ServerState.Occurrence().apply { id = "occ-support"; code = "K7Q2MZ"; status = "NUMBER_GENERATED"; dispatchId = it.id; garrisonId = other; userId = 3 })
            }.id
        }
        // The load_status push for user 1 makes the app reload its status, which is how it learns
        // of the supporter polled for next.
        deliverPush("action" to "load_status", "intendedUserId" to "1")
        waitUntil("the supporter") { AppState.getGarrisonSupporters()?.simplifiedGarrison?.isNotEmpty() == true }

        val form = openFinalize()
        // Since a supporter exists, the form warns that the support garrisons will be finalized
        // too.
        assertTrue(texts(form.window.decorView).contains(app.getString(R.string.lt_as_guarnicoes_de_apoio_tambem_serao)))
        finalizeAndConfirm(form)
        val question = app.getString(R.string.finalize_dispatch_support_occurrences_not_sent, "BOGCM")
        // After the first confirmation, the app asks whether to finalize despite the supporter's
        // unsent BOGCM; until answered, the main dispatch stays open on the server.
        waitUntil("the question") { dialogText().endsWith(question) }
        assertFalse(server.read { it.dispatch(main).finalized })
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the dispatch finalized") { form.isFinishing }
        server.read { st ->
            assertTrue(st.dispatch(main).finalization["ignoreSupportOccurrences"].asBoolean)
            assertTrue(st.dispatch(support).finalized && st.dispatch(support).finalizedByMain)
        }
    }

    @Test
    fun mandatoryOccurrenceBlocksAndAFinalizedDispatchCloses() {
        signInToGarrison()
        // The Furto nature makes the form show that a BOGCM occurrence is mandatory.
        val theft = centralDispatch("Furto")
        var form = openFinalize()
        val mandatory = app.getString(R.string.finalize_dispatch_occurrence_mandatory, "BOGCM")
        assertTrue(texts(form.window.decorView).contains(mandatory))
        shadowOf(form).clickMenuItem(R.id.actionbar_finalize)
        idle()
        // Only OK: nothing is sent
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(form.isFinishing)
        assertFalse(server.read { it.dispatch(theft).finalized })

        // The central finalizes another dispatch while the guard fills in the form
        form.finish()
        // The theft dispatch is closed straight in server state. The next dispatch is closed the
        // same way only after its form has opened, so the app still holds it when it sends.
        server.read { it.dispatch(theft).finalized = true }
        val noise = centralDispatch()
        form = openFinalize()
        server.read { it.dispatch(noise).finalized = true }
        finalizeAndConfirm(form)
        // The refusal dialog joins the general error text and the already-finalized reason with
        // one space.
        waitUntil("the refusal") { dialogText() == app.getString(R.string.finalize_dispatch_error) + " " + app.getString(R.string.finalize_dispatch_already_finalized) }
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The status is reloaded, then the screen closes
        waitUntil("the screen to close") { form.isFinishing }
        // After the reload, AppState no longer holds a dispatch.
        assertEquals(null, AppState.getDispatch())
    }

    @Test
    fun aMileageClearedAfterTheConfirmationWasCancelledIsNotSent() {
        signInToGarrison()
        val dispatchId = centralDispatch()
        val form = openFinalize()
        pick(form.findViewById(R.id.finalize_dispatch_input_providence), "Condução ao distrito policial")
        val mileage = form.findViewById<EditText>(R.id.finalize_dispatch_input_finalmileage)
        mileage.setText("15400")
        shadowOf(form).clickMenuItem(R.id.actionbar_finalize)
        idle()
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        mileage.setText("")
        finalizeAndConfirm(form)
        waitUntil("the dispatch finalized") { form.isFinishing }
        assertEquals(null, server.read { it.dispatch(dispatchId).finalKm })
    }
}
