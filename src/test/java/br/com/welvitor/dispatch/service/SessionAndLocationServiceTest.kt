/*
 * Robolectric tests of SessionAndLocationService and LocationSender against the test server that
 * AppTest starts: the session is kept alive, a session the server ended leads back to sign-in with
 * its message, and GPS fixes are sent, renewed or withheld. Each test signs in through AppTest's
 * helpers and then either builds the service with its keep-session time moved back, or feeds fixes
 * through the shadow LocationManager after moving the main looper's clock. Outcomes are read from
 * the server's state inside server.read and polled with waitUntil, because the requests finish on
 * OkHttp threads.
 */
package br.com.welvitor.dispatch.service

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SessionAndLocationServiceTest : AppTest() {

    /** The service as the system creates it, up for ten minutes already (the keep-session interval). */
    private fun serviceUpForTenMinutes() {
        val controller = Robolectric.buildService(SessionAndLocationService::class.java)
        // lastKeepSession is changed on the built instance before create() runs, so the
        // keep-session interval already counts as elapsed when the service starts; done after
        // create(), the change would come too late.
        val started = SessionAndLocationService::class.java.getDeclaredField("lastKeepSession").apply { isAccessible = true }
        started.setLong(controller.get(), started.getLong(controller.get()) - Duration.ofMinutes(10).toMillis())
        controller.create()
    }

    @Test
    fun theSessionIsKeptAlive() {
        signIn()
        val token = AppState.getAccessToken()
        // The expiry is taken before the service starts, so the wait below sees the server move it
        // forward.
        val expires = server.read { it.sessions.getValue(token).expires }
        serviceUpForTenMinutes()
        waitUntil("keep-session") { server.read { it.sessions.getValue(token).expires } > expires }
        assertEquals(token, AppState.getAccessToken())
    }

    @Test
    fun aSessionTheServerEndedGoesBackToSignInWithItsMessage() {
        val dashboard = signIn()
        waitUntil("the status") { dashboard.get().canNotify() }
        // Emptying the server's sessions ends this one on the server side only; the app still
        // holds its token until the keep-session call fails.
        server.read { it.sessions.clear() }
        serviceUpForTenMinutes()
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitUntil("sign-in") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)
        assertNull(AppState.getAccessToken())
        // The new task replaces the dashboard's
        dashboard.pause().stop().destroy()
        val screen = launchSignIn(intent).get()
        waitUntil("the sign-in form") { screen.findViewById<View>(R.id.login_error_text) != null }
        assertEquals("Sua sessão expirou. Entre novamente.", screen.findViewById<TextView>(R.id.login_error_text).text.toString())
    }

    private fun garrisonAndDashboard(): DashboardActivity {
        // A fresh process: nothing sent yet
        LocationSender.resetLastSent()
        // Leader is user 1, and users 1 and 2 hold the composition's positions, so the signed-in
        // user is in the garrison.
        server.centralGarrison(
            """{"leaderId": 1, "team": "Alfa", "intendedFunction": "PATROLLING", "compositions": [{"id": 1, "initialKm": 1000,
                "positions": [{"id": 1, "userId": 1}, {"id": 2, "userId": 2}]}]}"""
        )
        val dashboard = signIn().get()
        waitUntil("the garrison") { AppState.getGarrison() != null }
        return dashboard
    }

    /** The next GPS fix, after the 10 s the location request allows between fixes. */
    private fun fix(latitude: Double, longitude: Double, mock: Boolean = false) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            isMock = mock
        })
        idle()
    }

    @Test
    fun theGarrisonsPositionIsSentAndRenewed() {
        garrisonAndDashboard()
        val garrison = server.read { it.garrisons.single() }
        fix(-22.9056, -47.0608)
        // Sent, and taken by the app as its last sent position (what the next fix is measured from)
        val lastSent = LocationSender::class.java.getDeclaredField("lastSent").apply { isAccessible = true }
        // Both conditions are needed: the row proves the send, and lastSent proves the app
        // recorded it, which the next fix is measured from.
        waitUntil("the position") { server.read { it.locations.size } == 1 && lastSent.get(LocationSender) != null }
        val sent = server.read { it.locations.single() }
        assertEquals(listOf(1L, garrison.id, -22.9056, -47.0608, "+5519990010001"),
            listOf(sent.userId, sent.garrisonId, sent.latitude, sent.longitude, sent.phoneNumber))

        // A few meters away: the last position is only renewed
        val received = sent.received
        // A latitude 0.00002° away is about 2 m, under the 20 m threshold.
        fix(-22.90562, -47.0608)
        // The same record is read again, so a renewal shows up as a later received value on it.
        waitUntil("the renewal") { server.read { sent.received } > received }
        assertEquals(1, server.read { it.locations.size })

        // Farther than 20 m: a new position
        fix(-22.9066, -47.0608)
        // 0.001° of latitude is about 111 m, so this fix adds a second position.
        waitUntil("the new position") { server.read { it.locations.size } == 2 }
        assertEquals(-22.9066, server.read { it.locations.last().latitude }, 0.0)
    }

    @Test
    fun aMockFixIsNotSentAndShowsTheDialogAndGpsOffIsReported() {
        val dashboard = garrisonAndDashboard()
        fix(-22.95, -47.05, mock = true)
        waitUntil("the mock-location dialog") { dialogMessage() != null }
        assertEquals(app.getString(R.string.dashboard_mock_location_message), dialogMessage())
        // The absence of a send cannot be waited for, so the test sleeps briefly and then checks
        // that nothing arrived.
        Thread.sleep(200)
        assertTrue(server.read { it.locations.isEmpty() })

        // The guard turns the GPS off: the dashboard says so and the server learns it
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // Turning the provider off reaches the server as a position flagged gpsOffline.
        waitUntil("the GPS-off position") { server.read { it.locations.any { l -> l.gpsOffline } } }
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.gps_off_layout).visibility)
    }
}
