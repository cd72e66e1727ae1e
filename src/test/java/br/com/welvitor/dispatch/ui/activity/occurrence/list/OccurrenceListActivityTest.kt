/*
 * Robolectric tests for OccurrenceListActivity. They cover listing every BOGCM or only the user's
 * own, filtering by status, opening an unsent BOGCM onto its last-status screen, removing an
 * unsent number with a required justification, and the title a team-only leader sees. Native
 * graphics and fixed screen qualifiers give the png screenshots real pixels at a fixed size.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmTest
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceLastStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xhdpi")
class OccurrenceListActivityTest : BogcmTest() {

    /**
     * An empty intent lists every BOGCM the user may see, with no filter extras.
     */
    private fun list(intent: Intent = Intent()) = Robolectric.buildActivity(OccurrenceListActivity::class.java, intent).setup()

    /**
     * The first text of each row is the BOGCM id.
     */
    private fun RecyclerView.ids() = rows(this).map { texts(it).first() }

    @Test
    fun listsAllOrTheUsersOwnFilteredByStatusAndShowsTheLastStatusOfAnUnsentOne() {
        val bruno = OtherDevice("bruno", "bruno123")
        val sent = bruno.sendBogcm(leaderId = 1)
        bruno.finalizeDispatch(server.read { it.occurrence(sent).dispatchId })
        // A new number is generated after the first dispatch was closed and is never sent, so it
        // stays at "Número gerado".
        val (_, unsent) = bruno.number()
        // A different user signs in, so the rows come from the server and not from this device.
        signIn("diego", "diego123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }

        val all = list()
        val rows = all.get().findViewById<RecyclerView>(R.id.occurrence_list_recycler_view)
        waitUntil("the list") { rows.adapter!!.itemCount == 2 }
        assertEquals("BOGCM", all.get().title)
        // Newest first: the unsent number, generated later, comes before the sent BOGCM.
        assertEquals(listOf(unsent, sent), rows.ids())
        assertEquals(listOf("Número gerado", "Aguardando aprovação"), rows(rows).map { texts(it)[1] })
        pick(all.get().findViewById(R.id.occurrence_list_input_status), "Aguardando aprovação")
        assertEquals(listOf(sent), rows.ids())
        all.get().findViewById<EditText>(R.id.occurrence_list_input_status).performClick()
        idle()
        // Reopening the status field and pressing the neutral button clears the filter, so both
        // rows come back.
        dialogButton(AlertDialog.BUTTON_NEUTRAL)
        assertEquals(listOf(unsent, sent), rows.ids())

        // Nothing to open for a BOGCM not sent: its last status is shown
        rows(rows).first().performClick()
        idle()
        // The list is paused and stopped so the next started activity is the last-status screen
        // its row opened.
        all.pause().stop()
        val status = launchNextStarted<OccurrenceLastStatusActivity>().get()
        waitUntil("the last status") { status.findViewById<TextView>(R.id.occurrence_last_status_status).text.isNotEmpty() }
        assertEquals(listOf(unsent, "Número gerado", "GCM Lima"), listOf(R.id.occurrence_last_status_number,
            R.id.occurrence_last_status_status, R.id.occurrence_last_status_user).map { status.findViewById<TextView>(it).text.toString() })

        png(status, "last-status")
        // Diego wrote none himself
        val mine = list(Intent().putExtra(OccurrenceListActivity.EXTRA_FILTER_BY_LOGGED_USER, true))
        // The own-list filter leaves nothing, so the empty-list text appears instead of rows.
        waitUntil("his list") { mine.get().findViewById<TextView>(R.id.occurrence_list_empty_list).text == "Nenhum item encontrado." }
        assertEquals("Meus BOGCM", mine.get().title)
    }

    @Test
    fun unsentBogcmIsRemovedWithAJustification() {
        // Two BOGCM numbers Ana generated on dispatches now closed, on her other phone
        val other = OtherDevice("ana", "ana123")
        other.garrison(leaderId = 1)
        // Each number is generated and its dispatch closed right away, leaving two numbers unsent
        // on closed dispatches; only the ids are kept.
        val numbers = (1..2).map { other.number().also { (dispatch, _) -> other.finalizeDispatch(dispatch) }.second }
        signIn()
        waitUntil("the user data") { AppState.getLoggedUser() != null }

        val notSent = list(Intent().putExtra(OccurrenceListActivity.EXTRA_SHOW_NOT_SENT, true))
        val rows = notSent.get().findViewById<RecyclerView>(R.id.occurrence_list_recycler_view)
        waitUntil("the list") { rows.adapter!!.itemCount == 2 }
        // Newest first, so the rows show the numbers in reverse order of generation.
        assertEquals(numbers.reversed(), rows.ids())
        png(notSent.get(), "not-sent")
        rows(rows).first().performLongClick()
        idle()
        // The long press opens a dialog, and its negative button is the path to the removal
        // request.
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        // No justification: refused
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("A justificativa é obrigatória para remover.", dialogText())
        // The refusal notice is dismissed, and the justification dialog stays open for the text
        // below.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        dialog().findViewById<EditText>(R.id.occurrence_list_input_justification)!!.setText("Gerado em duplicidade.")
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        // The first row was the newer number, so that is the one marked APP_DELETED on the server.
        waitUntil("the removal") { server.read { it.occurrence(numbers[1]).status } == "APP_DELETED" }
        waitUntil("the list reloaded") { rows.adapter!!.itemCount == 1 }
        assertEquals(listOf(numbers[0]), rows.ids())
        assertEquals("Gerado em duplicidade.", server.read { it.occurrence(numbers[1]).history.last().observation })
        // The other number is untouched by the removal.
        assertEquals("NUMBER_GENERATED", server.read { it.occurrence(numbers[0]).status })
    }

    @Test
    fun aLeaderWhoEvaluatesOnlyHisTeamSeesItInTheTitle() {
        signIn("ana", "ana123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        // A leader who evaluates only his own team gets this title on the default list.
        assertEquals("BOGCM da minha equipe", list().get().title)
    }
}
