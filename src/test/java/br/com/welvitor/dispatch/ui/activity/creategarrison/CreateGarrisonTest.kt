/*
 * Tests garrison creation from the dashboard of a user who may create one. openForm signs in,
 * opens CreateGarrisonActivity and waits until compositions can be added. addComposition appends a
 * composition row and picks its name, and position reaches a row's position field by index. One
 * test fills a valid form and checks both the stored garrison and the dashboard. The other walks
 * through the form's own check, the mileage warning, the server's refusal and the two ways of
 * backing out.
 */
package br.com.welvitor.dispatch.ui.activity.creategarrison

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CreateGarrisonTest : GarrisonAppTest() {

    /**
     * Set by openForm and reused by the second test to open another form.
     */
    private lateinit var dashboard: DashboardActivity

    private fun openForm(): CreateGarrisonActivity {
        dashboard = dashboard("diego", "diego123")
        dashboard.findViewById<View>(R.id.dashboard_create_garrison_btn).performClick()
        val form = launchNextStarted<CreateGarrisonActivity>().get()
        waitUntil("the compositions") {
            // Also waits for any dialog to be gone before the form is used.
            form.findViewById<View>(R.id.create_garrison_add_vehicle).isEnabled && ShadowDialog.getLatestDialog()?.isShowing != true
        }
        return form
    }

    /**
     * Clicks an add button, then picks name in the composition row that the click appended, and
     * returns that row for further choices.
     */
    private fun CreateGarrisonActivity.addComposition(button: Int, name: String): View {
        findViewById<View>(button).performClick()
        idle()
        val compositions = findViewById<ViewGroup>(R.id.compositions_layout)
        // The row just added is the last child of compositions_layout.
        val composition = compositions.getChildAt(compositions.childCount - 1)
        choose(composition.findViewById(R.id.composition), name)
        return composition
    }

    private fun View.position(index: Int): EditText =
        findViewById<ViewGroup>(R.id.composition_positions).getChildAt(index).findViewById(R.id.selection_input)

    @Test
    fun createsAGarrisonThatTheDashboardShows() {
        val form = openForm()
        choose(form.findViewById(R.id.create_garrison_input_team), "Equipe Alfa")
        choose(form.findViewById(R.id.create_garrison_input_leader), "Insp. Rocha")
        choose(form.findViewById(R.id.create_garrison_input_intendedfunction), "Patrulhamento")
        val car = form.addComposition(R.id.create_garrison_add_vehicle, "VTR-01")
        assertTrue(car.isShown)
        // The user is the first composition's in charge; the vehicle's last mileage is suggested
        assertEquals("Insp. Rocha", car.position(0).text.toString())
        assertEquals("15230", car.findViewById<EditText>(R.id.initial_mileage).text.toString())
        choose(car.position(1), "GCM Ana")
        val base = form.addComposition(R.id.create_garrison_add_without_vehicle, "Base Central")
        choose(base.position(0), "GCM Mendes")

        shadowOf(form).clickMenuItem(R.id.actionbar_done)
        // Confirming the done action opens a dialog whose positive button creates the garrison.
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the garrison to be created") { form.isFinishing }

        assertEquals("Guarnição criada", ShadowToast.getTextOfLatestToast())
        server.read { st ->
            val garrison = st.garrisons.single()
            // Ids as stored: Insp. Rocha is user 4, GCM Ana is 1 and GCM Mendes is 3, while VTR-01
            // and Base Central are compositions 1 and 4.
            assertEquals(4L, garrison.leaderId)
            assertEquals("Equipe Alfa", garrison.team)
            assertEquals("PATROLLING", garrison.intendedFunction)
            assertEquals(listOf(1L, 4L), garrison.compositions.map { it.compositionId })
            assertEquals(15230, garrison.compositions[0].initialKm)
            // Positions keep the form's order: the leader, filled in first, then GCM Ana.
            assertEquals(listOf(4L, 1L), garrison.compositions[0].positions.map { it.userId })
            assertEquals(listOf(3L), garrison.compositions[1].positions.map { it.userId })
        }
        waitUntil("the garrison on the dashboard") { dashboard.findViewById<View>(R.id.dashboard_garrison_layout).isShown }
        assertEquals("VTR-01", dashboard.findViewById<TextView>(R.id.garrison_vehicle).text.toString())
        assertEquals("Equipe Alfa", dashboard.findViewById<TextView>(R.id.garrison_team).text.toString())
        // Once a garrison exists, the area with the create button is hidden.
        assertFalse(dashboard.findViewById<View>(R.id.dashboard_create_garrison_layout).isShown)
    }

    @Test
    fun checksTheFormAndShowsTheServersAnswers() {
        val untouched = openForm()
        untouched.onBackPressed()
        assertTrue("an untouched form closes at once", untouched.isFinishing)

        dashboard.findViewById<View>(R.id.dashboard_create_garrison_btn).performClick()
        val form = launchNextStarted<CreateGarrisonActivity>().get()
        waitUntil("the compositions") { form.findViewById<View>(R.id.create_garrison_add_vehicle).isEnabled }
        choose(form.findViewById(R.id.create_garrison_input_leader), "Insp. Rocha")
        val first = form.addComposition(R.id.create_garrison_add_vehicle, "VTR-01")
        shadowOf(form).clickMenuItem(R.id.actionbar_done)
        // Only the leader and one vehicle are set, so the required-positions check fails before
        // anything is sent.
        assertEquals("Verifique o preenchimento\nPreencha todos os cargos obrigatórios das composições.", alertText())
        answer(AlertDialog.BUTTON_POSITIVE)

        // A driver who may not drive, and a mileage below the vehicle's last one
        choose(first.position(1), "GCM Mendes")
        val second = form.addComposition(R.id.create_garrison_add_vehicle, "VTR-02")
        choose(second.position(0), "GCM Lima")
        choose(second.position(1), "GCM Ana")
        second.findViewById<EditText>(R.id.initial_mileage).setText("40000")
        shadowOf(form).clickMenuItem(R.id.actionbar_done)
        answer(AlertDialog.BUTTON_POSITIVE)
        // 40000 is below VTR-02's recorded 40210, so a warning comes first; accepting it sends the
        // form, and the server refuses it over GCM Mendes as driver.
        waitUntil("the mileage check") { alertShowing() && alertText().startsWith("Atenção") }
        assertEquals("Atenção\nA quilometragem informada para a viatura VTR-02 (40000 km) é menor que a última registrada (40210 km).",
            alertText())
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the server's answer") { alertShowing() && alertText().startsWith("Não foi possível") }
        assertEquals("Não foi possível criar a guarnição.\nGCM Mendes não está habilitado como condutor.", alertText())
        answer(AlertDialog.BUTTON_POSITIVE)
        // The refusal leaves no garrison stored.
        assertTrue(server.read { it.garrisons.isEmpty() })

        form.onBackPressed()
        // Only the dialog's first line is checked.
        assertEquals("Cancelar a criação da guarnição?", alertText().lines().first())
        answer(AlertDialog.BUTTON_NEGATIVE)
        // The negative answer keeps the filled form open.
        assertFalse("a filled form asks before it is dropped", form.isFinishing)
    }
}
