/*
 * Tests the garrison list a team leader opens from the drawer, either all garrisons or only the
 * team's. The first test checks the status counters, a card's options and the location screen a
 * card opens. The second checks the status captions and the garrison search filter, which replace
 * each other. It also checks that an open card dialog is dropped when the screen is re-created.
 * titles reads the first text of each list row.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class GarrisonListTest : GarrisonAppTest() {

    /**
     * Garrison bodies shared by both tests: Alfa patrols a sector, Bravo holds a fixed place, each
     * with one vehicle composition.
     */
    private val alfa = """{"leaderId":4,"team":"Equipe Alfa","intendedFunction":"PATROLLING","sectors":["Setor Centro"],
        "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":4},{"id":2,"userId":1}]}]}"""
    private val bravo = """{"leaderId":1,"team":"Equipe Bravo","intendedFunction":"FIXED_LOCATION","place":"Paço Municipal",
        "compositions":[{"id":2,"initialKm":40210,"positions":[{"id":4,"userId":3},{"id":5,"userId":2}]}]}"""

    private fun titles(list: android.app.Activity) = rows(list, R.id.led_garrisons_listview).map { it.first() }

    @Test
    fun leaderListsTheTeamsGarrisonsAndSeesWhereOneIs() {
        val dashboard = dashboard("diego", "diego123")
        val other = server.centralGarrison(bravo)
        server.centralDispatch(other.id, "Furto", null, null)
        val own = joinGarrison(dashboard, alfa)
        // The app sends the garrison's position on its next round
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        moveTo()
        waitUntil("the position on the server") { server.read { own.lastLocation != null } }
        forgetStartedActivities()

        val all = openFromDrawer(dashboard, R.id.menu_garrison_all).get()
        waitUntil("every garrison") { titles(all).size == 2 }
        assertEquals(app.getString(R.string.garrison_list_title_all_garrisons), all.title)
        // One garrison is available, the user's own Alfa, and one is on a dispatch, Bravo with its
        // Furto.
        assertEquals(listOf("1", "1"), listOf(R.id.garrison_list_caption_available_counter, R.id.garrison_list_caption_ongoing_counter)
            .map { all.findViewById<TextView>(it).text.toString() })
        all.finish()

        val team = openFromDrawer(dashboard, R.id.menu_garrison_my_team).get()
        waitUntil("the team's garrisons") { titles(team).isNotEmpty() }
        // The team list holds only the own garrison, titled by name and plate.
        assertEquals(listOf("VTR-01 | GCM1A01"), titles(team))
        val options = cardOptions(team, "VTR-01")
        assertEquals(listOf("VTR-01", "Insp. Rocha (Encarregado), GCM Ana (Motorista)", "Histórico", "Localização",
            "Registrar atividade", "Despachar", "Escala programada"), shownTexts(options))
        // The location option opens a screen that shows the garrison's last reported position
        // time.
        tapOption(options.findViewById(R.id.gis))

        val location = launchNextStarted<androidx.fragment.app.FragmentActivity>().get()
        val time = location.findViewById<TextView>(R.id.last_location_time)
        waitUntil("the last position") { time.isShown }
        assertTrue(time.text.toString(), time.text.startsWith("Última localização: "))
        assertEquals("VTR-01", location.findViewById<TextView>(R.id.garrison_name).text.toString())
    }

    @Test
    fun statusCaptionsAndTheGarrisonSearchFilterInTurn() {
        dashboard("diego", "diego123")
        server.centralGarrison(alfa)
        val principal = server.centralDispatch(server.centralGarrison(bravo).id, "Furto", null, null)
        // This composition has no initial km and no vehicle, so its card is named by its guard.
        val base = server.centralGarrison("""{"leaderId":4,"team":"Equipe Alfa","intendedFunction":"PATROLLING",
            "compositions":[{"id":4,"positions":[{"id":7,"userId":5}]}]}""")
        // The base's dispatch supports the principal one, making both garrisons part of the
        // support caption.
        server.centralDispatch(base.id, "Furto", principal.id, null)
        val controller = openFromDrawer(dashboardController.get(), R.id.menu_garrison_all)
        val list = controller.get()
        waitUntil("every garrison") { titles(list).size == 3 }
        // The base has no vehicle: its card tells it by its guard
        fun shown() = rows(list, R.id.led_garrisons_listview).map { row -> listOf("VTR-01", "VTR-02", "Admin").single { n -> row.any { it.startsWith(n) } } }
        val support = list.findViewById<View>(R.id.garrison_list_caption_support)
        val available = list.findViewById<View>(R.id.garrison_list_caption_available)

        // Support shows the garrisons supporting with the one they support
        support.performClick()
        assertEquals(listOf("VTR-02", "Admin"), shown())
        // Picking a garrison replaces the status filter
        choose(list.findViewById(R.id.filter_fab), "Base Central")
        assertEquals(listOf("Admin"), shown())
        // Picking a garrison clears the support caption's highlight along with its filter.
        assertEquals(null, support.foreground)
        // and a status drops the picked garrison
        available.performClick()
        assertEquals(listOf("VTR-01"), shown())
        available.performClick()
        // Clicking the same caption again turns the filter off, so all three garrisons return.
        assertEquals(3, titles(list).size)

        // A card's options, open when the screen is re-created (as on a rotation), close
        cardOptions(list, "VTR-01")
        val recreated = controller.recreate().get()
        idle()
        // After re-creation, no DialogFragment remains, so the card's options do not reopen.
        assertEquals(emptyList<Any>(), recreated.supportFragmentManager.fragments.filterIsInstance<DialogFragment>())
    }
}
