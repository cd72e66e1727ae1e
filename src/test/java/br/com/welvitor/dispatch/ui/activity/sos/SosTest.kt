/*
 * Tests the SOS screen opened from a central dispatch that carries an SOS id: the map markers,
 * live citizen positions from the server, the citizen and address panels with their dial and
 * navigation intents, and leaving. markers reads GoogleMap's private markers field by reflection,
 * so it needs the map class in use to have that field. card finds a panel child by its shown text
 * and returns that child's first child, which takes the touches. SOS 1 is followed live, while SOS
 * 2 has ended and only shows its notice and data.
 */
package br.com.welvitor.dispatch.ui.activity.sos

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SosTest : DispatchTest() {

    private fun openSos(sosId: Long): SosActivity {
        signInToGarrison()
        centralDispatch("Violência doméstica", sosId = sosId)
        // The SOS takes the place of the address
        assertFalse(dash.findViewById<View>(R.id.dispatch_address).isShown)
        dash.findViewById<View>(R.id.dashboard_dispatch_sos_btn).performClick()
        // idle after launch lets the screen's first work run before it is returned.
        return launchNextStarted<SosActivity>().get().also { idle() }
    }

    private fun markers(screen: SosActivity): List<Marker> {
        val map = screen.supportFragmentManager.findFragmentById(R.id.sos_fragment)!!
            .childFragmentManager.findFragmentById(R.id.sos_map) as SupportMapFragment
        lateinit var googleMap: GoogleMap
        // The getMapAsync callback runs during idle() below; the lateinit is read only after that.
        map.getMapAsync { googleMap = it }
        idle()
        @Suppress("UNCHECKED_CAST")
        return GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(googleMap) as List<Marker>
    }

    /** The card of the SOS panel showing text; its inner card takes the touches. */
    private fun card(screen: SosActivity, parent: Int, text: String): View {
        val panel = screen.findViewById<ViewGroup>(parent)
        return (0 until panel.childCount).map { panel.getChildAt(it) }.first { texts(it).contains(text) }.let { (it as ViewGroup).getChildAt(0) }
    }

    @Test
    fun followsTheCitizenInDanger() {
        val screen = openSos(1)
        waitUntil("the event") { !screen.findViewById<View>(R.id.loading_indicator).isShown }
        val markers = markers(screen)
        // One marker each for the garrison and the citizen and four for addresses, told apart by
        // their tags.
        assertEquals(setOf("garrison", "citizen", "address-p1", "address-p2", "address-a1", "address-a2"), markers.map { it.tag }.toSet())
        val citizen = markers.single { it.tag == "citizen" }
        assertEquals(-22.9058, citizen.position.latitude, 1e-9)

        // A new position from the citizen's phone arrives on the stream
        server.addSosLocation(1, -22.9050, -47.0600)
        // The same citizen marker is moved in place, so the object read earlier now reports
        // -22.9050.
        waitUntil("the new position") { citizen.position.latitude == -22.9050 }
        // The last-location text says less than a minute.
        assertTrue(texts(screen.findViewById(R.id.last_location)).single().contains(app.getString(R.string.sos_location_less_than_a_minute)))

        // The citizen's data; the guard calls her
        card(screen, R.id.sos_info_layout, "Maria Aparecida Santos").performLongClick()
        idle()
        val citizenScreen = texts(screen.findViewById(R.id.sos_citizen_fragment))
        assertTrue(citizenScreen.toString(), citizenScreen.containsAll(listOf("Maria Aparecida Santos", "(19) 99876-5432", "João Carlos Santos")))
        // Drains earlier started intents so the next one read is the dial.
        while (shadowOf(app).nextStartedActivity != null) continue
        screen.findViewById<View>(R.id.phone_btn).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial URI keeps the number as shown, with its parentheses and dash.
        assertEquals("tel:(19) 99876-5432", dial.data.toString())

        // Her home address, and the way there
        card(screen, R.id.addresses, "Local protegido").performClick()
        idle()
        val addressScreen = screen.findViewById<View>(R.id.sos_address_fragment)
        assertTrue(texts(addressScreen).containsAll(listOf("Rua José Paulino", "1200", "Apto 12")))
        addressScreen.findViewById<View>(R.id.get_route).performClick()
        idle()
        val route = shadowOf(app).nextStartedActivity
        // The navigation URI carries the address coordinates at six decimals, -22.9071, -47.0637.
        assertEquals("google.navigation:q=-22.907100,-47.063700", route.data.toString())
        // After the route is asked for, the main SOS fragment is shown again.
        assertTrue(screen.findViewById<View>(R.id.sos_fragment).isShown)

        // Leaving asks first
        screen.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(app.getString(R.string.sos_confirm_exit_message), dialogText())
        // The negative button confirms leaving here, and the screen finishes.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anEndedSosIsShownWithoutFollowing() {
        val screen = openSos(2)
        // runCatching turns a missing dialog into null, so polling goes on until the ended-SOS
        // notice shows.
        waitUntil("the notice") { runCatching { dialogText() }.getOrNull() == app.getString(R.string.sos_finalized_message) }
        assertTrue(texts(screen.findViewById(R.id.sos_info_layout)).contains("Fernanda Oliveira"))
    }
}
