package br.com.welvitor.dispatch.ui.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import br.com.welvitor.dispatch.BuildConfig
import br.com.welvitor.dispatch.appdata.AppState

/**
 * Base of the app's screens. With BuildConfig.BLOCK_SCREENSHOT the window is FLAG_SECURE: no
 * screenshots or screen recording, and a blank preview in the recent-apps list.
 *
 * A screen opened while a user was signed in closes itself when it comes back to the front and
 * nobody is signed in any more (AppState.loggedUser is null: the session ended, or the process was
 * restarted and its state lost). Screens opened before sign-in, as in the offline BOGCM flow,
 * work without a user and are left open. A subclass that never needs a user returns false from
 * closeOnLoggedOff.
 */
open class BlockScreenshotActivity : AppCompatActivity() {

    // Kept across recreation, so a screen restored in a new process still knows it was opened by
    // a signed-in user.
    private var openedWithLoggedUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        openedWithLoggedUser = savedInstanceState?.getBoolean(STATE_OPENED_WITH_LOGGED_USER)
            ?: (AppState.getLoggedUser() != null)

        if (BuildConfig.BLOCK_SCREENSHOT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    override fun onResume() {
        super.onResume()

        if (closeOnLoggedOff() && openedWithLoggedUser && AppState.getLoggedUser() == null) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_OPENED_WITH_LOGGED_USER, openedWithLoggedUser)
    }

    /**
     * Whether this screen closes when it resumes after the user was logged off.
     */
    protected open fun closeOnLoggedOff(): Boolean = true

    private companion object {
        const val STATE_OPENED_WITH_LOGGED_USER = "block.screenshot.activity.opened_with_logged_user"
    }
}
