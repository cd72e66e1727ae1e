/*
 * Tests the dispatch details screen. The dispatch gets an initial observation and three
 * attachments uploaded straight to the test server, and a push makes the dashboard reload its
 * status. The details screen must then show the texts, list every attachment, resize its
 * transcription text from the menu and open each attachment. A picture opens in the app's own
 * viewer and a PDF through a view intent with a content URI. An attachment removed from the server
 * shows a failure dialog.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.DispatchTest
import br.com.welvitor.dispatch.ui.activity.image.ImageActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class DispatchDetailsTest : DispatchTest() {

    /** Files another phone of the garrison attached to the dispatch. */
    private fun attachedElsewhere(dispatchId: Long, vararg files: Pair<String, String>) {
        // Builds the multipart form as another device would post it, without going through the
        // app.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((name, type) in files) {
            // The MIME type picks the fixture helper: types starting with image use pictureFile,
            // all others pdfFile. The bytes are read from the returned URI's path.
            val uri = if (type.startsWith("image")) pictureFile(name) else pdfFile(name)
            body.addFormDataPart("attachments", name, File(uri.path!!).readBytes().toRequestBody(type.toMediaType()))
        }
        // Only the first file gets a description, which the screen is later expected to show.
        body.addFormDataPart("attachmentDescription", null, """[{"name":"${files[0].first}","description":"Foto do local"}]""".toRequestBody("application/json".toMediaType()))
        // Authenticated with the app's own access token sent as a cookie; the response is only
        // closed.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "despacho/app/dispatch/addAttachments/$dispatchId")
            .header("Cookie", "access_token=" + AppState.getAccessToken()).post(body.build()).build()).execute().close()
    }

    @Test
    fun showsTheDispatchAndOpensItsAttachments() {
        signInToGarrison()
        val dispatchId = centralDispatch { it.initialObservation = "Som alto desde as 22h" }
        attachedElsewhere(dispatchId, "local.png" to "image/png", "laudo.pdf" to "application/pdf", "perdido.pdf" to "application/pdf")
        // The push makes the dashboard reload its status, which is how the new attachments reach
        // AppState.
        deliverPush("action" to "load_status", "intendedUserId" to "1")
        waitUntil("the attachments") { AppState.getDispatch().attachments.size == 3 }

        dash.findViewById<View>(R.id.dispatch_details_btn).performClick()
        // The details screen is launched from the started intent as a plain FragmentActivity.
        val details = launchNextStarted<FragmentActivity>().get()
        idle()
        val shown = texts(details.window.decorView)
        // The collected texts are the failure message, so a missing text comes with a list of what
        // was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Som alto desde as 22h", "Solicitação registrada pela central.", "Foto do local")))
        val attachments = details.findViewById<LinearLayout>(R.id.dispatch_attachment_list)
        assertEquals(3, attachments.childCount)

        // Font size: larger, then back
        val transcription = views(details.findViewById(R.id.transcription)).filterIsInstance<TextView>().first { it.text == "Solicitação registrada pela central." }
        val size = transcription.textSize
        shadowOf(details).clickMenuItem(R.id.actionbar_details_font_increase)
        assertTrue(transcription.textSize > size)
        shadowOf(details).clickMenuItem(R.id.actionbar_details_font_decrease)
        // Increasing and then decreasing returns to the original size, within 0.01 px.
        assertEquals(size, transcription.textSize, 0.01f)

        // The picture opens in the app's viewer, the PDF in a viewer app
        while (shadowOf(app).nextStartedActivity != null) continue
        attachments.getChildAt(0).findViewById<View>(R.id.attach_card_imageview).performClick()
        waitUntil("the picture") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ImageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        attachments.getChildAt(1).findViewById<View>(R.id.attach_card_imageview).performClick()
        waitUntil("the PDF") { shadowOf(app).peekNextStartedActivity() != null }
        val pdf = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        assertEquals("application/pdf", pdf.type)
        assertEquals("content", pdf.data!!.scheme)

        // A file the server no longer has
        server.read { st -> st.attachments.remove(st.dispatch(dispatchId).attachmentIds[2]) }
        attachments.getChildAt(2).findViewById<View>(R.id.attach_card_imageview).performClick()
        // runCatching covers the polls made before any dialog exists.
        waitUntil("the failure") { runCatching { dialogText() }.getOrNull() == app.getString(R.string.attachment_open_failed) }
    }
}
