/*
 * Checks what the dashboard does when the central forms a garrison that includes the signed-in
 * user. A notification appears, the server's garrison record gets marked as having a mobile
 * device, and an inspection screen opens unless the server already holds an inspection for that
 * garrison. The garrison JSON puts users 1 and 2 on composition 1 and users 3 and 4 on composition
 * 2.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

import android.app.NotificationManager
import android.view.View
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import br.com.welvitor.dispatch.ui.activity.inspection.InspectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class JoinGarrisonTest : GarrisonAppTest() {

    private val garrison = """{"leaderId":4,"team":"Equipe Bravo","intendedFunction":"PATROLLING",
        "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":1},{"id":2,"userId":2}]},
                        {"id":2,"initialKm":40210,"positions":[{"id":4,"userId":3},{"id":5,"userId":4}]}]}"""

    @Test
    fun joiningNotifiesMarksTheMobileAndOpensTheInspection() {
        val dashboard = dashboard("ana", "ana123")
        val joined = joinGarrison(dashboard, garrison)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.any {
            it.extras.getString("android.title") == "Guarnição" &&
                it.extras.getCharSequence("android.text") == "Você está em uma guarnição."
        })
        // Polled until the server's garrison record is marked.
        waitUntil("the device to be marked") { server.read { joined.hasMobile } }
        waitUntil("the inspection") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(InspectionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun noInspectionWhenTheGarrisonWasInspected() {
        val dashboard = dashboard("ana", "ana123")
        val formed = server.centralGarrison(garrison)
        server.read { st ->
            st.inspections.add(ServerState.Inspection().apply { garrisonId = formed.id; vehicleId = 1; userId = 2 })
        }
        // A load_status push for user 1 makes the dashboard reload its status, which is how it
        // learns of the garrison formed directly on the server.
        deliverPush("action" to "load_status", "intendedUserId" to "1")
        waitUntil("the device to be marked") { server.read { formed.hasMobile } }
        waitUntil("the garrison on the dashboard") { dashboard.findViewById<View>(R.id.dashboard_garrison_layout).isShown }
        // The inspection check is answered by the local server within moments
        repeat(25) { idle(); Thread.sleep(20) }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
