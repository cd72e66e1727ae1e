/*
 * Tests what the app loads after sign-in against the test's DispatchServer. The checks cover the
 * user, leader and team lists in AppCache, the configuration and logged user in AppState, the
 * drawer header, the notification channel named from the configuration, and the cache.json backup.
 * The second test signs in once so the backup is written, then clears the in-memory state and
 * stops the server, and checks that the sign-in screen builds its offline occurrence entry from
 * that backup.
 */
package br.com.welvitor.dispatch.appdata

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.server.DispatchServer
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataLoaderTest : AppTest() {

    @Test
    fun theDashboardLoadsTheUserDataAndTheCache() {
        val dashboard = signIn().get()
        waitUntil("the user data") { AppState.getLoggedUser() != null }

        // The expected names come from the server's seed, and the leader list holds only two of
        // the four users.
        assertEquals(listOf("GCM Ana", "GCM Lima", "GCM Mendes", "Insp. Rocha"), AppCache.getUserList().map { it.namewar })
        assertEquals(listOf("GCM Ana", "Insp. Rocha"), AppCache.getLeaderList().map { it.namewar })
        // The team count is read from the seed itself, so this check follows the seed instead of a
        // fixed number.
        assertEquals(server.read { it.seed.getAsJsonArray("teams").size() }, AppCache.getTeamList().size)
        assertEquals("BOGCM", AppState.getConfiguration().boName)
        assertEquals("153", AppState.getConfiguration().panicPhone)
        assertTrue(AppState.getLoggedUser().hasPermission("sentry.dispatch.garrison_leader"))

        // What shows the data: the drawer's header and the occurrence notification channels
        val header = dashboard.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
        // The header is filled only after the status arrives, so it must be waited for.
        waitUntil("the drawer's header after the status") { header.findViewById<TextView>(R.id.nav_header_user).text.toString() == "GCM Ana" }
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels
        // The channel name carries the configuration's boName, which shows that the loaded
        // configuration reached the channels.
        assertEquals("BOGCM aprovados", channels.single { it.id == "occurrence_approved" }.name)

        // cache.json keeps what the server sent, for a sign-in without connection
        val backup = AppCacheBackup.backup!!
        assertEquals("GCM Ana", backup.getAsJsonObject("loggedUser").get("namewar").asString)
        assertEquals(4, backup.getAsJsonArray("userList").size())
        // The dashboard tested its connection too
        waitUntil("the dashboard's connection test") { DashboardActivity.getConnectionTestLastResult() }
    }

    @Test
    fun withoutTheServerSignInOffersTheOfflineBogcmFromTheBackup() {
        val earlier = signIn()
        waitUntil("the backup") { AppCacheBackup.backup != null }
        // Ending the first activity before clearing state mirrors closing the app, so the next
        // launch has only the backup to rebuild from.
        earlier.pause().stop().destroy()
        // The app is opened again later, away from any connection
        AppState.setConfiguration(null)
        AppCache.setUserList(null)
        server.stop()
        val screen = launchSignIn().get()
        waitUntil("the offline button") { screen.findViewById<View>(R.id.offline)?.visibility == View.VISIBLE }

        assertEquals("BOGCM offline", screen.findViewById<TextView>(R.id.offline).text.toString())
        assertEquals("BOGCM", AppState.getConfiguration().boName)
        assertEquals(4, AppCache.getUserList().size)
        // The offline screen has no login button view at all.
        assertNull(screen.findViewById<View>(R.id.login_btn))
        // Puts a running server back in the shared field after the test.
        server = DispatchServer.start()
    }
}
