/*
 * Tests the password change screen reached from the dashboard's navigation drawer, against the
 * password the fake server stores for the user ana. openFromTheDrawer signs in, waits for the
 * logged user, fires the drawer menu item and launches the activity it started. confirm fills the
 * three fields and clicks the button found by its label. Results are read from the toast, the
 * latest dialog's message and the server's stored password.
 */
package br.com.welvitor.dispatch.ui.activity.passwordchange

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.AppTest
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PasswordChangeActivityTest : AppTest() {

    private fun openFromTheDrawer(): PasswordChangeActivity {
        val dashboard = signIn().get()
        // The drawer action is fired only once AppState holds the logged user.
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        dashboard.findViewById<NavigationView>(R.id.navigation_view).menu
            .performIdentifierAction(R.id.menu_profile_change_password, 0)
        return launchNextStarted<PasswordChangeActivity>().get()
    }

    /**
     * Walks the view tree depth first and returns every Button in it, in child order.
     */
    private fun View.buttons(): List<Button> = when (this) {
        is Button -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).buttons() }
        else -> emptyList()
    }

    private fun PasswordChangeActivity.confirm(old: String, new: String, confirmation: String) {
        findViewById<TextInputEditText>(R.id.password_change_input_old).setText(old)
        findViewById<TextInputEditText>(R.id.password_change_input_new).setText(new)
        findViewById<TextInputEditText>(R.id.password_change_input_new_confirm).setText(confirmation)
        // single fails the test unless exactly one button under the content view carries the
        // confirm label.
        findViewById<View>(android.R.id.content).buttons().single { it.text.toString() == getString(R.string.all_confirm) }.performClick()
        idle()
    }

    /**
     * A getter, so each read gives the server's password at the moment of the assertion.
     */
    private val password get() = server.read { it.userByLogin("ana").password }

    @Test
    fun theNewPasswordReachesTheServer() {
        val screen = openFromTheDrawer()
        screen.confirm("ana123", "ana456", "ana456")
        waitUntil("the change") { screen.isFinishing }
        assertEquals(app.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast())
        assertEquals("ana456", password)
    }

    @Test
    fun mismatchMissingFieldsAndAWrongOldPasswordAreShown() {
        val screen = openFromTheDrawer()
        screen.confirm("ana123", "ana456", "ana465")
        assertEquals(app.getString(R.string.password_change_new_and_confirm_differ_message), dialogMessage())
        // Each dialog is dismissed before the next attempt, so the following check reads a new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss()

        screen.confirm("", "ana456", "ana456")
        assertEquals(app.getString(R.string.password_change_fields_missing_message), dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        screen.confirm("ana321", "ana456", "ana456")
        // The first two cases are asserted at once, while this one is waited for: the wrong old
        // password is reported after the server answers.
        waitUntil("the server's answer") { dialogMessage() != null }
        assertEquals(app.getString(R.string.password_change_wrong_old_password), dialogMessage())

        // After all three failures the screen stays open and the stored password is still ana123.
        assertFalse(screen.isFinishing)
        assertEquals("ana123", password)
    }
}
