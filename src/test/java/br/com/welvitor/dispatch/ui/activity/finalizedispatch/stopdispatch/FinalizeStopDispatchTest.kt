/*
 * Tests finishing a stop dispatch, where the garrison is at a place and the dashboard's finalize
 * button reads start moving. stoppedAt signs in, creates an activity dispatch with the given
 * nature and place, opens the finalize screen and keeps its controller in a field so a test can
 * recreate it. Refuelling and maintenance entries are filled on the first card of the list and
 * confirmed through the action bar's finalize item. The results are then read back from the
 * finalization JSON stored on the server. A receipt picked from the gallery is uploaded with the
 * stop and must survive a recreation of the screen while the picker is open.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class FinalizeStopDispatchTest : DispatchTest() {

    /**
     * Set by stoppedAt, which must therefore run before it is read.
     */
    private lateinit var controller: ActivityController<FinalizeStopDispatchActivity>

    /** The garrison is stopped at a place (an activity); the dashboard offers to start moving. */
    private fun stoppedAt(nature: String, place: String): Pair<Long, FinalizeStopDispatchActivity> {
        signInToGarrison()
        // With activity = true, the dashboard's finalize button shows start moving, as the next
        // assertion checks.
        val id = centralDispatch(nature) { it.activity = true; it.factPlace = place }
        val button = dash.findViewById<TextView>(R.id.dashboard_dispatch_finalize_btn)
        assertEquals(app.getString(R.string.dispatch_start_moving), button.text.toString())
        button.performClick()
        // The finalize screen is launched from the intent the button started.
        controller = launchNextStarted()
        // The idle after get lets the screen lay out its list before the caller reads its cards.
        return id to controller.get().also { idle() }
    }

    private fun confirmStartMoving(screen: Activity) {
        shadowOf(screen).clickMenuItem(R.id.actionbar_finalize)
        idle()
    }

    @Test
    fun startsMovingAfterRefuelling() {
        val (id, screen) = stoppedAt("Abastecimento", "Posto Norte-Sul")
        assertEquals(app.getString(R.string.dispatch_start_moving), screen.title)
        val list = screen.findViewById<RecyclerView>(R.id.finalize_dispatch_list_refuelling_maintenance)
        // A var because the first card is read again after the receipt appears, and later steps
        // use that fresh view.
        var card = list.getChildAt(0)
        pick(card.findViewById(R.id.fuel_type), "Gasolina (litros)")
        card.findViewById<EditText>(R.id.current_km).setText("15320")
        card.findViewById<EditText>(R.id.fuel_quantity).setText("42.5")
        card.findViewById<EditText>(R.id.refuelling_value_pay).setText("250.90")
        card.findViewById<View>(R.id.full_tank).performClick()

        // The receipt, from the gallery
        card.findViewById<View>(R.id.attach_btn).performClick()
        idle()
        // The negative button of the source dialog leads to the document picker that is looked up
        // next.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        val picker = startedForResult(screen) { it.action == Intent.ACTION_OPEN_DOCUMENT }
        // Delivers the picked picture as the picker's result.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pictureFile("cupom.png")))
        waitUntil("the receipt") { list.getChildAt(0).findViewById<View>(R.id.attach_layout).isShown }
        card = list.getChildAt(0)

        // A second fuel in the same stop
        card.findViewById<View>(R.id.more_refuelling_btn).performClick()
        idle()
        // The second fuel is entered in a dialog that is confirmed with its own positive button.
        val more = latestDialog()
        pick(more.findViewById(R.id.fuel_type), "Arla 32 (litros)")
        more.findViewById<EditText>(R.id.fuel_quantity).setText("5")
        more.findViewById<EditText>(R.id.value_pay).setText("30")
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, more)

        confirmStartMoving(screen)
        // The confirmation repeats the button text followed by a question mark.
        assertEquals(app.getString(R.string.dispatch_start_moving) + "?", dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the stop finalized") { screen.isFinishing }
        assertEquals(app.getString(R.string.dispatch_start_moving_success), ShadowToast.getTextOfLatestToast())

        server.read { st ->
            val d = st.dispatch(id)
            assertTrue(d.finalized)
            val refuelling = d.finalization.getAsJsonArray("refuellingList").map { it.asJsonObject }
            assertEquals(listOf("GASOLINE", "ARLA32"), refuelling.map { it["fuelType"].asString })
            // The typed 250.90 is stored as the number 250.9.
            assertEquals(listOf(42.5, 5.0), refuelling.map { it["fuelQuant"].asDouble })
            assertEquals(listOf(250.9, 30.0), refuelling.map { it["valuePay"].asDouble })
            // Both entries share the card's mileage 15320, the full-tank flag, vehicle 1 and
            // conductor 2. Only fuel type, quantity and value differ per entry: 42.5 l for 250.90
            // and 5 l for 30.
            assertTrue(refuelling.all { it["currentKm"].asInt == 15320 && it["fullTank"].asBoolean && it["vehicleId"].asLong == 1L && it["conductor"].asLong == 2L })
            // The receipt travels with the stop, under the name the entries give
            val receipt = st.ged["finalize-$id-" + refuelling[0]["fileName"].asString]!!
            assertEquals("image/jpeg", receipt.contentType)
        }
    }

    @Test
    fun maintenanceNeedsItsDataAndTheNextMileageOfCheckedItems() {
        val (id, screen) = stoppedAt("Manutenção", "Auto Mecânica Taquaral")
        val card = screen.findViewById<RecyclerView>(R.id.finalize_dispatch_list_refuelling_maintenance).getChildAt(0)
        // The missing-data message is the failure text and the refuelling empty alert joined by a
        // space, and maintenance uses it too.
        val empty = app.getString(R.string.dispatch_start_moving_failed) + " " + app.getString(R.string.refuelling_empty_alert)
        confirmStartMoving(screen)
        assertEquals(empty, dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        card.findViewById<EditText>(R.id.description).setText("Troca de óleo e filtro")
        card.findViewById<EditText>(R.id.km_start).setText("15230")
        card.findViewById<EditText>(R.id.km_end).setText("15232")
        card.findViewById<EditText>(R.id.value_pay).setText("180")
        // The oil change asks for the mileage of the next one
        val oil = views(card).filterIsInstance<TextView>().first { it.text == "Troca de óleo" }
        // Checking the oil change item requires its next mileage, so confirming while that field
        // is empty fails with the same message.
        oil.performClick()
        confirmStartMoving(screen)
        assertEquals(empty, dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The next-mileage field is found among the views of the item's parent, where it is the
        // only EditText.
        views(oil.parent as View).filterIsInstance<EditText>().single().setText("25230")

        confirmStartMoving(screen)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the stop finalized") { screen.isFinishing }
        server.read { st ->
            val maintenance = st.dispatch(id).finalization.getAsJsonArray("maintenanceList").single().asJsonObject
            // Values are compared as strings, so the typed 180 comes back as 180.0 from the stored
            // number.
            assertEquals(listOf("Troca de óleo e filtro", "15230", "15232", "180.0"),
                listOf("description", "kmStart", "kmEnd", "valuePay").map { maintenance[it].asString })
            val items = maintenance.getAsJsonArray("maintenanceItems").map { it.asJsonObject }
            assertEquals(3, items.size)
            // Of the three items, only the checked one has km true, and it carries next_km 25230.
            assertEquals(listOf(25230), items.filter { it["km"].asBoolean }.map { it["next_km"].asInt })
            assertFalse(maintenance["notMaintenance"].asBoolean)
        }
    }

    @Test
    fun keepsAReceiptPickedWhileTheScreenWasRecreated() {
        val (_, screen) = stoppedAt("Abastecimento", "Posto Norte-Sul")
        screen.findViewById<RecyclerView>(R.id.finalize_dispatch_list_refuelling_maintenance).getChildAt(0)
            .findViewById<View>(R.id.attach_btn).performClick()
        idle()
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        val picker = startedForResult(screen) { it.action == Intent.ACTION_OPEN_DOCUMENT }
        // The system re-creates the screen (as on a rotation) while the picker is in front
        val recreated = controller.recreate().get()
        // The result is delivered with the picker's request code straight to the new instance,
        // which must still attach the receipt to the first card.
        shadowOf(recreated).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, Intent().setData(pictureFile("cupom.png")))
        val list = recreated.findViewById<RecyclerView>(R.id.finalize_dispatch_list_refuelling_maintenance)
        waitUntil("the receipt") { list.getChildAt(0).findViewById<View>(R.id.attach_layout).isShown }
    }
}
