/*
 * Tests the garrison finalize screen opened from the dashboard. openFinalize signs in, joins a
 * garrison of three compositions and opens the screen, filling the three lateinit fields. mileages
 * maps each vehicle row's plate to its final mileage field, in layout order. One test fills every
 * mileage, confirms, and checks the toast, the cleared AppState garrison, the server record and
 * the vehicles' km. The other walks through the local check, the lower-mileage warning and the
 * server's refusal.
 */
package br.com.welvitor.dispatch.ui.activity.finalizegarrison

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FinalizeGarrisonTest : GarrisonAppTest() {

    /**
     * Set only by openFinalize, so every test must call it before touching these fields.
     */
    private lateinit var dashboard: DashboardActivity
    private lateinit var garrison: ServerState.Garrison
    private lateinit var finalize: FinalizeGarrisonActivity

    /** In a garrison of a car, a base without vehicle and a motorcycle; finalizing from the dashboard. */
    private fun openFinalize() {
        dashboard = dashboard("ana", "ana123")
        garrison = joinGarrison(dashboard, """{"leaderId":4,"team":"Equipe Bravo","intendedFunction":"PATROLLING",
            "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":1},{"id":2,"userId":2}]},
                            {"id":4,"positions":[{"id":7,"userId":3}]},
                            {"id":3,"initialKm":8800,"positions":[{"id":6,"userId":4}]}]}""")
        // Clears the queue of started activities, so launchNextStarted returns the finalize screen
        // and not a screen launched while joining.
        forgetStartedActivities()
        dashboard.findViewById<View>(R.id.dashboard_garrison_finalize_btn).performClick()
        finalize = launchNextStarted<FinalizeGarrisonActivity>().get()
    }

    /** The final mileage field of each vehicle with km control, by plate. */
    private fun mileages(): Map<String, EditText> {
        val vehicles = finalize.findViewById<ViewGroup>(R.id.finalize_garrison_compositions_linear_layout)
        // associate keeps the rows' layout order in its keys; two rows with the same plate would
        // keep only the last field.
        return (0 until vehicles.childCount).map { vehicles.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.finalize_garrison_composition_vehicle).text.toString() to
                it.findViewById<EditText>(R.id.finalize_garrison_input_finalmileage)
        }
    }

    @Test
    fun finalizesWithTheFinalMileageOfEachVehicle() {
        openFinalize()
        val mileages = mileages()
        // Only two vehicles have rows; the composition without a vehicle gets no final mileage
        // field.
        assertEquals(listOf("GCM1A01", "GCM3C03"), mileages.keys.toList())
        mileages.getValue("GCM1A01").setText("15300")
        mileages.getValue("GCM3C03").setText("8850")
        finalize.findViewById<EditText>(R.id.finalize_garrison_input_finalobservation).setText("Sem alterações")

        shadowOf(finalize).clickMenuItem(R.id.actionbar_finalize)
        assertEquals("Finalizar a guarnição?", alertText())
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the garrison to be finalized") { finalize.isFinishing }

        assertEquals("Guarnição finalizada", ShadowToast.getTextOfLatestToast())
        assertNull(AppState.getGarrison())
        server.read { st ->
            assertTrue(garrison.finalized)
            assertEquals("Sem alterações", garrison.finalObservation)
            // Compositions stay in the garrison's order, and the one without a vehicle keeps a
            // null final km.
            assertEquals(listOf(15300, null, 8850), garrison.compositions.map { it.finalKm })
            // The two typed values become the vehicles' actual km, while the middle vehicle keeps
            // 40210 because no mileage of this garrison went to it.
            assertEquals(listOf(15300, 40210, 8850), st.vehicles.map { it.actualKm })
        }
        // Back on the dashboard
        dashboardController.pause().resume()
        assertTrue(dashboard.findViewById<View>(R.id.dashboard_create_garrison_layout).isShown)
        assertFalse(dashboard.findViewById<View>(R.id.dashboard_garrison_layout).isShown)
    }

    @Test
    fun checksTheMileagesAndShowsTheServersRefusal() {
        openFinalize()
        val mileages = mileages()
        mileages.getValue("GCM1A01").setText("15300")
        finalize.onBackPressed()
        assertEquals("Cancelar a finalização da guarnição?", alertText().lines().first())
        // The negative answer to the cancel question keeps the form open with its typed values.
        answer(AlertDialog.BUTTON_NEGATIVE)

        shadowOf(finalize).clickMenuItem(R.id.actionbar_finalize)
        // With one vehicle's mileage missing, the local check refuses before any confirmation is
        // shown.
        assertEquals("Verifique o preenchimento\nInforme a quilometragem final de todas as viaturas.", alertText())
        answer(AlertDialog.BUTTON_POSITIVE)

        mileages.getValue("GCM3C03").setText("8700")
        shadowOf(finalize).clickMenuItem(R.id.actionbar_finalize)
        answer(AlertDialog.BUTTON_POSITIVE)
        // 8700 passes the local check and the confirmation. The comparison with the last
        // registered 8800 km comes afterwards, so the warning is polled for.
        waitUntil("the mileage check") { alertShowing() && alertText().startsWith("Atenção") }
        assertEquals("Atenção\nA quilometragem informada para a viatura MOTO-01 (8700 km) é menor que a última registrada (8800 km).",
            alertText())
        answer(AlertDialog.BUTTON_NEGATIVE)

        // The central dispatched the garrison meanwhile
        server.centralDispatch(garrison.id, "Furto", null, null)
        mileages.getValue("GCM3C03").setText("8850")
        shadowOf(finalize).clickMenuItem(R.id.actionbar_finalize)
        answer(AlertDialog.BUTTON_POSITIVE)
        // The server refuses because the garrison now has an ongoing dispatch; the form stays open
        // and the garrison remains unfinalized.
        waitUntil("the server's answer") { alertShowing() && alertText().startsWith("Falha") }
        assertEquals("Falha ao finalizar a guarnição\nA guarnição possui um despacho em andamento.", alertText())
        assertFalse(finalize.isFinishing)
        assertFalse(server.read { garrison.finalized })
    }
}
