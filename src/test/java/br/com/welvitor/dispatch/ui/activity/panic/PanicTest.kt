/*
 * Drives the panic flow end to end under Robolectric. tapPanic signs a user into a garrison from
 * the dashboard, clicks the toolbar panic button and builds the countdown activity from the intent
 * the dashboard started for a result. Each test then advances the main looper with countDown to
 * move the on-screen counter. It reads the outcome from the activity's finish state and result
 * code, the intents the application started, and the fake server's state. The dashboard learns the
 * outcome only when the test passes the result back through receiveResult with the saved request,
 * so that step comes before any check on the central or the dashboard.
 */
package br.com.welvitor.dispatch.ui.activity.panic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class PanicTest : GarrisonAppTest() {

    /**
     * Set by tapPanic; each test calls it first, since these lateinit fields are read only
     * afterwards.
     */
    private lateinit var dashboard: DashboardActivity
    private lateinit var garrison: ServerState.Garrison
    /**
     * The intent the dashboard started for a result; it is handed back to receiveResult so the
     * dashboard matches the answer to its own request.
     */
    private lateinit var request: Intent

    /** In a garrison, the user taps the toolbar's panic button: the countdown screen opens. */
    private fun tapPanic(): ActivityController<PanicActivity> {
        dashboard = dashboard("ana", "ana123")
        garrison = joinGarrison(dashboard, """{"leaderId":4,"team":"Equipe Bravo","intendedFunction":"PATROLLING",
            "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":1},{"id":2,"userId":2}]}]}""")
        // Both steps empty the queues of started activities, the loop draining the dashboard's
        // for-result queue one intent at a time, so the intent read after the click is the one the
        // panic button started.
        forgetStartedActivities()
        while (shadowOf(dashboard).nextStartedActivityForResult != null) continue
        dashboard.findViewById<View>(R.id.toolbar_panic_btn).performClick()
        idle()
        request = shadowOf(dashboard).nextStartedActivityForResult.intent
        // setup() takes the activity through create, start and resume, so the countdown is already
        // running when the controller is returned.
        return Robolectric.buildActivity(PanicActivity::class.java, request).setup()
    }

    /**
     * Advances the main looper's clock by the given seconds, running every message posted in that
     * span; the countdown ticks run here and not in real time.
     */
    private fun countDown(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun counter(panic: Activity) = panic.findViewById<TextView>(R.id.panic_counter).text.toString()

    @Test
    fun countsDownCallsThePanicPhoneAndAlertsTheCentral() {
        val panic = tapPanic().get()
        // The counter starts at 5 and reads 3 after two seconds, one step per second.
        assertEquals("5", counter(panic))
        countDown(2)
        assertEquals("3", counter(panic))
        // Location count taken before the count ends, so the later wait proves a new position was
        // sent when the countdown finished.
        val positions = server.read { it.locations.size }
        // Two plus three seconds reach the end of the five-second count.
        countDown(3)

        assertTrue(panic.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(panic).resultCode)
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:153", call.dataString)
        waitUntil("the position to be sent") { server.read { it.locations.size } > positions }

        // The result is handed to the dashboard by hand; the central alert and the dashboard panic
        // icon checked below only follow from it.
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, null)
        waitUntil("the panic to reach the central") { server.read { garrison.panicking() } }
        server.read {
            val alert = garrison.panics.single()
            // The alert's coordinates must match the test's latitude and longitude to within 1e-6
            // degrees.
            assertEquals(latitude, alert.latitude!!, 1e-6)
            assertEquals(longitude, alert.longitude!!, 1e-6)
        }
        waitUntil("the panic on the dashboard") { dashboard.findViewById<View>(R.id.dashboard_panic_icon).isShown }
        assertTrue(dashboard.findViewById<View>(R.id.toolbar_panic_btn).visibility != View.VISIBLE)

        // The central answers the panic
        server.ackPanic(garrison.id, 5)
        // ackPanic changes only server state; the load_status push is how the test gets the
        // dashboard to pick up the acknowledgement.
        deliverPush("action" to "load_status", "intendedUserId" to "1")
        waitUntil("the panic button back") { dashboard.findViewById<View>(R.id.toolbar_panic_btn).isShown }
        assertTrue(!dashboard.findViewById<View>(R.id.dashboard_panic_layout).isShown)
    }

    @Test
    fun cancellingTheCountdownSendsNothing() {
        val controller = tapPanic()
        val panic = controller.get()
        countDown(2)
        panic.findViewById<View>(R.id.panic_cancel).performClick()
        countDown(5)

        assertTrue(panic.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(panic).resultCode)
        // Cancelled after two seconds, the counter stays at 3 even though five more seconds pass.
        assertEquals("3", counter(panic))
        // Reads the application's started activities until none remain and checks that none of
        // them is a call.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_CALL })
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(server.read { garrison.panics.isEmpty() })
        assertTrue(dashboard.findViewById<View>(R.id.toolbar_panic_btn).isShown)
    }

    @Test
    fun cancellingAfterTheScreenWasRecreatedSendsNothing() {
        val controller = tapPanic()
        countDown(2)
        // recreate() destroys and rebuilds the activity, and the cancel click goes to the new
        // instance; the five seconds after it check that no call comes from either instance.
        controller.recreate().get().findViewById<View>(R.id.panic_cancel).performClick()
        countDown(5)

        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_CALL })
    }
}
