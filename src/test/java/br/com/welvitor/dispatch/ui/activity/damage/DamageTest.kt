/*
 * Tests the damage report of a garrison with two vehicles. openFromTheDrawer joins the garrison,
 * opens DamageActivity from the drawer and keeps its controller so that a test can recreate the
 * screen. takePicture acts as the camera: it writes bytes into the newest file in the app's
 * pictures folder and returns RESULT_OK. One test sends a report with text for one car and a photo
 * for the other. The other covers the screen being recreated, a photo refused for its size and the
 * question asked before leaving with damages not yet sent.
 */
package br.com.welvitor.dispatch.ui.activity.damage

import android.app.Activity
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

class DamageTest : GarrisonAppTest() {

    /**
     * Kept so that the screen can be recreated; damage must be reassigned after each recreate.
     */
    private lateinit var controller: ActivityController<DamageActivity>
    private lateinit var damage: DamageActivity

    /** Joined a garrison of two cars and opened the damage report from the drawer. */
    private fun openFromTheDrawer() {
        val dashboard = dashboard("ana", "ana123")
        // Composition 1 (VTR-01, 15230 km) holds users 1 and 2, and composition 2 (VTR-02, 40210
        // km) holds users 3 and 4, matching the two tabs checked below.
        joinGarrison(dashboard, """{"leaderId":4,"team":"Equipe Bravo","intendedFunction":"PATROLLING",
            "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":1},{"id":2,"userId":2}]},
                            {"id":2,"initialKm":40210,"positions":[{"id":4,"userId":3},{"id":5,"userId":4}]}]}""")
        // Clears the activities started while joining, so the next started one is the damage
        // report.
        forgetStartedActivities()
        dashboard.findViewById<NavigationView>(R.id.navigation_view).menu
            .performIdentifierAction(R.id.menu_my_garrison_damage_report, 0)
        controller = launchNextStarted()
        damage = controller.get()
        idle()
        val tabs = damage.findViewById<TabLayout>(R.id.damage_vehicle_tabs)
        assertEquals(listOf("VTR-01", "VTR-02"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    private fun showVehicle(index: Int) {
        damage.findViewById<TabLayout>(R.id.damage_vehicle_tabs).getTabAt(index)!!.select()
        idle()
    }

    /** Takes a picture with the camera app, which writes [bytes] into the file it was given. */
    private fun takePicture(bytes: ByteArray): File {
        // Drains the results requested earlier, so the camera request read below is this one.
        while (shadowOf(damage).nextStartedActivityForResult != null) continue
        damage.findViewById<View>(R.id.picture_btn).performClick()
        idle()
        val sheet = damage.supportFragmentManager.fragments.last() as DialogFragment
        tapOption(sheet.requireView().findViewById(R.id.camera))
        val camera = shadowOf(damage).nextStartedActivityForResult
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.action)
        // The camera is never run: the newest file in the pictures folder is taken as the one the
        // app handed to it, and the test writes the bytes itself.
        val picture = damage.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.maxByOrNull { it.lastModified() }!!
        picture.writeBytes(bytes)
        // The result carries no data intent, so the picture exists only in the file.
        shadowOf(damage).receiveResult(camera.intent, Activity.RESULT_OK, null)
        return picture
    }

    private fun photoCards() = damage.findViewById<LinearLayout>(R.id.observation_images).childCount

    @Test
    fun reportsDamageFromTheDrawerWithAPhoto() {
        openFromTheDrawer()
        shadowOf(damage).clickMenuItem(R.id.damage_finish)
        idle()
        assertEquals("Verifique o preenchimento\nDescreva ao menos uma avaria de uma viatura antes de finalizar.", alertText())
        answer(AlertDialog.BUTTON_POSITIVE)

        damage.findViewById<EditText>(R.id.damage_observation).setText("Farol dianteiro quebrado")
        showVehicle(1)
        // Each vehicle tab has its own observation: VTR-02 starts empty, while VTR-01 keeps its
        // text, which is later sent as damages[0].
        assertEquals("", damage.findViewById<EditText>(R.id.damage_observation).text.toString())
        // 4096 bytes in the repeating pattern i mod 251, so the picture is not empty.
        val picture = takePicture(ByteArray(4096) { (it % 251).toByte() })
        waitUntil("the photo card") { photoCards() == 1 }

        // The test waits for this tab's icon to appear before it finishes.
        waitUntil("the report to be ready") { damage.findViewById<TabLayout>(R.id.damage_vehicle_tabs).getTabAt(1)!!.icon != null }
        shadowOf(damage).clickMenuItem(R.id.damage_finish)
        idle()
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the report to be sent") { damage.isFinishing }

        assertEquals("Relatório de avarias enviado", ShadowToast.getTextOfLatestToast())
        server.read { st ->
            assertEquals(listOf(1L, 2L), st.damages.map { it.vehicleId })
            assertEquals("Farol dianteiro quebrado", st.damages[0].observation)
            assertTrue(st.damages[0].attachments.isEmpty())
            // The picture as the app compressed it
            val photo = st.ged[st.damages[1].attachments.single()]!!
            assertEquals("image/jpeg", photo.contentType)
            assertTrue(photo.data.isNotEmpty())
        }
        // The local photo file is removed once the report has been sent.
        waitUntil("the photo to be deleted") { !picture.exists() }
    }

    @Test
    fun refusesAnOversizedPhotoAndAsksBeforeLeaving() {
        openFromTheDrawer()
        // The sources sheet, open when the screen is re-created (as on a rotation), closes
        damage.findViewById<View>(R.id.picture_btn).performClick()
        idle()
        // recreate returns a new activity, so damage is reassigned.
        damage = controller.recreate().get()
        idle()
        assertTrue(damage.supportFragmentManager.fragments.none { it is DialogFragment })
        // 10_000_000 zero bytes, which the app rejects with its size-limit message.
        val picture = takePicture(ByteArray(10_000_000))
        waitUntil("the refusal") { alertShowing() }
        assertEquals("Não foi possível adicionar 1 arquivo: ele ultrapassa o limite de 10 MB.", alertText())
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(0, photoCards())
        // The refused picture adds no card, and its file is deleted.
        assertFalse(picture.exists())

        damage.findViewById<EditText>(R.id.damage_observation).setText("Retrovisor solto")
        waitUntil("the report to be ready") { damage.findViewById<TabLayout>(R.id.damage_vehicle_tabs).getTabAt(0)!!.icon != null }
        damage.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("Sair do relatório de avarias?\nAs avarias informadas ainda não foram enviadas e serão perdidas.", alertText())
        // The positive answer keeps the user on the screen; only the negative answer leaves, and
        // nothing is sent.
        answer(AlertDialog.BUTTON_POSITIVE)
        assertFalse(damage.isFinishing)
        damage.onBackPressedDispatcher.onBackPressed()
        idle()
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(damage.isFinishing)
        assertTrue(server.read { it.damages.isEmpty() })
    }
}
