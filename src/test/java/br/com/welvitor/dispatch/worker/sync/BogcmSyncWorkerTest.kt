/*
 * Follows an offline BOGCM from creation to upload. A first session leaves cache.json. With the
 * server unreachable, the sign-in screen offers the offline button, which leads to the offline
 * list. The code dialog checks the code's length and check character before OccurrenceActivity
 * opens. The test fills in data, a reason and the location, then sends, which only marks the BOGCM
 * ready. Once the server is reachable, runSyncWork must succeed, and the server must hold the
 * occurrence under its code as PENDING for the signed-in user. The local file must be gone and the
 * list empty.
 */
package br.com.welvitor.dispatch.worker.sync

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmTest
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.list.OfflineBogcmListActivity
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class BogcmSyncWorkerTest : BogcmTest() {

    @Test
    fun offlineBogcmWithACodeIsSyncedAndSentOnceTheServerIsReachable() {
        // An earlier session left the cache; now the server can't be reached
        val earlier = signIn()
        // Both the logged user and the cache file must exist before the first session is torn
        // down.
        waitUntil("the cache of the session") { AppState.getLoggedUser() != null && File(app.filesDir, "cache.json").exists() }
        earlier.pause().stop().destroy()
        server.setReachable(false)
        val signInScreen = Robolectric.buildActivity(SignInActivity::class.java).setup()
        waitUntil("the offline button", 30000) { signInScreen.get().findViewById<View>(R.id.offline)?.isShown == true }
        click(signInScreen.get(), R.id.offline)
        signInScreen.pause().stop()
        val list = launchNextStarted<OfflineBogcmListActivity>()

        click(list.get(), R.id.add)
        // The code dialog is the last DialogFragment the list shows; its Dialog holds the input
        // and proceed views.
        val sheet = (list.get().supportFragmentManager.fragments.last { it is DialogFragment } as DialogFragment).requireDialog()
        // Types a code, presses proceed and returns the error shown on the field, null when the
        // code is accepted.
        fun enter(code: String): CharSequence? {
            sheet.findViewById<TextView>(R.id.input).text = code
            sheet.findViewById<View>(R.id.proceed).performClick()
            idle()
            return sheet.findViewById<TextInputLayout>(R.id.input_layout).error
        }
        // "AB7" has 3 characters, so the length rule rejects it before the check character is
        // tested.
        assertEquals("O código deve ter 4 caracteres.", enter("AB7"))
        // A-B-C sum to 33: the check digit is X
        assertEquals("Código inválido.", enter("ABCY"))
        assertEquals(null, enter("ABCX"))
        waitUntil("the BOGCM screen") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        list.pause().stop()
        val bogcmScreen = launchNextStarted<OccurrenceActivity>()
        val screen = bogcmScreen.get()
        loaded(screen)
        // The path is kept now so the test can check after the sync that the local file was
        // deleted.
        val file = File(bogcm(screen).filePath)

        click(screen, R.id.create_occurrence_occurrencedata_btn)
        type(screen, R.id.occurrencedata_input_dtfact, anHourAgo())
        click(screen, R.id.occurrencedata_add_reason_btn)
        pick(screen.findViewById(R.id.occurrence_reason_input_name), "Perturbação do sossego")
        save(screen)
        located(screen)
        click(screen, R.id.create_occurrence_preview_btn)
        waitUntil("the send button") { screen.findViewById<View>(R.id.occurrence_preview_send_btn)?.isShown == true }
        click(screen, R.id.occurrence_preview_send_btn)
        // The first positive button confirms the send; the second closes the notice that it will
        // be sent later.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("O BOGCM foi marcado como pronto e será enviado automaticamente quando houver conexão.", dialogText())
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)
        bogcmScreen.pause().stop().destroy()
        // Bringing the list back to the front lets it reload, showing the BOGCM just marked ready.
        list.restart().start().resume()
        val rows = list.get().findViewById<RecyclerView>(R.id.list)
        waitUntil("the BOGCM in the list") { rows.adapter!!.itemCount == 1 }
        assertTrue("Pronto para envio" in texts(rows(rows).single()))

        server.setReachable(true)
        // Sync runs only after the server is reachable again; its WorkInfo must end SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, runSyncWork().state)

        val sent = server.read { it.occurrenceByCode("ABCX") }
        assertEquals("PENDING", sent.status)
        assertEquals(server.read { it.userByLogin("ana").id }, sent.userId)
        // The reason travels inside the stored BOGCM JSON at data.occurrenceData.reason[0].name.
        assertEquals("Perturbação do sossego", sent.bogcm.getAsJsonObject("data").getAsJsonObject("occurrenceData")
            .getAsJsonArray("reason")[0].asJsonObject.get("name").asString)
        assertTrue(server.read { it.syncs.single().let { s -> s.fullySynced && s.persisted } })
        // The upload removes the BOGCM's local file, and the list then drops its row.
        assertFalse(file.exists())
        waitUntil("the list emptied") { rows.adapter!!.itemCount == 0 }
    }
}
