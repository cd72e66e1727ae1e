/*
 * Drives the self-dispatch form through the map address picker under Robolectric. openMap signs
 * in, opens the form and chooses the map option. It then builds ReverseGeocodingActivity from the
 * intent the form started for result, and keeps form and started so the result can be routed back.
 * The first test searches at the guard's position, confirms the bottom sheet and returns the
 * result to the form. It then checks that the stored dispatch holds the address and the guard's
 * coordinates. The second test moves the guard out of town and checks a too-far point and a point
 * with no address.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.time.Duration

class ReverseGeocodingTest : DispatchTest() {

    /**
     * Set by openMap; the first test needs the form again to deliver the map's result and send the
     * dispatch.
     */
    private lateinit var form: Activity
    /**
     * The intent the form started for the map; its intent both builds the map activity and
     * identifies the result in receiveResult.
     */
    private lateinit var started: ShadowActivity.IntentForResult

    /** From the self-dispatch form, "choose on the map" opens the map. */
    private fun openMap(): ReverseGeocodingActivity {
        signInToGarrison()
        dash.findViewById<View>(R.id.dashboard_garrison_self_dispatch_btn).performClick()
        form = launchNextStarted<Activity>().get()
        idle()
        form.findViewById<View>(R.id.radio_button_map).performClick()
        // Only the start aimed at ReverseGeocodingActivity is taken, so other starts by the form
        // don't match.
        started = startedForResult(form) { it.component?.className == ReverseGeocodingActivity::class.java.name }
        // setup() carries the activity to resumed; the idle lets the callbacks it posted run
        // before the test touches the map.
        return Robolectric.buildActivity(ReverseGeocodingActivity::class.java, started.intent).setup().get().also { idle() }
    }

    /** The user taps the map where point is drawn. */
    private fun tap(map: ReverseGeocodingActivity, point: LatLng) {
        val fragment = map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // getMapAsync delivers the map through a posted callback, so googleMap is only set after
        // the idle below; reading it earlier would throw.
        lateinit var googleMap: GoogleMap
        fragment.getMapAsync { googleMap = it }
        idle()
        // The projection turns the LatLng into the pixel where the map draws it, so the touch
        // lands on that point.
        val at = googleMap.projection.toScreenLocation(point)
        val time = SystemClock.uptimeMillis()
        fragment.requireView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x.toFloat(), at.y.toFloat(), 0))
        // Down and up at the same pixel 50 ms apart make a tap rather than a drag.
        fragment.requireView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
        // Advances the main looper's clock by 400 ms so work posted with a delay up to that runs
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun picksTheAddressOfAPointOnTheMap() {
        val map = openMap()
        // The marker starts at the guard's position: search there
        map.findViewById<View>(R.id.reverse_geocode_fab).performClick()
        // The sheet appears only after the address lookup answers, hence the wait rather than a
        // single idle.
        waitUntil("the address found") { map.supportFragmentManager.fragments.any { it is BottomSheetDialogFragment } }
        idle()
        val sheet = map.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().single()
        assertTrue(texts(sheet.requireView()).containsAll(listOf("Avenida Francisco Glicério", "1000", "Centro", "Setor Centro", "Campinas")))
        sheet.requireView().findViewById<View>(R.id.confirm).performClick()
        idle()
        assertTrue(map.isFinishing)

        // Hands the map's result code and intent to the form as the system would on finishing a
        // started-for-result activity.
        shadowOf(form).receiveResult(started.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        idle()
        assertEquals("Avenida Francisco Glicério", form.findViewById<EditText>(R.id.address_input).text.toString())
        assertEquals("1000", form.findViewById<EditText>(R.id.number_input).text.toString())
        pick(form.findViewById(R.id.reason_input), "Furto")
        shadowOf(form).clickMenuItem(R.id.register_activity_confirm)
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the dispatch") { form.isFinishing }
        server.read { st ->
            val d = st.dispatches.single()
            // "SP" is checked here though the sheet's texts above don't include it.
            assertEquals(listOf("Avenida Francisco Glicério", "1000", "Centro", "Campinas", "SP", "Setor Centro"),
                listOf(d.factStreet, d.factNumber, d.factNeighborhood, d.factCity, d.factDistrict, d.factSector))
            // The marker was never moved, so the stored coordinates must equal the guard's
            // position within 1e-9 degrees.
            assertEquals(latitude, d.latitude!!, 1e-9)
            assertEquals(longitude, d.longitude!!, 1e-9)
        }
    }

    @Test
    fun refusesAFarPointAndReportsAPlaceWithoutAddress() {
        // The guard is out of town, where the server knows no address
        latitude = -22.9500
        // Set before openMap so the marker starts at this out-of-town position.
        longitude = -47.1200
        val map = openMap()
        // About 500 m north of the guard
        tap(map, LatLng(latitude + 0.0045, longitude))
        map.findViewById<View>(R.id.reverse_geocode_fab).performClick()
        idle()
        // Checked right after idle, with no wait for a server answer.
        assertEquals(app.getString(R.string.reverse_geocoding_distance_limit_exceeded), dialogText())
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL)

        // 0.0002 degrees of latitude is about 22 m south, close enough to be searched.
        tap(map, LatLng(latitude - 0.0002, longitude))
        map.findViewById<View>(R.id.reverse_geocode_fab).performClick()
        waitUntil("the answer") { dialogText() == app.getString(R.string.reverse_geocoding_search_not_found) }
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        // Dismissing the not-found dialog leaves no sheet and keeps the map open for another try.
        assertTrue(map.supportFragmentManager.fragments.none { it is BottomSheetDialogFragment })
        assertTrue(!map.isFinishing)
    }
}
