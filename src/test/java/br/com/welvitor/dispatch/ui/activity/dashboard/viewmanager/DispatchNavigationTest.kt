/*
 * Checks the dispatch card's go button. With no app handling navigation intents, it shows a toast
 * and starts nothing. Once a maps activity with a google.navigation filter is registered, it
 * starts a view intent with the dispatch's coordinates. The default locale is switched to
 * Brazilian Portuguese and restored after each test, so any locale-based formatting would put a
 * comma into the URI.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.viewmanager

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

class DispatchNavigationTest : DispatchTest() {
    /**
     * Captured when the test instance is built, before the test changes the default.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun goButtonNavigatesToTheDispatchCoordinates() {
        // A device in Portuguese writes decimals with a comma
        Locale.setDefault(Locale("pt", "BR"))
        signInToGarrison()
        centralDispatch {
            it.factPlace = "EE Carlos Gomes"; it.factStreet = "Avenida Anchieta"; it.factNumber = "200"
            it.latitude = -22.9009; it.longitude = -47.0586
        }
        // Drains the activities started during sign-in and dispatch creation, so the next read
        // sees only what the go button starts.
        while (shadowOf(app).nextStartedActivity != null) continue

        // No maps app on the device
        dash.findViewById<View>(R.id.dispatch_go_btn_view).performClick()
        assertEquals(app.getString(R.string.garrison_card_maps_not_installed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(maps)
        // The filter needs the DEFAULT category for an implicit intent to resolve to this
        // activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(maps,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("google.navigation"); addCategory(Intent.CATEGORY_DEFAULT) })
        dash.findViewById<View>(R.id.dispatch_go_btn_view).performClick()
        val navigation = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        assertEquals("com.google.android.apps.maps", navigation.`package`)
        // Six decimal places with a dot: -22.9009 becomes -22.900900 even under the pt-BR locale.
        assertEquals("google.navigation:q=-22.900900,-47.058600", navigation.data.toString())
    }
}
