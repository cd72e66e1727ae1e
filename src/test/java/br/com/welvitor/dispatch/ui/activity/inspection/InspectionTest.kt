/*
 * Robolectric tests of the vehicle inspection screen that the app opens once the signed-in user
 * joins a garrison. Each test builds the garrison from the JSON below and launches the
 * InspectionActivity the app started. It then answers rows of the vehicle whose tab is selected
 * and checks what the fake server stored, or what alert the finish item raises. Every helper reads
 * the `inspection` field, so each one needs `openInspection` to have run first.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import br.com.welvitor.dispatch.ui.activity.damage.DamageActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class InspectionTest : GarrisonAppTest() {

    /**
     * Two compositions of two positions each; the leader's userId 4 sits in the second.
     */
    private val garrison = """{"leaderId":4,"team":"Equipe Bravo","intendedFunction":"PATROLLING",
        "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":1},{"id":2,"userId":2}]},
                        {"id":2,"initialKm":40210,"positions":[{"id":4,"userId":3},{"id":5,"userId":4}]}]}"""

    /**
     * Set only by `openInspection`; reading it earlier throws.
     */
    private lateinit var inspection: InspectionActivity

    /** Joins the garrison; the app opens the inspection, with a tab per vehicle that takes one. */
    private fun openInspection(vararg vehicles: String = arrayOf("VTR-01", "VTR-02")) {
        joinGarrison(dashboard("ana", "ana123"), garrison)
        // The app starts the inspection on its own after the garrison is joined, so the test waits
        // for a pending started activity before launching it.
        waitUntil("the inspection") { shadowOf(app).peekNextStartedActivity() != null }
        inspection = launchNextStarted<InspectionActivity>().get()
        // Waits until one tab exists per expected name, then compares the labels in order. With
        // the default argument that means two tabs, VTR-01 then VTR-02.
        waitUntil("the vehicles") { tabs().tabCount == vehicles.size }
        assertEquals(vehicles.toList(), vehicles.indices.map { tabs().getTabAt(it)!!.text.toString() })
    }

    private fun tabs() = inspection.findViewById<TabLayout>(R.id.inspection_vehicle_tabs)

    /** The rows of the vehicle shown, each as it is bound now. */
    private fun rows(): List<View> {
        val list = inspection.findViewById<RecyclerView>(R.id.inspection_list)
        return (0 until list.adapter!!.itemCount).map { row(it) }
    }

    private fun row(position: Int): View {
        val list = inspection.findViewById<RecyclerView>(R.id.inspection_list)
        // Laying out the activity first makes the RecyclerView bind a holder for the position;
        // without it `findViewHolderForAdapterPosition` returns null and the `!!` throws.
        layOut(inspection)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers every item of the vehicle shown with "nothing new" (the thumb), except those in [except]. */
    private fun nothingNewToAll(except: Int = -1) {
        // The default of -1 matches no index, so every row is answered.
        for (i in rows().indices) if (i != except) nothingNew(row(i))
    }

    private fun View.answer() = findViewById<EditText>(R.id.inspection_answer).text.toString()

    private fun nothingNew(row: View) {
        row.findViewById<View>(R.id.inspection_nothing_new).performClick()
        idle()
    }

    /** The tabs show a mark once every item of their vehicle is answered. */
    private fun waitForBothMarks() = waitUntil("the vehicles' marks") { (0..1).all { tabs().getTabAt(it)!!.icon != null } }

    private fun showVehicle(index: Int) {
        tabs().getTabAt(index)!!.select()
        idle()
    }

    @Test
    fun aFindingIsSentAndLeadsToTheDamageReport() {
        openInspection()
        // Row 1 of the first vehicle is marked damaged, and every other item of both vehicles gets
        // "nothing new".
        choose(row(1).findViewById(R.id.inspection_answer), "Danificado")
        nothingNewToAll(except = 1)
        showVehicle(1)
        nothingNewToAll()
        waitForBothMarks()

        shadowOf(inspection).clickMenuItem(R.id.inspection_finish)
        idle()
        // Confirms the finish dialog. The next alert reports the inspection as sent, and the
        // screen stays open until that alert is answered.
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the inspection to be sent") { alertShowing() && alertText().startsWith("Vistoria enviada") }
        server.read { st ->
            assertEquals(listOf(1L, 2L), st.inspections.map { it.vehicleId })
            assertEquals("DAMAGED", st.inspections[0].data[1].asJsonObject["answer"].asString)
            assertTrue(st.inspections[1].data.all { it.asJsonObject["answer"].asString == "NOTHING_NEW" })
        }

        // Dismissing the "sent" alert finishes the screen and starts the damage report, because a
        // finding exists.
        answer(AlertDialog.BUTTON_POSITIVE)
        assertTrue(inspection.isFinishing)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DamageActivity::class.java.name, intent.component!!.className)
        // Only the vehicle with findings goes along, with the items it found
        val findings = JsonParser.parseString(intent.getStringExtra(InspectionFragment.EXTRA_DAMAGE_INSPECTIONS)).asJsonArray
        assertEquals(1, findings.size())
        assertEquals(1L, findings[0].asJsonObject["vehicleId"].asLong)
        assertEquals("Faróis", findings[0].asJsonObject["data"].asJsonArray.single().asJsonObject["item"].asString)
        val damage = Robolectric.buildActivity(DamageActivity::class.java, intent).setup().get()
        idle()
        // The damage screen built from that intent shows its inspection button.
        assertTrue(damage.findViewById<View>(R.id.inspection_btn).isShown)
    }

    @Test
    fun carriesOverTheLastFindingsAndWantsEveryItemAnswered() {
        // The last inspection of VTR-01, in an earlier garrison, found the headlights damaged
        server.read { st ->
            st.inspections.add(ServerState.Inspection().apply {
                // The seeded inspection belongs to garrison 1 and vehicle 1, which the test treats
                // as an earlier garrison.
                garrisonId = 1; vehicleId = 1; userId = 2
                data = JsonParser.parseString("""[{"item":"Pneus","answer":"NOTHING_NEW"},{"item":"Faróis","answer":"DAMAGED"},
                    {"item":"Sirene","answer":"NOTHING_NEW"},{"item":"Rádio","answer":"NOTHING_NEW"}]""").asJsonArray
            })
        }
        openInspection()
        waitUntil("the last findings") { rows()[1].answer() == "Danificado" }
        // Only the DAMAGED item is carried over; the earlier NOTHING_NEW items start empty, so
        // three rows of VTR-01 are unanswered.
        assertEquals(listOf("", "Danificado", "", ""), rows().map { it.answer() })
        val viewModel = ViewModelProvider(inspection.supportFragmentManager.fragments.single())[InspectionViewModel::class.java]
        // `answerStatus` gets one entry per vehicle. Waiting for two entries makes sure the finish
        // check sees both vehicles.
        waitUntil("the answers checked") { viewModel.answerStatus.value?.size == 2 }

        shadowOf(inspection).clickMenuItem(R.id.inspection_finish)
        idle()
        // Both plates are named because neither vehicle has every item answered yet.
        assertEquals("Verifique o preenchimento\nResponda todos os itens da vistoria das viaturas:\nGCM1A01\nGCM2B02", alertText())
        answer(AlertDialog.BUTTON_POSITIVE)

        // This also answers row 1, replacing the carried-over "Danificado" with "nothing new", so
        // no finding remains.
        nothingNewToAll()
        showVehicle(1)
        nothingNewToAll()
        waitForBothMarks()
        shadowOf(inspection).clickMenuItem(R.id.inspection_finish)
        idle()
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the inspection to be sent") { inspection.isFinishing }
        assertEquals("Vistoria enviada", ShadowToast.getTextOfLatestToast())
        // With no findings, a toast replaces the alert and no damage report is started.
        assertNull(shadowOf(app).nextStartedActivity)
        // Three inspections: the seeded one plus one per vehicle.
        assertEquals(3, server.read { it.inspections.size })
    }

    @Test
    fun namesTheIncompleteVehicleWhenAnEarlierOneTakesNoInspection() {
        // With `allowFailure` false on vehicle 1, that vehicle gets no tab, so only VTR-02 is
        // expected.
        server.read { st -> st.vehicles.first { it.id == 1L }.allowFailure = false }
        openInspection("VTR-02")
        val viewModel = ViewModelProvider(inspection.supportFragmentManager.fragments.single())[InspectionViewModel::class.java]
        waitUntil("the answers checked") { viewModel.answerStatus.value?.size == 1 }

        shadowOf(inspection).clickMenuItem(R.id.inspection_finish)
        idle()
        // Only the one vehicle that has a tab is named as incomplete.
        assertEquals("Verifique o preenchimento\nResponda todos os itens da vistoria das viaturas:\nGCM2B02", alertText())
    }
}
