/*
 * Robolectric tests that drive OccurrenceActivity, the BOGCM form, the way a user would, through
 * the click, type, pick, save and forResult helpers inherited from BogcmTest. The main test fills
 * every section in turn, including lookups, signatures, camera, scanner, recorder and speech
 * results. It then reads back the JSON backup the screen keeps on disk and checks the stored data,
 * that every attached file is non-empty, the section counters, and that a sync work is queued. The
 * smaller tests cover three edge cases: a separator-only quantity, leaving before the data has
 * loaded, and a CPF typed one digit at a time.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.ui.activity.occurrence.croqui.AudioRecorderActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.croqui.MapSnapshotActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.individual.form.IndividualVersionActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import br.com.welvitor.dispatch.ui.activityforresult.drawsignature.DrawSignatureActivity
import br.com.welvitor.dispatch.worker.sync.BogcmSyncWorker
import br.com.welvitor.docscanner.ui.activity.ScanDocumentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The fake server, the OtherDevice client and the UI helpers come from BogcmTest, and each test
 * builds its own fresh screen with newBogcm.
 */
class OccurrenceActivityTest : BogcmTest() {

    @Test
    fun everySectionFilledInIsSavedToTheBackupAndQueuedForSync() {
        // Bruno's earlier BOGCM names José
        val earlier = OtherDevice("bruno", "bruno123").sendBogcm(leaderId = 1)
        val screen = newBogcm().get()
        // The backup path is read before any edit, so the checks at the end read the same file
        // this screen has been writing to as it went.
        val file = File(bogcm(screen).filePath)

        click(screen, R.id.create_occurrence_occurrencedata_btn)
        type(screen, R.id.occurrencedata_input_dtfact, anHourAgo())
        type(screen, R.id.occurrencedata_input_number, "120")
        save(screen)

        // Individual: CPF lookup, related occurrences, statement signed, face photo, document scan
        click(screen, R.id.create_occurrence_individuals_btn)
        click(screen, R.id.create_occurrence_individual_fab)
        type(screen, R.id.individual_input_cpf, "98765432100")
        // The name is filled only when the CPF lookup answers asynchronously, so the test polls
        // for it instead of asserting at once.
        waitUntil("the reference person") { screen.findViewById<TextView>(R.id.individual_input_name).text.isNotEmpty() }
        // The field shows the CPF with its mask, while the backup keeps only the eleven bare
        // digits, as the check on person.cpf near the end shows.
        assertEquals("987.654.321-00", screen.findViewById<TextView>(R.id.individual_input_cpf).text.toString())
        assertEquals("José da Silva", screen.findViewById<TextView>(R.id.individual_input_name).text.toString())
        // This button only becomes visible once related occurrences have been found for the
        // person.
        waitUntil("the related occurrences") { screen.findViewById<View>(R.id.individual_related_occurrences_btn).isShown }
        click(screen, R.id.individual_related_occurrences_btn)
        // The list is built from the intent the form just started. The first text of each row is
        // the BOGCM id, so the list must hold only the BOGCM the other device sent.
        val related = Robolectric.buildActivity(OccurrenceListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals(listOf(earlier), rows(related.get().findViewById(R.id.occurrence_list_recycler_view)).map { texts(it).first() })
        // The list is torn down before the form is used again, so its lifecycle does not overlap
        // the later steps.
        related.pause().stop().destroy()
        pick(screen.findViewById(R.id.individual_input_conditions), "Autor")
        click(screen, R.id.individual_version_add_btn)
        // The block drives the screen the button started. The nested forResult drives the
        // signature pad that screen starts in turn, and each result flows back to its caller.
        forResult<IndividualVersionActivity>(screen) { version ->
            type(version, R.id.individual_version_input, "Declaro que estava no local.")
            click(version, R.id.individual_version_sign_option_signature)
            forResult<DrawSignatureActivity>(version) { pad ->
                draw(views(pad.findViewById(R.id.relative_layout)).last())
                click(pad, R.id.draw_signature_btn_save)
            }
        }
        click(screen, R.id.individual_picture_btn)
        // The picture button first shows a dialog, and its positive button must be pressed before
        // the camera result can be delivered.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        camera(screen)
        waitUntil("the face photo") { screen.findViewById<View>(R.id.individual_remove_picture_btn).isShown }
        click(screen, R.id.individual_scan_document)
        forResult<ScanDocumentActivity>(screen) { scanner ->
            camera(scanner)
            // The RG typed in the scanner is what ends up in person.rg, and the scan is what fills
            // documentPhotoId.
            type(scanner, R.id.docscanner_rg, "12.345.678-9")
            click(scanner, R.id.docscanner_document_type_rg)
            click(scanner, R.id.docscanner_confirm)
        }
        save(screen)
        back(screen)

        // Vehicle found by its plate, then an apprehended object
        click(screen, R.id.create_occurrence_vehicles_btn)
        click(screen, R.id.create_occurrence_vehicle_fab)
        type(screen, R.id.vehicle_input_plate, "ABC1D23")
        // The brand and model come from the plate lookup asynchronously; the backup later holds
        // "Fiat Uno" for this plate.
        waitUntil("the reference vehicle") { screen.findViewById<TextView>(R.id.vehicle_input_brandmodel).text.isNotEmpty() }
        save(screen)
        back(screen)
        click(screen, R.id.create_occurrence_apprehension_btn)
        // A cellphone takes its IMEI in place of a subtype
        click(screen, R.id.create_occurrence_apprehension_fab)
        pick(screen.findViewById(R.id.apprehension_input_type), "Celular")
        type(screen, R.id.apprehension_input_imei, "356938035643809")
        save(screen)
        // The second object is a document, so it carries a description and no IMEI, which is why
        // the IMEI list ends with null.
        click(screen, R.id.create_occurrence_apprehension_fab)
        pick(screen.findViewById(R.id.apprehension_input_type), "Documento")
        type(screen, R.id.apprehension_input_description, "RG de terceiro")
        save(screen)
        back(screen)
        click(screen, R.id.create_occurrence_otherdocuments_btn)
        click(screen, R.id.create_occurrence_otherdocumentslist_fab)
        pick(screen.findViewById(R.id.occurrence_otherdocuments_input_type), "Notificação")
        type(screen, R.id.occurrence_otherdocuments_input_value, "N-77")
        save(screen)
        back(screen)

        // Croqui: map snapshot, audio, video and photo
        click(screen, R.id.create_occurrence_croqui_btn)
        click(screen, R.id.croqui_open_map_btn)
        // The map snapshot becomes the first croqui attachment, which accounts for the leading
        // "jpg" in the extension list.
        forResult<MapSnapshotActivity>(screen) { map -> click(map, R.id.map_take_snapshot) }
        // Opens the add-attachment sheet, takes the most recent DialogFragment as the sheet just
        // shown, and clicks the first child of the chosen option. The idle call lets the started
        // action run before the next step.
        fun media(option: Int) {
            click(screen, R.id.croqui_addpicture_btn)
            val sheet = screen.supportFragmentManager.fragments.last { it is DialogFragment } as DialogFragment
            (sheet.requireDialog().findViewById<ViewGroup>(option)).getChildAt(0).performClick()
            idle()
        }
        media(R.id.audio)
        forResult<AudioRecorderActivity>(screen) { recorder ->
            click(recorder, R.id.record_audio_btn)
            // The first click starts the recording and the second stops it, and only then is the
            // output file filled in and saved.
            click(recorder, R.id.record_audio_btn)
            // What the microphone recorded
            File(recorder.intent.extras!!.get(AudioRecorderActivity.EXTRA_OUTPUT).toString()).writeBytes(ByteArray(2048) { 7 })
            click(recorder, R.id.record_audio_save_btn)
        }
        media(R.id.video)
        camera(screen, MediaStore.ACTION_VIDEO_CAPTURE)
        media(R.id.camera)
        camera(screen)
        // Four attachments are expected, in order: map, audio, video and photo. That order matches
        // the extension list checked on the backup.
        waitUntil("the four croqui attachments") { screen.findViewById<ViewGroup>(R.id.croqui_picture_linearlayout).childCount == 4 }
        save(screen)

        // Report dictated and signed
        click(screen, R.id.create_occurrence_gcmreport_btn)
        click(screen, R.id.gcm_speech_btn)
        // The recognizer result is handed straight back to the intent the speech button started,
        // standing in for a spoken phrase.
        shadowOf(screen).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Chegamos ao local")))
        idle()
        click(screen, R.id.gcm_signature_btn)
        forResult<DrawSignatureActivity>(screen) { pad ->
            draw(views(pad.findViewById(R.id.relative_layout)).last())
            click(pad, R.id.draw_signature_btn_save)
        }
        save(screen)

        // The backup is written asynchronously. The report signature is the last thing saved, so
        // the test waits for it before reading everything else.
        waitUntil("the backup of the report") { OccurrenceBackup.getOccurrenceFromFile(file)!!.data.gcmReportSignature != null }
        val saved = OccurrenceBackup.getOccurrenceFromFile(file)!!.data
        assertEquals("120", saved.occurrenceData.address.number)
        val person = saved.individualList.single()
        assertEquals("98765432100", person.cpf)
        assertEquals("12.345.678-9", person.rg)
        assertEquals("Declaro que estava no local.", person.individualVersion.single().version)
        assertNotNull(person.relatedPhotoFaceId)
        assertNotNull(person.documentPhotoId)
        assertEquals(3, person.attachs.size)
        assertEquals("Fiat Uno", saved.vehicleList.single().brandModel)
        // Only the cellphone has an IMEI, so the list keeps one entry per object in order of
        // entry, with null for the document.
        assertEquals(listOf("356938035643809", null), saved.apprehensionList.map { it.imei })
        assertEquals("RG de terceiro", saved.apprehensionList.last().description)
        assertEquals("N-77", saved.otherDocumentsList.single().value)
        assertEquals(listOf("jpg", "m4a", "mp4", "jpg"), saved.croqui.attachs.map { it.extension })
        assertEquals("Chegamos ao local", saved.gcmReport)
        // Every attached file is on the device
        (person.attachs + saved.croqui.attachs + saved.gcmReportSignature).forEach {
            assertTrue(File(br.com.welvitor.dispatch.ui.utils.AttachUtils.getPathFromAttach(it)).length() > 0)
        }
        // Each counter's first text is compared: one person, one vehicle, two objects, four croqui
        // attachments and one other document.
        assertEquals(listOf("1", "1", "2", "4", "1"), listOf(R.id.individual_counter, R.id.vehicle_counter,
            R.id.apprehension_counter, R.id.croqui_counter, R.id.otherdocuments_counter).map { texts(screen.findViewById(it)).first() })
        // The sync is only checked to be queued under its unique name; this test does not run it.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork(BogcmSyncWorker.NAME).get().single().state)
    }

    @Test
    fun aQuantityOfOnlyASeparatorIsSavedAsNone() {
        val screen = newBogcm().get()
        click(screen, R.id.create_occurrence_apprehension_btn)
        click(screen, R.id.create_occurrence_apprehension_fab)
        pick(screen.findViewById(R.id.apprehension_input_type), "Documento")
        type(screen, R.id.apprehension_input_description, "RG de terceiro")
        type(screen, R.id.apprehension_input_quantity, ",")
        save(screen)
        assertEquals(listOf<Double?>(null), bogcm(screen).data.apprehensionList.map { it.quantity })
    }

    @Test
    fun backBeforeTheBogcmHasLoadedLeaves() {
        val screen = newBogcm().get()
        // The same BOGCM opened again, and left before its data have come
        val again = Robolectric.buildActivity(OccurrenceActivity::class.java, screen.intent).create().get()
        back(again)
        assertTrue(again.isFinishing)
    }

    @Test
    fun aCpfTypedDigitByDigitIsLookedUpOnlyWhenWhole() {
        val screen = newBogcm().get()
        click(screen, R.id.create_occurrence_individuals_btn)
        click(screen, R.id.create_occurrence_individual_fab)
        "98765432100".forEach { screen.findViewById<EditText>(R.id.individual_input_cpf).append(it.toString()); idle() }
        waitUntil("the reference person") { screen.findViewById<TextView>(R.id.individual_input_name).text.isNotEmpty() }
        // The filled name shows the whole CPF was looked up. No CallbackWithReturn log message may
        // name the reference/individual/ path.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("CallbackWithReturn").map { it.msg }.filter { "reference/individual/" in it })
    }
}
