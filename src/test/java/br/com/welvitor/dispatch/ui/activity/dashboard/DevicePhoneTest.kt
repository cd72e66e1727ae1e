/*
 * Signs in, waits for the dashboard to store a phone number under "phone" in the main shared
 * preferences, and checks that it equals the phone of the server's first enable code.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard

import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class DevicePhoneTest : AppTest() {

    @Test
    fun theDashboardSavesTheDevicesPhoneNumber() {
        signIn()
        val prefs = EnableAppActivity.getMainSharedPreferences(app)
        waitUntil("the phone number") { prefs.getString("phone", null) != null }
        // The number the organisation registered with the enable code of this device
        assertEquals(server.read { it.enableCodes[0].phone }, prefs.getString("phone", null))
    }
}
