package br.com.welvitor.dispatch.ui.activity.dashboard

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class TransitionActivityTest : AppTest() {
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The user signs in again on the sign-in screen the app opened (the device is already enrolled). */
    private fun signInAgain(intent: Intent, login: String, password: String): ActivityController<DashboardActivity> {
        val activity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        val loginButton = { activity.findViewById<View>(R.id.login_btn) }
        waitUntil("the sign-in form") { moveTo(); loginButton()?.isEnabled == true }
        activity.findViewById<TextInputEditText>(R.id.login_input_login).setText(login)
        activity.findViewById<TextInputEditText>(R.id.login_input_password).setText(password)
        loginButton()!!.performClick()
        waitUntil("the dashboard to start") { activity.isFinishing }
        val dashboard = launchNextStarted<DashboardActivity>()
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        return dashboard
    }

    @Test
    fun returnsToTheDashboardOrSendsAnotherUserToSignIn() {
        val dashboard = signIn("diego", "diego123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        val diego = AppState.getLoggedUser().id

        // The session service's ongoing notification: the hop opens nothing, the dashboard stays in front
        notifications.single { it.channelId == "general_channel" }.contentIntent.send()
        assertTrue(launchNextStarted<TransitionActivity>().get().isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(dashboard.get().isFinishing)

        // A BOGCM to evaluate for diego; his session then moves to another device and ana signs in here
        deliverPush("action" to "bo_for_approval", "intendedUserId" to diego.toString(), "bogcmId" to "2025000007", "title" to "BOGCM")
        val evaluate = notifications.single { it.channelId == "occurrence_for_approval" }.actions.single().actionIntent
        settle() // the dashboard's status answered before the session ends
        deliverPush("action" to "invalidate_login", "reason" to "token_changed")
        val signInIntent = shadowOf(app).nextStartedActivity
        assertTrue(signInIntent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        dashboard.pause().stop().destroy() // the cleared task
        val ana = signInAgain(signInIntent, "ana", "ana123")
        assertTrue(AppState.getLoggedUser().id != diego)

        // From the notification shade, the app in the background
        settle()
        ana.pause().stop()
        evaluate.send()
        assertTrue(launchNextStarted<TransitionActivity>().get().isFinishing)
        val signIn = shadowOf(app).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
        assertEquals(app.getString(R.string.you_need_to_be_signed_in), signIn.getStringExtra("signinMessage"))
        ana.destroy() // the cleared task
        assertNull(AppState.getLoggedUser())
        assertTrue(notifications.none { it.channelId == "occurrence_for_approval" })
    }
}
