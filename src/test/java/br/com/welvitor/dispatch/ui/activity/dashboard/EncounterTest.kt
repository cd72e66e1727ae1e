/*
 * Tests the hand-off between the dashboard and an external encounter app. A package is installed
 * under the encounter app's name so the encounter button can launch it, and that button creates a
 * self-generated dispatch on the test server. Results come back to the dashboard as new intents
 * and are matched by their dispatch id extra. Only the id of the dispatch that the dashboard
 * itself opened starts an occurrence form; results with no dispatch open, or for another dispatch,
 * are refused with a dialog.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.DispatchTest
import br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager.GarrisonViewManager
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EncounterTest : DispatchTest() {

    /** What the encounter app sends back to the dashboard. */
    private fun encounterResult(dispatchId: Long) = Intent(app, DashboardActivity::class.java)
        .putExtra(DashboardActivity.ENCOUNTER_INDIVIDUALS, """[{"name":"José da Silva","cpf":"987.654.321-00"}]""")
        .putExtra(DashboardActivity.ENCOUNTER_VEHICLES, """[{"plate":"ABC1D23"}]""")
        .putExtra("br.com.welvitor.dispatch.DISPATCH_ID", dispatchId)

    @Test
    fun handsTheEncounterOffAndTakesItsResults() {
        // The hand-off intent targets this package name, so an app under that name must be
        // installed in the shadow package manager.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = GarrisonViewManager.ENCOUNTER_PACKAGE_NAME })
        // Bruno rides MOTO-01 alone and may use the encounter app
        signInToGarrison("bruno", "bruno123",
            """{"leaderId":4,"team":"Equipe Alfa","intendedFunction":"PATROLLING","compositions":[{"id":3,"initialKm":8800,"positions":[{"id":6,"userId":2}]}]}""")

        // Results with no dispatch open are refused
        dashboard.newIntent(encounterResult(1))
        idle()
        // Checked with endsWith because the dialog text carries more before the error message.
        assertTrue(dialogText().endsWith(app.getString(R.string.encounter_start_occurrence_error_message)))
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        dash.findViewById<View>(R.id.dashboard_garrison_encounter_btn).performClick()
        idle()
        assertEquals(app.getString(R.string.encounter_start_confirmation), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The hand-off is waited for rather than read at once, and by then the server holds
        // exactly one dispatch, which single() below enforces.
        val handOff = waitForStarted("the encounter app") { it.action == GarrisonViewManager.ACTION_SENTRY_ENCOUNTER }

        val dispatch = server.read { it.dispatches.single() }
        // The dispatch is self-generated with the encounter nature, attributed to user id 2 (the
        // only position in the composition), and placed at the test device's latitude.
        assertEquals(listOf<Any?>("SELF_GENERATED", "Abordagem a pessoa", 2L, latitude), listOf(dispatch.source, dispatch.nature, dispatch.userSystemId, dispatch.latitude))
        assertEquals(GarrisonViewManager.ENCOUNTER_PACKAGE_NAME, handOff.`package`)
        // FLAG_ACTIVITY_NEW_TASK makes the encounter app open in its own task rather than in the
        // dashboard's.
        assertTrue(handOff.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The encounter app receives the current access token and the dispatch and user ids. The 0
        // defaults make a missing extra fail these comparisons.
        assertEquals(AppState.getAccessToken(), handOff.getStringExtra(GarrisonViewManager.DISPATCH_TOKEN))
        assertEquals(dispatch.id, handOff.getLongExtra(GarrisonViewManager.DISPATCH_ID, 0))
        assertEquals(2L, handOff.getLongExtra(GarrisonViewManager.DISPATCH_USER_ID, 0))
        // Compared with a 1e-9 tolerance because the value is a double.
        assertEquals(longitude, handOff.getDoubleExtra(GarrisonViewManager.LONGITUDE, 0.0), 1e-9)
        assertEquals("BOGCM", handOff.getStringExtra(GarrisonViewManager.BO_NAME))
        assertTrue(handOff.getBooleanExtra(GarrisonViewManager.CAN_START_OCCURRENCE, false))

        // Results of another dispatch are refused
        dashboard.newIntent(encounterResult(dispatch.id + 1))
        idle()
        // Read straight from the dialog's message view, unlike the dialogText checks above.
        assertEquals(app.getString(R.string.encounter_start_occurrence_error_another_dispatch_message), latestDialog()
            .findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // Its own results start the BOGCM with the people and vehicles of the encounter
        dashboard.newIntent(encounterResult(dispatch.id))
        // Matching the component class of a started intent identifies the occurrence screen.
        val bogcm = waitForStarted("the BOGCM") { it.component?.className == OccurrenceActivity::class.java.name }
        assertEquals("""[{"plate":"ABC1D23"}]""", bogcm.getStringExtra(DashboardActivity.ENCOUNTER_VEHICLES))
        // Only the CPF is checked, so the individuals JSON may be reformatted on the way through,
        // whereas the vehicles string must arrive unchanged.
        assertTrue(bogcm.getStringExtra(DashboardActivity.ENCOUNTER_INDIVIDUALS)!!.contains("987.654.321-00"))
        // The server gains exactly one occurrence, linked to the encounter's dispatch.
        assertEquals(dispatch.id, server.read { st -> st.occurrences.single().dispatchId })
    }
}
