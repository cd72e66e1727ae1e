/*
 * Tests how the dashboard follows the status the app loads when a load_status push arrives. The
 * garrison helper has the test server form a garrison at the central, and each push then makes the
 * app load its status. One test checks the garrison and dispatch panels, their texts, the
 * notifications, and what the server records about the dispatch. The other two check that a
 * garrison run from another member's device sends the user back to sign-in with the session
 * cleared, and that a failed load shows a toast and keeps the earlier panel.
 */
package br.com.welvitor.dispatch.appdata

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.server.DispatchServer
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StatusUpdaterTest : AppTest() {

    /** A garrison formed at the central: composition VTR-01 with display and conductor. */
    private fun garrison(display: Long, conductor: Long) = server.centralGarrison(
        """{"leaderId": 1, "team": "Alfa", "intendedFunction": "PATROLLING", "compositions": [{"id": 1, "initialKm": 1000,
            "positions": [{"id": 1, "userId": $display}, {"id": 2, "userId": $conductor}]}]}"""
    )

    private fun DashboardActivity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun DashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Gives the text of the newest notification on that channel, or null when there is none;
     * lastOrNull means repeated posts on one channel check the latest.
     */
    private fun notification(channel: String): String? = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.lastOrNull { it.channelId == channel }?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** The server's push that tells the app to load its status. */
    private fun loadStatusPush(vararg extra: Pair<String, String>) =
        deliverPush("action" to "load_status", "intendedUserId" to "1", *extra)

    @Test
    fun theStatusDrivesTheDashboardPanels() {
        val controller = signIn()
        // Gives the dashboard window focus, as a shown activity has on a device, before waiting
        // for it to be able to notify.
        controller.windowFocusChanged(true)
        val dashboard = controller.get()
        // The first status loads on its own after sign-in, and the garrison panel must still be
        // hidden before the central forms a garrison.
        waitUntil("the first status") { dashboard.canNotify() }
        assertFalse(dashboard.shows(R.id.dashboard_garrison_layout))

        // The central forms a garrison that this user runs
        val garrison = garrison(display = 1, conductor = 2)
        // The push names user 1, the same id passed here as display.
        loadStatusPush()
        waitUntil("the garrison panel") { dashboard.shows(R.id.dashboard_garrison_layout) }
        assertFalse(dashboard.shows(R.id.dashboard_create_garrison_layout))
        // The app shows the intended function PATROLLING with this label, and it resolves leader
        // id 1 to a name through the user list.
        assertEquals("Patrulhamento", dashboard.text(R.id.garrison_intended_function))
        assertEquals("GCM Ana", dashboard.text(R.id.garrison_leader))
        assertEquals("Alfa", dashboard.text(R.id.garrison_team))
        assertEquals("VTR-01", dashboard.text(R.id.garrison_vehicle))
        assertEquals(app.getString(R.string.notification_text_you_are_in_a_garrison), notification("garrison_sound_only"))
        // The server sets hasMobile once the app has reported its device for the garrison.
        waitUntil("the garrison to know its device") { server.read { garrison.hasMobile } }

        // Then dispatches it
        val dispatch = server.centralDispatch(garrison.id, "Perturbação do sossego", null, null)
        // The dispatchId extra points the status load at this dispatch.
        loadStatusPush("dispatchId" to dispatch.id.toString())
        waitUntil("the dispatch panel") { dashboard.shows(R.id.dashboard_dispatch_layout) }
        assertFalse(dashboard.shows(R.id.dashboard_garrison_layout))
        assertEquals("Perturbação do sossego", dashboard.text(R.id.dispatch_nature))
        assertEquals(app.getString(R.string.notification_text_you_have_been_dispatched), notification("dispatch_sound_only"))
        // The app marks the dispatch read, and by then it has also marked it received.
        waitUntil("the dispatch to be read") { server.read { dispatch.dtRead } != null }
        assertNotNull(server.read { dispatch.dtReceive })

        // And closes it
        server.read { dispatch.finalized = true }
        loadStatusPush()
        waitUntil("the garrison panel again") { dashboard.shows(R.id.dashboard_garrison_layout) }
        assertFalse(dashboard.shows(R.id.dashboard_dispatch_layout))
        // A finalized dispatch is dropped from AppState and the garrison panel returns.
        assertNull(AppState.getDispatch())
    }

    @Test
    fun aGarrisonRunFromAnotherMembersDeviceSendsBackToSignIn() {
        // The garrison exists before sign-in, with user 3 on display and the signed-in user as
        // conductor, so the first status load finds it run from another device.
        garrison(display = 3, conductor = 1)
        signIn()
        waitUntil("sign-in") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)
        // CLEAR_TASK removes the dashboard's task, so back can't return to it.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The message names the signed-in user and the member on display together with that
        // member's position.
        assertEquals("GCM Ana, o aplicativo desta guarnição deve ser usado por GCM Mendes (Encarregado). Entre com o usuário correto.",
            intent.getStringExtra(MWApplication.INTENT_MESSAGE))
        assertNull(AppState.getGarrison())
        assertNull(AppState.getAccessToken())
    }

    @Test
    fun aStatusThatCannotLoadIsReported() {
        val dashboard = signIn().get()
        waitUntil("the first status") { dashboard.canNotify() }
        // Stopping the server makes the status load triggered by the next push fail.
        server.stop()
        loadStatusPush()
        waitUntil("the failure") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.dashboard_status_failed_to_update_status_message), ShadowToast.getTextOfLatestToast())
        // The panel from the status loaded before the failure stays shown.
        assertTrue(dashboard.shows(R.id.dashboard_create_garrison_layout))
        // Puts a running server back in the shared field.
        server = DispatchServer.start()
    }
}
