/*
 * Logs out through the navigation drawer's menu and checks the result on both sides. The server
 * drops the session of the old token, the app forgets its token and user, the drawer closes, and a
 * sign-in screen is started with the flag that clears the task. That sign-in screen is then
 * launched from the same intent to show that it opens with an empty error text.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.menumanager

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DashboardMenuManagerTest : AppTest() {

    @Test
    fun logOutEndsTheSessionAndOpensSignIn() {
        val controller = signIn()
        val dashboard = controller.get()
        // Logout waits until the dashboard can notify, which the test takes as its status having
        // loaded.
        waitUntil("the status") { dashboard.canNotify() }
        // Saved before logout because AppState clears it, and the server's session lookup below is
        // keyed by it.
        val token = AppState.getAccessToken()
        val drawer = dashboard.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.open()
        idle()
        dashboard.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.menu_profile_logout, 0)
        waitUntil("sign-in") { shadowOf(app).peekNextStartedActivity()?.component?.className == SignInActivity::class.java.name }

        val intent = shadowOf(app).nextStartedActivity
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(server.read { it.sessions[token] })
        assertNull(AppState.getAccessToken())
        assertNull(AppState.getLoggedUser())
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Sign-in opens without a message, in a new task instead of the dashboard's
        controller.pause().stop().destroy()
        val screen = launchSignIn(intent).get()
        waitUntil("the sign-in form") { screen.findViewById<View>(R.id.login_error_text) != null }
        assertEquals("", screen.findViewById<TextView>(R.id.login_error_text).text.toString())
    }
}
