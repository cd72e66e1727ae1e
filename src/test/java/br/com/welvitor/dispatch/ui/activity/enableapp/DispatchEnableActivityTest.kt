/*
 * Tests enrolling the device with an enable code. With no saved base URL, the sign-in screen
 * finishes and starts the enable screen. A valid code from the test server saves the base URL,
 * registers the device with its id, push token and code hash, and marks the code used. Codes that
 * are malformed, already used, or sent while the server is down are each refused with a dialog,
 * and the device stays unenrolled.
 */
package br.com.welvitor.dispatch.ui.activity.enableapp

import android.widget.Button
import android.widget.EditText
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.server.DispatchServer
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DispatchEnableActivityTest : AppTest() {

    private val prefs get() = EnableAppActivity.getMainSharedPreferences(app)

    /** A device without a saved base URL: the launcher's sign-in screen hands over to the enable screen. */
    private fun openEnableScreen(): DispatchEnableActivity {
        // Sign-in finishes at once when no base URL is saved, and the enable screen is the
        // activity it started.
        assertTrue(Robolectric.buildActivity(SignInActivity::class.java).setup().get().isFinishing)
        return launchNextStarted<DispatchEnableActivity>().get()
    }

    /**
     * Types the code and presses enable; when a check needs the server's answer, the caller waits
     * for it.
     */
    private fun DispatchEnableActivity.enable(code: String) {
        findViewById<EditText>(R.id.lib_enable_app_code).setText(code)
        findViewById<Button>(R.id.lib_enable_app_button).performClick()
        idle()
    }

    @Test
    fun theServersCodeEnablesTheDeviceAndSignInFollows() {
        val screen = openEnableScreen()
        screen.enable(server.enableCode(1))
        waitUntil("the enable screen to close") { screen.isFinishing }

        assertEquals(server.baseUrl(), prefs.getString("baseUrl", null))
        val device = server.read { it.devices.single() }
        assertEquals(DEVICE_ID, device.deviceId)
        assertEquals(FirebaseMessaging.getInstance().token.result, device.firebaseToken)
        // The device stores only the part of the code after the first '|' as its hash.
        assertEquals(server.enableCode(1).substringAfter('|'), device.qrCodeHash)
        assertEquals("despacho", device.application)
        // The code marked used is index 1, the one typed above.
        assertTrue(server.read { it.enableCodes[1].used })

        // Sign-in now opens its own form instead of the enable screen
        assertFalse(launchSignIn(shadowOf(app).nextStartedActivity).get().isFinishing)
    }

    @Test
    fun malformedUsedAndUnsentCodesAreRefused() {
        // The device was enabled with code 0, then its data was cleared
        enrolDevice(0)
        // Clearing the preferences forgets the base URL, so the enable screen opens again although
        // the server already knows the device.
        prefs.edit().clear().commit()
        val screen = openEnableScreen()

        screen.enable("7f3a9c2e51b84d06")
        // Asserted right after the click with no wait, so this code is refused without a server
        // answer.
        assertEquals(app.getString(R.string.lib_enable_app_invalid_code), dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        screen.enable(server.enableCode(0))
        waitUntil("the server's answer") { dialogMessage() != null }
        // The server answers with this text, and the dialog shows it as is.
        assertEquals("Este código de habilitação já foi utilizado.", dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        val code = server.enableCode(1)
        // With the server stopped, the next attempt cannot connect.
        server.stop()
        screen.enable(code)
        waitUntil("the failure") { dialogMessage() != null }
        assertEquals(app.getString(R.string.lib_enable_app_no_connection), dialogMessage())

        assertNull(prefs.getString("baseUrl", null))
        assertFalse(screen.isFinishing)
        // A new server is started and assigned, so the shared server field points to a running one
        // again.
        server = DispatchServer.start()
    }
}
