/*
 * Drives the finalize screen of a garrison that supports another garrison's dispatch. The central
 * first creates a main dispatch for another garrison and a support dispatch for the signed-in one,
 * and the dashboard must mark it as supporting. The guard then ticks cancel support, writes an
 * observation and confirms. The test checks the support dispatch in server state, the success
 * toast, and that no attendance-finalizing screen was started.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.supportdispatch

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

class FinalizeSupportDispatchTest : DispatchTest() {

    @Test
    fun cancelsTheSupport() {
        signInToGarrison()
        val other = server.centralGarrison(OTHER_GARRISON).id
        val main = server.centralDispatch(other, "Perturbação do sossego", null, null).id
        // supportFor links the new dispatch to the main one, which is what makes the dashboard
        // show the supporting label checked next.
        val support = centralDispatch(supportFor = main)
        assertTrue(texts(dash.findViewById(R.id.dashboard_dispatch_layout)).any { it.contains(app.getString(R.string.dispatch_details_supporting)) })

        dash.findViewById<View>(R.id.dashboard_dispatch_finalize_btn).performClick()
        val form = launchNextStarted<FinalizeSupportDispatchActivity>().get()
        idle()
        form.findViewById<View>(R.id.finalize_dispatch_checkbox_cancel_support).performClick()
        form.findViewById<EditText>(R.id.finalize_dispatch_input_finalobservation).setText("Apoio dispensado pela central")
        // The menu item only opens a confirmation dialog; the positive button below is what sends
        // the finalization.
        shadowOf(form).clickMenuItem(R.id.actionbar_finalize)
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The send completes asynchronously, so the test polls until the form finishes rather than
        // asserting right away.
        waitUntil("the support finalized") { form.isFinishing }

        server.read { st ->
            val d = st.dispatch(support)
            assertTrue(d.finalized)
            assertTrue(d.finalization["cancelSupport"].asBoolean)
            assertEquals("Apoio dispensado pela central", d.finalObservation)
            // Cancelling a support finalizes only the supporter's dispatch; the main dispatch
            // stays open.
            assertFalse(st.dispatch(main).finalized)
        }
        assertEquals(app.getString(R.string.finalize_dispatch_finalized_success), ShadowToast.getTextOfLatestToast())
        // A supporting garrison closes no attendance
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component!!.className.contains("attendancefinalize") })
    }
}
