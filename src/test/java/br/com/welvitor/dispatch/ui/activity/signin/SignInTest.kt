/*
 * Tests the sign-in screen against the fake dispatch server: the connection test that picks the
 * host, the version check and update download, the permission and location gate on the form,
 * sign-in errors and sending logs. openForm enrols the device, sets a location and waits for the
 * login button to be enabled, calling moveTo on every poll. Several tests rewrite the saved
 * baseUrl or the server's current version before launching. Assertions read shared preferences,
 * the download manager shadow, started intents, AppState and the server's sessions and received
 * logs.
 */
package br.com.welvitor.dispatch.ui.activity.signin

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.server.DispatchServer
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.enableapp.DispatchEnableActivity
import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.utils.FileUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

class SignInTest : AppTest() {

    /**
     * Null when the view is not in the layout, so waits can poll views that appear later.
     */
    private fun SignInActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /**
     * Nullable, because some tests assert that the form was never shown.
     */
    private fun SignInActivity.loginButton(): View? = findViewById(R.id.login_btn)

    private fun SignInActivity.type(login: String, password: String) {
        findViewById<TextInputEditText>(R.id.login_input_login).setText(login)
        findViewById<TextInputEditText>(R.id.login_input_password).setText(password)
        loginButton()!!.performClick()
    }

    /** The sign-in form, enabled once the connection test passed and a fix came. */
    private fun openForm(enrol: Boolean = true): SignInActivity {
        if (enrol) enrolDevice()
        deviceLocation()
        val screen = launchSignIn().get()
        // The button can exist before it is enabled, so only isEnabled == true ends the wait;
        // moveTo is repeated on each poll.
        waitUntil("the sign-in form") { moveTo(); screen.loginButton()?.isEnabled == true }
        return screen
    }

    @Test
    fun connectionTestSelectsTheServersHostAndSaysSo() {
        // A base URL saved without its final slash is completed
        enrolDevice()
        val prefs = EnableAppActivity.getMainSharedPreferences(app)
        // Saves the URL without its trailing slash; after the connection test the preference must
        // hold the full server.baseUrl() again.
        prefs.edit().putString("baseUrl", server.baseUrl().removeSuffix("/")).commit()
        val screen = openForm(enrol = false)
        assertEquals(server.baseUrl(), prefs.getString("baseUrl", null))
        assertEquals(app.getString(R.string.lib_connection_successful), screen.text(R.id.snackbar_tv_message))
        // Both the Host and the URL of the retrofit client must point at the server.
        assertEquals(Host.fromBaseUrl(server.baseUrl()), SentryConnectionRetrofit.getCurrentHost())
        assertEquals(server.baseUrl(), SentryConnectionRetrofit.getCurrentHostUrl())
    }

    @Test
    fun aCityTheServerDoesNotServeKeepsSignInClosed() {
        enrolDevice()
        deviceLocation()
        EnableAppActivity.getMainSharedPreferences(app).edit()
            .putString("baseUrl", server.baseUrl().replace("/campinas/", "/sorocaba/")).commit()
        val screen = launchSignIn().get()
        val failed = app.getString(R.string.lib_connection_failed)
        waitUntil("the connection test") { moveTo(); screen.text(R.id.snackbar_tv_message) == failed }

        screen.findViewById<View>(R.id.snackbar_iv_action_icon).performClick()
        assertEquals(app.getString(R.string.lib_connection_failed_message), dialogMessage())
        // No version check and no form without the server
        assertNull(screen.loginButton())
        assertFalse(screen.findViewById<View>(R.id.offline).isShown)
    }

    @Test
    fun aNewerVersionIsDownloadedAndInstalled() {
        enrolDevice()
        deviceLocation()
        // The app reports version code 76 in the log fields checked below, so 77 is newer and
        // triggers a download.
        server.setCurrentVersion(77)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The system's download manager: the download it is given completes
        val system = thread(isDaemon = true) {
            while (downloads.getRequest(0) == null) Thread.sleep(5)
            shadowOf(downloads.getRequest(0)).apply {
                totalSize = 4096
                bytesSoFar = 4096
                status = DownloadManager.STATUS_SUCCESSFUL
            }
        }
        val screen = launchSignIn().get()
        val downloaded = app.getString(R.string.update_download_successful)
        waitUntil("the download") { screen.text(R.id.download_update_status) == downloaded }
        // join makes sure the thread has finished before its request is read.
        system.join()

        val request = shadowOf(downloads.getRequest(0))
        assertEquals("https://updates.example/apk/despacho-77.apk", request.uri.toString())
        assertEquals(app.getString(R.string.update_download_title), request.title)
        assertEquals("application/vnd.android.package-archive", request.mimeType)
        // The file lands at Download/despacho-77.apk under the app's external files directory.
        assertEquals(File(FileUtils.getExternalFilesDir(app), "Download/despacho-77.apk").path, request.destination.path)
        // 4096 of 4096 bytes shows as 100%.
        assertEquals("100%", screen.text(R.id.download_progress_percentage))

        val install = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer gets a content URI with read permission granted, not the file path.
        assertEquals("content://br.com.welvitor.dispatch/downloads/despacho-77.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertNull(screen.loginButton())
    }

    @Test
    fun anOlderVersionIsBlockedAndTheSameVersionClearsOldDownloads() {
        enrolDevice()
        deviceLocation()
        // 75 is below the app's 76: the app is blocked, with no retry, no form and no download
        // queued.
        server.setCurrentVersion(75)
        val blocked = launchSignIn().get()
        val notCompatible = app.getString(R.string.update_not_compatible)
        waitUntil("the version check") { blocked.text(R.id.download_update_status) == notCompatible }
        assertEquals(View.GONE, blocked.findViewById<View>(R.id.download_retry).visibility)
        assertNull(blocked.loginButton())
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)

        // An old APK in the downloads folder; with version 76 equal to the app's, the form opens
        // and the whole folder is removed.
        val oldApk = File(FileUtils.getExternalFilesDir(app), Environment.DIRECTORY_DOWNLOADS + "/despacho-75.apk")
        oldApk.parentFile!!.mkdirs()
        oldApk.writeText("apk")
        server.setCurrentVersion(76)
        val current = launchSignIn().get()
        waitUntil("the sign-in form") { current.loginButton() != null }
        assertFalse(oldApk.parentFile!!.exists())
    }

    @Test
    fun signsInAndOpensTheDashboard() {
        signIn()
        // Exactly one session, for user 1, carrying the device's Firebase token; AppState holds
        // the same access token.
        val session = server.read { it.sessions.values.single() }
        assertEquals(1L, session.userId)
        assertEquals(FirebaseMessaging.getInstance().token.result, session.firebaseToken)
        assertEquals(session.token, AppState.getAccessToken())
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        assertEquals("GCM Ana", AppState.getLoggedUser().namewar)
    }

    @Test
    fun theFormWaitsForThePermissionsAndAFix() {
        enrolDevice()
        // With the last location cleared, the form can only be enabled by a new fix.
        LocationSender.lastLocation = null
        val screen = launchSignIn().get()
        waitUntil("the permissions dialog") { dialogMessage() != null }
        assertEquals(app.getString(R.string.signin_app_needs_permissions_13), dialogMessage())
        assertFalse(screen.loginButton()!!.isEnabled)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The permission request must include fine location, phone calls and notifications.
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().containsAll(listOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS
        )))

        // The user allows them, with the GPS off: the location settings open
        deviceLocation()
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // Grants every requested permission while the GPS provider is off.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)
        assertFalse(screen.loginButton()!!.isEnabled)

        // There the GPS is turned on; back in the app, a fix enables the form
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The settings screen returns cancelled, yet with the provider now on the app goes on to
        // wait for a fix.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        waitUntil("the form to be enabled") { moveTo(); screen.loginButton()?.isEnabled == true }
        assertNotNull(LocationSender.lastLocation)
    }

    @Test
    fun wrongPasswordEmptyFieldsAndAnUnknownDeviceAreShown() {
        val screen = openForm()
        // A wrong password shows the server's message and creates no session.
        screen.type("ana", "ana321")
        waitUntil("the server's answer") { !screen.text(R.id.login_error_text).isNullOrEmpty() }
        assertEquals("Usuário ou senha inválidos.", screen.text(R.id.login_error_text))
        assertTrue(server.read { it.sessions.isEmpty() })

        // A blank password fails the local check on the password field only; the filled login
        // field keeps no error.
        screen.type("ana", " ")
        assertEquals(app.getString(R.string.all_mandatory_field),
            screen.findViewById<TextInputLayout>(R.id.login_inputlayout_password).error)
        assertNull(screen.findViewById<TextInputLayout>(R.id.login_inputlayout_login).error)

        // The server no longer knows this device: enable it again
        server.read { it.devices.clear() }
        // Correct credentials for a device the server no longer has: the saved baseUrl is removed
        // and the enable screen opens.
        screen.type("ana", "ana123")
        waitUntil("the enable screen") { screen.isFinishing }
        assertEquals(app.getString(R.string.all_app_is_not_enabled), screen.text(R.id.login_error_text))
        assertNull(EnableAppActivity.getMainSharedPreferences(app).getString("baseUrl", null))
        assertEquals(DispatchEnableActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * A long press on the logo opens the send-logs sheet, fetched by its fragment tag.
     */
    private fun SignInActivity.openSendLogs(): DialogFragment {
        findViewById<View>(R.id.logo).performLongClick()
        idle()
        return supportFragmentManager.findFragmentByTag("SendLogsFragment") as DialogFragment
    }

    @Test
    fun aLongPressOnTheLogoSendsTheLogs() {
        val screen = openForm()
        val sheet = screen.openSendLogs()
        sheet.requireView().findViewById<EditText>(R.id.lib_send_logs_message).setText("O GPS não atualiza")
        sheet.requireView().findViewById<Button>(R.id.lib_send_logs_button).performClick()
        waitUntil("the logs to be sent") { !sheet.isAdded }
        assertEquals(app.getString(R.string.lib_send_logs_success), ShadowToast.getTextOfLatestToast())

        // The server keeps one upload with the form fields and a zip of log files.
        val received = server.read { it.receivedLogs.single() }
        assertEquals("O GPS não atualiza", received.fields["message"])
        assertEquals("Despacho", received.fields["appName"])
        assertEquals("br.com.welvitor.dispatch", received.fields["packageName"])
        assertEquals("76", received.fields["versionCode"])
        assertEquals(FirebaseMessaging.getInstance().token.result, received.fields["firebaseToken"])
        // Maps each zip entry's name to its text content.
        val entries = ZipInputStream(received.data.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
        }
        // One file named despacho_YYYY-MM-DD.log, and its text contains the app's launch line.
        assertTrue(entries.keys.single().matches(Regex("""despacho_\d{4}-\d\d-\d\d\.log""")))
        assertTrue(entries.values.single().contains("Launching app..."))
    }

    @Test
    fun logsThatCannotBeSentStayInTheSheet() {
        val screen = openForm()
        val sheet = screen.openSendLogs()
        // The server is stopped before sending, so the upload fails.
        server.stop()
        sheet.requireView().findViewById<Button>(R.id.lib_send_logs_button).performClick()
        val failed = app.getString(R.string.lib_send_logs_failed)
        waitUntil("the failure") { sheet.requireView().findViewById<TextView>(R.id.lib_send_logs_status).text.toString() == failed }
        assertTrue(sheet.isAdded)
        assertTrue(sheet.requireView().findViewById<Button>(R.id.lib_send_logs_button).isEnabled)
        // A new server is started and stored in the shared server field for the rest of the run.
        server = DispatchServer.start()
    }
}
