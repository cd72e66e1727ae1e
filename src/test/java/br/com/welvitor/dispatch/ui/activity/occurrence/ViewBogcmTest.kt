/*
 * Robolectric tests that view a BOGCM already stored on the server. Another device sends a BOGCM
 * whose croqui lists a picture and an audio entry; the signed-in author opens it from his own
 * filtered list and finds it read-only. The croqui cards then open the picture in ImageActivity,
 * or download the audio into the cache and hand it to a player. sendWithAudio builds the multipart
 * upload, openOwnFromList goes from the list to a loaded screen, and section and croquiCards read
 * the screen's parts. The second test leaves the audio file off the upload and checks the failed
 * open.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus
import br.com.welvitor.dispatch.ui.activity.image.ImageActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Job 40: the author views a BOGCM of the server from the occurrence list, with its croqui attachments. */
class ViewBogcmTest : BogcmTest() {

    /** Bruno's other device sends a BOGCM whose croqui has a picture and a recorded audio (its file only if [withAudioFile]). */
    private fun sendWithAudio(device: OtherDevice, withAudioFile: Boolean): String {
        // The device joins a garrison led by user 1 before asking for a number; the second element
        // of number() is the BOGCM id.
        device.garrison(leaderId = 1)
        val id = device.number().second
        val picture = picture(64, 48)
        // The picture's size is passed in so the croqui entry matches the uploaded bytes. The
        // audio entry declares size 4, the length of the four bytes uploaded for it.
        val bogcm = JSONObject(device.bogcmJson(id, picture.size))
        bogcm.getJSONObject("data").getJSONObject("croqui").getJSONArray("attachs")
            .put(JSONObject().put("attachId", "audio$id").put("name", "audio$id").put("extension", "m4a").put("size", 4))
        // The croqui_0 and croqui_1 parts follow the order of the croqui attachs. Without
        // withAudioFile, the audio entry exists only as metadata, with no file behind it.
        device.call("despacho/app/bogcm/send", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("bogcm", null, device.json(bogcm.toString()))
            .addFormDataPart("croqui_0", "croqui$id.jpg", picture.toRequestBody("image/jpeg".toMediaType()))
            .apply { if (withAudioFile) addFormDataPart("croqui_1", "audio$id.m4a", byteArrayOf(1, 2, 3, 4).toRequestBody("audio/mp4".toMediaType())) }
            .addFormDataPart("firebaseToken", device.token).build())
        return id
    }

    /** Bruno signed in opens the first of his occurrences: not his to adjust or evaluate, so it opens to view. */
    private fun openOwnFromList(): OccurrenceActivity {
        signIn("bruno", "bruno123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        val list = Robolectric.buildActivity(OccurrenceListActivity::class.java,
            Intent().putExtra(OccurrenceListActivity.EXTRA_FILTER_BY_LOGGED_USER, true)).setup()
        val rows = list.get().findViewById<RecyclerView>(R.id.occurrence_list_recycler_view)
        waitUntil("the list") { rows.adapter!!.itemCount > 0 }
        rows(rows)[0].performClick()
        idle()
        // The list is destroyed before the occurrence screen is built, so only the started screen
        // stays alive.
        list.pause().stop().destroy()
        // The screen is built from the intent the list started, and loaded waits until its BOGCM
        // data has arrived.
        return launchNextStarted<OccurrenceActivity>().get().also { loaded(it) }
    }

    /**
     * Opens a section, collects every text in the window, then goes back so the next section can
     * be opened from the main menu.
     */
    private fun section(screen: OccurrenceActivity, button: Int): List<String> {
        click(screen, button)
        return texts(screen.window.decorView).also { back(screen) }
    }

    private fun croquiCards(screen: OccurrenceActivity): List<ImageView> {
        click(screen, R.id.create_occurrence_croqui_btn)
        // What the dashboard started meanwhile (the inspection of the garrison's vehicle) is left behind
        while (shadowOf(app).nextStartedActivity != null) continue
        val cards = screen.findViewById<LinearLayout>(R.id.croqui_picture_linearlayout)
        // Each card is mapped to its image view in croqui order, so the picture comes first and
        // the audio second.
        return (0 until cards.childCount).map { cards.getChildAt(it).findViewById(R.id.attach_card_imageview) }
    }

    @Test
    fun authorViewsHisApprovedBogcmAndOpensItsCroquiAttachments() {
        val id = sendWithAudio(OtherDevice("bruno", "bruno123"), withAudioFile = true)
        // A second device, at another code index, approves the BOGCM; the screen must then show
        // APPROVED and open in view mode.
        OtherDevice("ana", "ana123", codeIndex = 2).evaluate(id, "APPROVE", null)
        val screen = openOwnFromList()

        val loaded = model(screen).bogcmLoadDto.value!!
        assertEquals(BogcmMode.VISUALIZING, loaded.mode)
        assertEquals(OccurrenceStatus.APPROVED, loaded.bogcm.status)
        assertEquals("BOGCM $id", screen.supportActionBar!!.title)
        assertTrue(section(screen, R.id.create_occurrence_occurrencedata_btn).containsAll(listOf("01/12/2026 10:00", "Furto")))
        click(screen, R.id.create_occurrence_individuals_btn)
        // Rows are numbered, so the single person appears as "1 - " followed by the name.
        assertTrue(texts(screen.window.decorView).contains("1 - José da Silva"))
        // Nothing to add while viewing
        assertFalse(screen.findViewById<View>(R.id.create_occurrence_individual_fab).isShown)
        back(screen)
        assertTrue(section(screen, R.id.create_occurrence_vehicles_btn).contains("1 - XYZ-9K87"))
        click(screen, R.id.create_occurrence_gcmreport_btn)
        assertEquals("Relato enviado por outro aparelho.", screen.findViewById<android.widget.TextView>(R.id.gcmreport).text.toString())
        // An approved BOGCM takes no complements
        assertFalse(screen.findViewById<View>(R.id.complement).isShown)
        back(screen)

        // The croqui picture comes from the GED and opens in the image screen
        val (picture, audio) = croquiCards(screen)
        // The width of 64 matches the picture(64, 48) that was uploaded, which shows the bitmap
        // came from the server.
        waitUntil("the croqui picture") { (picture.drawable as? BitmapDrawable)?.bitmap?.width == 64 }
        picture.performClick()
        idle()
        val image = shadowOf(app).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, image.component!!.className)
        // The GED content is read from the fake server state and keyed by attachment id, so the
        // bytes opened can be compared with the bytes stored.
        val ged = server.read { st -> st.ged.mapValues { it.value.data } }
        assertArrayEquals(ged["croqui$id"], File(image.getStringExtra("br.com.welvitor.dispatch.IMAGE_PATH")!!).readBytes())
        // The audio is downloaded from the GED and handed to a player
        audio.performClick()
        // The audio is downloaded before the player starts, so the test polls for a started
        // activity instead of expecting one at once.
        waitUntil("the player") { shadowOf(app).peekNextStartedActivity() != null }
        val player = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "audio/*", player.action to player.type)
        assertEquals("audio$id.m4a", player.data!!.lastPathSegment)
        // The downloaded file is cached under attach_cache and named from the attachment name plus
        // its extension.
        assertArrayEquals(ged["audio$id"], File(app.cacheDir, "attach_cache/audio$id.m4a").readBytes())
    }

    @Test
    fun attachmentMissingOnTheServerIsNotOpened() {
        val id = sendWithAudio(OtherDevice("bruno", "bruno123"), withAudioFile = false)
        val screen = openOwnFromList()
        // No one has evaluated this BOGCM, so it stays pending.
        assertEquals(OccurrenceStatus.PENDING, bogcm(screen).status)
        // The second card is the audio, whose file was never uploaded.
        croquiCards(screen)[1].performClick()
        waitUntil("the failure") { ShadowToast.getTextOfLatestToast() == "Não foi possível abrir o anexo." }
        assertNull(shadowOf(app).nextStartedActivity)
        // The failed download must leave no file behind in the cache.
        assertFalse(File(app.cacheDir, "attach_cache/audio$id.m4a").exists())
    }
}
