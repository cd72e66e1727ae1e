/*
 * Drives the activity registration form end to end against the test server. Each test signs in to
 * a garrison, opens the form from the dashboard or the team list, fills it, answers the dialogs
 * and then reads the server's state to check what was stored. openForm, choosePlace and register
 * wrap the steps that recur, and each calls idle() so that queued main-looper work runs before the
 * next assertion. The tests cover a self dispatch, a patrol refuelling with the mileage check, a
 * leader dispatching another garrison, and the form's own rules together with the server's
 * refusal.
 */
package br.com.welvitor.dispatch.ui.activity.activity

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RegisterActivityTest : DispatchTest() {

    /**
     * Clicks a dashboard button and builds the activity that the click started; idle() lets the
     * new form run its first queued work.
     */
    private fun openForm(button: Int): Activity {
        dash.findViewById<View>(button).performClick()
        return launchNextStarted<Activity>().get().also { idle() }
    }

    private fun choosePlace(form: Activity, name: String) {
        val group = form.findViewById<RadioGroup>(R.id.place_radio_group)
        // The radio buttons may not be there yet, so the group is checked until a button with
        // exactly this text exists, and only then is it clicked.
        waitUntil("the near places") { (0 until group.childCount).any { (group.getChildAt(it) as RadioButton).text == name } }
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == name }.performClick()
        idle()
    }

    private fun register(form: Activity) {
        // Confirming is a menu item in the form's action bar, not a view button.
        shadowOf(form).clickMenuItem(R.id.register_activity_confirm)
        idle()
    }

    @Test
    fun selfDispatchFromTheGarrisonCard() {
        signInToGarrison()
        val form = openForm(R.id.dashboard_garrison_self_dispatch_btn)
        assertEquals(app.getString(R.string.self_dispatch_title), form.title)

        choosePlace(form, "Paço Municipal")
        pick(form.findViewById(R.id.reason_input), "Furto")
        form.findViewById<EditText>(R.id.km_input).setText("15300")
        form.findViewById<EditText>(R.id.initial_observation_input).setText("Pichação na fachada")
        // The address is not typed; it holds the street after the place was chosen.
        assertEquals("Avenida Anchieta", form.findViewById<EditText>(R.id.address_input).text.toString())
        register(form)
        assertEquals(app.getString(R.string.self_dispatch_confirm_message), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the form to close") { form.isFinishing }

        server.read { st ->
            val d = st.dispatches.single()
            // Street and number come from the chosen place, since the test types neither of them.
            assertEquals(listOf("SELF_GENERATED", "Furto", "Paço Municipal", "Avenida Anchieta", "200", "Pichação na fachada"),
                listOf(d.source, d.nature, d.factPlace, d.factStreet, d.factNumber, d.initialObservation))
            assertEquals(-22.9021, d.latitude!!, 1e-9)
            assertEquals(15300, d.goingKm)
            // The reported 15300 km is stored both as the dispatch's going mileage and as vehicle
            // 1's current mileage.
            assertEquals(15300, st.vehicle(1).actualKm)
        }
        waitUntil("the dispatch card") { dash.findViewById<View>(R.id.dashboard_dispatch_layout).isShown }
        val card = texts(dash.findViewById(R.id.dashboard_dispatch_layout))
        // The dashboard card joins the fields as "place - street, number - neighborhood".
        assertTrue(card.toString(), card.containsAll(listOf("Furto", "Paço Municipal - Avenida Anchieta, 200 - Centro")))
    }

    @Test
    fun patrolActivityAtAGasStationChecksTheMileage() {
        signInToGarrison()
        val form = openForm(R.id.dashboard_garrison_patrolling_btn)
        assertEquals(app.getString(R.string.register_activity_title), form.title)
        val reason = form.findViewById<EditText>(R.id.reason_input)
        // The configured default activity is chosen, and only activities are offered
        waitUntil("the default reason") { reason.text.toString() == "Patrulhamento preventivo" }

        // A gas station makes it a refuelling
        choosePlace(form, "Posto Norte-Sul")
        assertEquals("Abastecimento", reason.text.toString())
        form.findViewById<EditText>(R.id.km_input).setText("15100")
        register(form)
        assertEquals(app.getString(R.string.register_activity_confirm_message), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // 15100 is below the vehicle's recorded 15230, so a mileage check dialog that quotes 15230
        // follows the confirmation; answering no saves nothing.
        waitUntil("the mileage check") { dialogText().contains("15230") }
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(server.read { it.dispatches.isEmpty() })

        // The guard keeps the lower mileage
        register(form)
        // Registering again goes through both dialogs, and this time the positive answer accepts
        // the lower mileage.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the mileage check") { dialogText().contains("15230") }
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the form to close") { form.isFinishing }
        server.read { st ->
            val d = st.dispatches.single()
            // A registered activity is stored with activity = true, the refuelling nature, the
            // gas-station fact type and the lower 15100 km.
            assertEquals(listOf<Any?>(true, "Abastecimento", "POSTO DE COMBUSTÍVEL", 15100), listOf(d.activity, d.nature, d.factType, d.goingKm))
        }
    }

    @Test
    fun leaderDispatchesAGarrisonOfTheTeam() {
        signInToGarrison()
        // Adds a second garrison on the server from OTHER_GARRISON, with its leaderId text
        // rewritten from 4 to 1; the replace changes it only when the JSON holds exactly
        // "leaderId":4.
        val other = server.centralGarrison(OTHER_GARRISON.replace("\"leaderId\":4", "\"leaderId\":1")).id
        dash.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.menu_garrison_my_team, 0)
        val list = launchNextStarted<androidx.fragment.app.FragmentActivity>().get()
        val cards = list.findViewById<RecyclerView>(R.id.led_garrisons_listview)
        // VTR-02 comes second: the guard scrolls down to it
        fun card(text: String) = cards.also { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1); idle() }.let { 0 until it.childCount }.map { cards.getChildAt(it) }.firstOrNull { texts(it).any { t -> t.contains(text) } }
        waitUntil("the team's garrisons") { card("VTR-02") != null }
        card("VTR-02")!!.findViewById<View>(R.id.dashboard_garrison_card_constraintlayout).performClick()
        idle()
        // single() also asserts that exactly one bottom sheet is open.
        val sheet = list.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().single()
        sheet.requireView().findViewById<View>(R.id.dispatch).findViewById<View>(R.id.selection).performClick()
        idle()

        // The form is started for a result from the list, so it is built here from that intent,
        // and its result is fed back to the list further down.
        val started = startedForResult(list) { it.component?.className == RegisterActivityActivity::class.java.name }
        val form = Robolectric.buildActivity(RegisterActivityActivity::class.java, started.intent).setup().get()
        idle()
        assertEquals(app.getString(R.string.leader_dispatch), form.title)
        // Another garrison: no near places of this device, no mileage
        assertEquals(3, form.findViewById<RadioGroup>(R.id.place_radio_group).childCount)
        assertFalse(form.findViewById<View>(R.id.km_layout).isShown)
        pick(form.findViewById(R.id.reason_input), "Perturbação do sossego")
        pick(form.findViewById(R.id.address_input), "Rua José Paulino")
        form.findViewById<EditText>(R.id.number_input).setText("1200")
        pick(form.findViewById(R.id.neighborhood_input), "Centro")
        register(form)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the form to close") { form.isFinishing }
        server.read { st ->
            val d = st.currentDispatch(other)!!
            assertEquals(listOf("LEADER_GENERATED", "Perturbação do sossego", "Rua José Paulino", "1200", "Centro"),
                listOf(d.source, d.nature, d.factStreet, d.factNumber, d.factNeighborhood))
            // Unlike the self dispatch, this one has no latitude stored.
            assertNull(d.latitude)
        }

        // The list reloads and the card offers the way there (by address: no coordinates)
        shadowOf(list).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        waitUntil("the dispatch on the card") { card("Perturbação do sossego") != null }
        // A handler for google.navigation VIEW intents is registered so that the directions button
        // finds an activity to start.
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(maps)
        shadowOf(app.packageManager).addIntentFilterForActivity(maps,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("google.navigation"); addCategory(Intent.CATEGORY_DEFAULT) })
        // Drains the intents started earlier, so the next one read is the one from the directions
        // button.
        while (shadowOf(app).nextStartedActivity != null) continue
        card("Perturbação do sossego")!!.findViewById<View>(R.id.garrison_card_address_directions_btn).performClick()
        val navigation = shadowOf(app).nextStartedActivity
        assertEquals("com.google.android.apps.maps", navigation.`package`)
        // The navigation query is built from the street, number and neighborhood as they were
        // entered.
        assertTrue(navigation.data.toString(), navigation.data.toString().startsWith("google.navigation:q=Rua José Paulino, 1200 - Centro"))
    }

    @Test
    fun formRulesAndTheServersRefusal() {
        signInToGarrison()
        val form = openForm(R.id.dashboard_garrison_patrolling_btn)
        val reason = form.findViewById<EditText>(R.id.reason_input)
        // This only waits for some default reason, since the test overrides it next.
        waitUntil("the default reason") { reason.text.isNotEmpty() }
        pick(reason, "Manutenção")
        // Maintenance takes a workshop: the other place choices are off
        assertFalse(form.findViewById<View>(R.id.radio_button_other).isEnabled)
        register(form)
        // Both problems come in one dialog: the fill-error prefix with the missing place, then the
        // maintenance rule on a line of its own.
        assertEquals(app.getString(R.string.all_warning_fillerror) + " " + app.getString(R.string.register_activity_place_missing_message) +
                "\n" + app.getString(R.string.register_activity_wrong_maintenance_place), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        choosePlace(form, "Auto Mecânica Taquaral")
        // Meanwhile the central dispatched the garrison: the server refuses a second one
        server.centralDispatch(server.read { it.garrisons.single().id }, "Furto", null, null)
        register(form)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The refusal comes from the server, so its text is waited for and then matched in full
        // after trimming.
        waitUntil("the refusal") { dialogText().contains("já está em um despacho") }
        assertEquals(app.getString(R.string.register_activity_failed) + " A guarnição VTR-01 já está em um despacho.", dialogText().trim())
        // After a refusal the form stays open, and the server still holds only the central's
        // dispatch.
        assertFalse(form.isFinishing)
        assertEquals(1, server.read { it.dispatches.size })
    }
}
