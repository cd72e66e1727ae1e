/*
 * Robolectric tests for the BOGCM preview and what its buttons do. A new BOGCM is refused at
 * preview without a fact date, waits for a location before sending, gets marked ready, and is then
 * sent by the sync worker. A leader approves one BOGCM and rejects another with a required reason.
 * A rejected BOGCM is adjusted and resent, and a complement is added to a pending BOGCM. preview
 * opens the fragment and waits for it; openFromList goes from the list to a loaded screen,
 * answering the mode dialog when one appears.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.preview

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmTest
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class PreviewFragmentTest : BogcmTest() {

    private fun preview(screen: OccurrenceActivity) {
        click(screen, R.id.create_occurrence_preview_btn)
        // The safe call is needed because the separator exists only once the preview fragment is
        // attached.
        waitUntil("the preview") { screen.findViewById<View>(R.id.occurrence_preview_separator)?.isShown == true }
    }

    /** Opens the [row]-th occurrence of the list in the mode the user picks; returns its screen, loaded. */
    private fun openFromList(intent: Intent, choice: Int?, row: Int = 0): OccurrenceActivity {
        val list = Robolectric.buildActivity(OccurrenceListActivity::class.java, intent).setup()
        val rows = list.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.occurrence_list_recycler_view)
        waitUntil("the list") { rows.adapter!!.itemCount > row }
        rows(rows)[row].performClick()
        idle()
        // A null choice means the row opens the screen directly, without asking for a mode.
        choice?.let { dialogButton(it) }
        list.pause().stop()
        return launchNextStarted<OccurrenceActivity>().get().also { loaded(it) }
    }

    @Test
    fun sendMarksTheBogcmReadyAndTheSyncWorkSendsItForApproval() {
        val screen = newBogcm().get()
        val file = File(bogcm(screen).filePath)
        // The fact date is missing: the preview is refused
        click(screen, R.id.create_occurrence_preview_btn)
        // The preview checks required fields first, and a missing fact date stops it with this
        // message.
        assertEquals("Informe a data do fato.", dialogText())
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        click(screen, R.id.create_occurrence_occurrencedata_btn)
        type(screen, R.id.occurrencedata_input_dtfact, anHourAgo())
        save(screen)
        preview(screen)
        // No location yet: the send waits for it
        click(screen, R.id.occurrence_preview_send_btn)
        assertEquals("Aguardando localização", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.alertTitle)!!.text)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        // located supplies the location, so the next send no longer waits for one.
        located(screen)
        click(screen, R.id.occurrence_preview_send_btn)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("O BOGCM foi marcado como pronto e será enviado automaticamente quando houver conexão.", dialogText())
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)
        // The send only marks the backup as ready; the upload is left to the sync work.
        assertTrue(file.readText().contains("\"readyToSend\":true"))

        // runSyncWork runs the queued work to completion, which posts the BOGCM to the fake
        // server.
        assertEquals(WorkInfo.State.SUCCEEDED, runSyncWork().state)
        val sent = server.read { it.occurrences.single() }
        assertEquals("PENDING", sent.status)
        assertEquals(AppState.getDispatch().id, sent.dispatchId)
        // The latitude sent comes from the location supplied by located, compared within 1e-9.
        assertEquals(-22.9056, sent.bogcm.get("data_latitude").asDouble, 1e-9)
        // Once sent, the local backup is deleted.
        assertFalse(file.exists())
    }

    @Test
    fun leaderApprovesOneSubordinatesBogcmAndRejectsAnotherWithTheReason() {
        val bruno = OtherDevice("bruno", "bruno123")
        val first = bruno.sendBogcm(leaderId = 1)
        bruno.finalizeDispatch(server.read { it.occurrence(first).dispatchId })
        // The second number belongs to a new dispatch and is sent at once, so both BOGCMs await
        // this leader.
        val second = bruno.number().second.also { bruno.send(it) }
        signIn()
        waitUntil("the user data") { AppState.getLoggedUser() != null }

        // Ana leads Bruno's garrison: she evaluates (newest first)
        var screen = openFromList(Intent(), AlertDialog.BUTTON_POSITIVE)
        assertEquals(BogcmMode.APPROVAL, model(screen).bogcmLoadDto.value!!.mode)
        assertEquals(second, bogcm(screen).id)
        preview(screen)
        click(screen, R.id.occurrence_preview_approve_btn)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the approval") { server.read { it.occurrence(second).status } == "APPROVED" }
        waitUntil("the answer") { dialogText() == "BOGCM aprovado" }
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)

        // Row 1 is the earlier BOGCM, opened for rejection this time.
        screen = openFromList(Intent(), AlertDialog.BUTTON_POSITIVE, row = 1)
        assertEquals(first, bogcm(screen).id)
        preview(screen)
        click(screen, R.id.occurrence_preview_reject_btn)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        // A rejection needs its reason
        assertEquals("Informe o motivo da rejeição.", dialogText())
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        dialog().findViewById<EditText>(R.id.reject_occurrence_input_observation)!!.setText("Falta o endereço.")
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the rejection") { server.read { it.occurrence(first).status } == "REJECTED" }
        assertEquals("Falta o endereço.", server.read { it.occurrence(first).rejectionObservation })
        waitUntil("the answer") { dialogText() == "BOGCM rejeitado" }
    }

    @Test
    fun rejectedBogcmIsAdjustedAndSentAgain() {
        val id = OtherDevice("bruno", "bruno123").sendBogcm(leaderId = 1)
        OtherDevice("ana", "ana123", codeIndex = 2).evaluate(id, "REJECT", "Falta o logradouro.")
        signIn("bruno", "bruno123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }

        // The positive button opens the rejected BOGCM for adjusting, and the rejection reason is
        // shown on opening.
        val screen = openFromList(Intent().putExtra(OccurrenceListActivity.EXTRA_FILTER_BY_LOGGED_USER, true), AlertDialog.BUTTON_POSITIVE)
        assertEquals(BogcmMode.ADJUSTING, model(screen).bogcmLoadDto.value!!.mode)
        assertEquals("Falta o logradouro.", dialogText())
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        click(screen, R.id.create_occurrence_occurrencedata_btn)
        type(screen, R.id.occurrencedata_input_address, "Rua Barão de Jaguara")
        save(screen)
        preview(screen)
        click(screen, R.id.occurrence_preview_send_btn)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the update") { server.read { it.occurrence(id).status } == "PENDING" }
        waitUntil("the answer") { dialogText() == "O BOGCM $id foi enviado para aprovação." }
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the screen closed") { screen.isFinishing }
        server.read { it.occurrence(id) }.let {
            // Resending clears the rejection reason and logs the adjustment in the history.
            assertNull(it.rejectionObservation)
            assertEquals("Rua Barão de Jaguara", it.bogcm.getAsJsonObject("data").getAsJsonObject("occurrenceData")
                .getAsJsonObject("address").get("address").asString)
            assertEquals("Ajustado pelo aplicativo.", it.history.last().observation)
        }
    }

    @Test
    fun complementToTheOwnPendingBogcmIsSent() {
        val id = OtherDevice("bruno", "bruno123").sendBogcm(leaderId = 1)
        signIn("bruno", "bruno123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }

        // The BOGCM is pending and belongs to the user, so it opens in view mode with no mode
        // dialog.
        val screen = openFromList(Intent().putExtra(OccurrenceListActivity.EXTRA_FILTER_BY_LOGGED_USER, true), null)
        assertEquals(BogcmMode.VISUALIZING, model(screen).bogcmLoadDto.value!!.mode)
        click(screen, R.id.create_occurrence_gcmreport_btn)
        type(screen, R.id.complement, "Objeto devolvido à vítima.")
        click(screen, R.id.complement_add_btn)
        save(screen)
        // Leaving now would drop the complement: the user is asked
        back(screen)
        assertEquals("Complementos não enviados", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.alertTitle)!!.text)
        // The negative button keeps the screen open so the complement can still be sent from the
        // preview.
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(screen.isFinishing)
        preview(screen)
        click(screen, R.id.occurrence_preview_send_btn)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        // The complement is counted as sent once the server history reaches three entries.
        waitUntil("the complement") { server.read { it.occurrence(id).history.size } == 3 }
        val complement = server.read { it.occurrence(id).bogcm.getAsJsonObject("data").getAsJsonArray("gcmReportComplementList").single().asJsonObject }
        assertEquals("Objeto devolvido à vítima.", complement.get("complement").asString)
        assertTrue(complement.has("date"))
        // A complement leaves the status unchanged: the BOGCM stays pending.
        assertEquals("PENDING", server.read { it.occurrence(id).status })
    }
}
