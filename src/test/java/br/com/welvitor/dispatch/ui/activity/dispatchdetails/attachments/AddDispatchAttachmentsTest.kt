/*
 * Follows adding attachments from the details screen. Sending with nothing picked is refused.
 * Three files come back from a document picker as one ClipData, one of their cards is deleted, a
 * description is typed on the first, and the rest are sent after a confirmation. The server is
 * then checked for the two files in order, with the picture converted to JPEG, and the details
 * list must show two attachments.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails.attachments

import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AddDispatchAttachmentsTest : DispatchTest() {

    @Test
    fun addsPickedFilesToTheDispatch() {
        signInToGarrison()
        val dispatchId = centralDispatch()
        dash.findViewById<View>(R.id.dispatch_details_btn).performClick()
        val details = launchNextStarted<FragmentActivity>().get()
        idle()
        details.findViewById<View>(R.id.add_attachments_btn).performClick()
        idle()

        // Nothing to send yet
        shadowOf(details).clickMenuItem(R.id.actionbar_send)
        idle()
        assertEquals(app.getString(R.string.add_dispatch_attachments_empty), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // Three files from the gallery
        details.findViewById<View>(R.id.add_attach).performClick()
        idle()
        // The sheet opened by the add button is taken to be the last fragment added.
        val sheet = details.supportFragmentManager.fragments.last()
        (sheet.requireView().findViewById<View>(R.id.gallery) as ViewGroup).getChildAt(0).performClick()
        idle()
        // Finds the picker intent that the details screen started for a result, so its result can
        // be fed back below.
        val picker = startedForResult(details) { it.action == Intent.ACTION_OPEN_DOCUMENT }
        // newRawUri creates the first item and two more are added, so the result holds three URIs.
        val picked = ClipData.newRawUri(null, pictureFile("fachada.png"))
        picked.addItem(ClipData.Item(pictureFile("muro.png")))
        picked.addItem(ClipData.Item(pdfFile("boletim.pdf")))
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        val cards = details.findViewById<LinearLayout>(R.id.attach_layout)
        waitUntil("the three files") { cards.childCount == 3 }

        // One was picked by mistake
        cards.getChildAt(1).findViewById<View>(R.id.attach_card_delete_btn).performClick()
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(2, cards.childCount)
        // Only the first card gets a description, so the PDF is sent without one and the server
        // records null for it.
        cards.getChildAt(0).findViewById<EditText>(R.id.attach_card_description_input).setText("Fachada pichada")

        shadowOf(details).clickMenuItem(R.id.actionbar_send)
        idle()
        assertEquals(app.getString(R.string.add_dispatch_attachments_send_confirm), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The add button reappears only when the screen is back on the details layout.
        waitUntil("back to the details") { details.findViewById<View>(R.id.add_attachments_btn) != null }

        server.read { st ->
            val sent = st.dispatch(dispatchId).attachmentIds.map { st.attachments[it]!! }
            // The picture goes as the JPEG that the app compressed it to
            assertEquals(listOf("fachada.jpg", "boletim.pdf"), sent.map { it.name })
            assertEquals(listOf("image/jpeg", "application/pdf"), sent.map { it.contentType })
            assertEquals(listOf("Fachada pichada", null), sent.map { it.description })
        }
        // The list reaches two entries once the details reload with the sent files.
        waitUntil("the attachments in the details") { details.findViewById<LinearLayout>(R.id.dispatch_attachment_list).childCount == 2 }
    }
}
