/*
 * Tests that a BOGCM synced later from another device is offered on reopening, and that the user
 * can keep the local copy or take the server's. A BOGCM is created and edited with address number
 * "120", then closed. The other device syncs its own data, with number "10", under the same code
 * and id. Keeping leaves "120"; overwriting loads "10", flags the local backup as overwritten and
 * starts a new server sync based on the other one.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.StatusUpdater
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.image.ImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class BogcmViewModelTest : BogcmTest() {

    @Test
    fun newerSyncFromAnotherDeviceIsOfferedToKeepTheLocalCopyOrOverwriteIt() {
        var screen = newBogcm().get()
        val id = bogcm(screen).id
        val code = bogcm(screen).code
        // Captured before the screen closes, so the backup file can be read after the overwrite.
        val localFile = File(bogcm(screen).filePath)
        click(screen, R.id.create_occurrence_occurrencedata_btn)
        type(screen, R.id.occurrencedata_input_dtfact, anHourAgo())
        type(screen, R.id.occurrencedata_input_number, "120")
        save(screen)
        back(screen)
        assertTrue(screen.isFinishing)
        // Ana went on with the BOGCM on another phone, which synced it
        val otherSync = OtherDevice("ana", "ana123").sync(code, id)

        fun reopen(): OccurrenceActivity {
            // Each reopen brings the dashboard back and reloads the status. It waits for the edit
            // button and a passed connection test, then waits for the overwrite sheet.
            dashboard.restart().start().resume()
            StatusUpdater.getStatus()
            val button = dashboard.get().findViewById<TextView>(R.id.dashboard_dispatch_occurrence_btn)
            waitUntil("the edit button and the connection test") {
                button.text == "Editar BOGCM" && button.hasOnClickListeners() && DashboardActivity.getConnectionTestLastResult()
            }
            button.performClick()
            idle()
            dashboard.pause().stop()
            return launchNextStarted<OccurrenceActivity>().get().also { next ->
                waitUntil("the newer copy offered") { next.supportFragmentManager.fragments.any { it is BogcmOverwriteAvailableBottomSheetFragment } }
            }
        }
        fun sheet(next: OccurrenceActivity) =
            (next.supportFragmentManager.fragments.first { it is BogcmOverwriteAvailableBottomSheetFragment } as BogcmOverwriteAvailableBottomSheetFragment).requireDialog()

        screen = reopen()
        // The phone of the device that synced it
        assertTrue(sheet(screen).findViewById<TextView>(R.id.message).text.contains("+55 (19) 99001-0002"))
        sheet(screen).findViewById<View>(R.id.keep_btn).performClick()
        idle()
        // Both sheet buttons ask for confirmation; the model reloads only after the positive
        // answer.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the local copy") { model(screen).bogcmLoadDto.value != null }
        assertEquals("120", bogcm(screen).data.occurrenceData.address.number)
        back(screen)

        screen = reopen()
        sheet(screen).findViewById<View>(R.id.overwrite_btn).performClick()
        idle()
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the server's copy") { model(screen).bogcmLoadDto.value != null }
        val downloaded = bogcm(screen)
        assertEquals("10", downloaded.data.occurrenceData.address.number)
        assertEquals("José da Silva", downloaded.data.individualList.single().name)
        assertEquals(code, downloaded.code)
        // The local backup file is not removed; it is flagged as overwritten.
        assertTrue(OccurrenceBackup.getOccurrenceFromFile(localFile)!!.isOverwritten)
        val newSync = server.read { it.syncs.last() }
        assertEquals(otherSync, newSync.basedOn)

        // Its croqui picture comes from the sync on the server
        click(screen, R.id.create_occurrence_croqui_btn)
        // The first image of the croqui opens ImageActivity with a file path. That file's bytes
        // must equal the "croqui$id" attachment stored in the new sync.
        views(screen.findViewById<LinearLayout>(R.id.croqui_picture_linearlayout)).filterIsInstance<ImageView>().first().performClick()
        waitUntil("the picture") { shadowOf(app).peekNextStartedActivity()?.component?.className == ImageActivity::class.java.name }
        val image = File(shadowOf(app).nextStartedActivity.getStringExtra(ImageActivity.IMAGE_PATH)!!)
        assertTrue(image.readBytes().contentEquals(server.read { it.sync(newSync.id).attaches["croqui$id"]!!.data }))
    }
}
