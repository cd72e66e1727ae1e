/*
 * Covers the screen where a supporting garrison reports its own final mileage, observation and
 * attachments after the main dispatch ends. Another device's session finalizes the main dispatch
 * over HTTP. A load_status push then makes the app drop its dispatch and show a notice, and
 * accepting that notice opens the screen. The test fills the screen, attaches a picture through
 * the gallery sheet and document picker, then sends. Finally it checks the result code, the toast,
 * the stored dispatch and the vehicle's km.
 */
package br.com.welvitor.dispatch.ui.activity.finalmileageandobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.DispatchTest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FinalMileageAndObsTest : DispatchTest() {

    @Test
    fun supportGivesItsFinalMileageAfterTheMainDispatchEnds() {
        signInToGarrison()
        val other = server.centralGarrison(OTHER_GARRISON).id
        val main = server.centralDispatch(other, "Perturbação do sossego", null, null).id
        val support = centralDispatch(supportFor = main)

        // The supported garrison's phone finalizes the main dispatch, which ends the support too
        val finalize = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("dispatchJson", null,
            """{"dispatchId":$main,"finalObservation":"Autor conduzido ao DP","finalMileage":40300}""".toRequestBody("application/json".toMediaType())).build()
        // The request carries another device's session cookie, so the server takes it as coming
        // from the supported garrison; the response is closed unread.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "despacho/app/dispatch/finalize")
            .header("Cookie", otherDeviceSession("carla", "carla123")).post(finalize).build()).execute().close()
        deliverPush("action" to "load_status", "intendedUserId" to "1")
        // The poll needs both the dispatch gone from AppState and a dialog quoting the main
        // dispatch's observation; runCatching treats a failing dialogText as empty text so polling
        // continues.
        waitUntil("the notice") { AppState.getDispatch() == null && runCatching { dialogText() }.getOrDefault("").contains("Autor conduzido ao DP") }
        // trim drops whitespace around the resource text before the contains check.
        assertTrue(dialogText().contains(app.getString(R.string.final_mileage_and_obs_final_km_list).trim()))
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        val screen = launchNextStarted<FinalMileageAndObsActivity>().get()
        idle()
        assertEquals(app.getString(R.string.final_mileage_and_obs), screen.title)
        assertEquals(AppState.getGarrison().name, screen.findViewById<android.widget.TextView>(R.id.title_garrison_name).text.toString())
        screen.findViewById<EditText>(R.id.final_mileage).setText("15290")
        screen.findViewById<EditText>(R.id.final_observation).setText("Apoio até a condução do autor")
        // The attach button opens a sheet whose first gallery entry starts an ACTION_OPEN_DOCUMENT
        // picker. That picker's result is fed back with a PNG file URI.
        screen.findViewById<android.view.View>(R.id.attach_btn).performClick()
        idle()
        val sheet = screen.supportFragmentManager.fragments.last()
        (sheet.requireView().findViewById<android.view.View>(R.id.gallery) as ViewGroup).getChildAt(0).performClick()
        idle()
        val picker = startedForResult(screen) { it.action == Intent.ACTION_OPEN_DOCUMENT }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pictureFile("viatura.png")))
        waitUntil("the attachment") { screen.findViewById<LinearLayout>(R.id.attach_linearlayout).childCount == 1 }

        shadowOf(screen).clickMenuItem(R.id.actionbar_send)
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the data sent") { screen.isFinishing }
        assertEquals(app.getString(R.string.final_mileage_and_obs_success), ShadowToast.getTextOfLatestToast())
        // The screen finishes with RESULT_OK for whoever started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        server.read { st ->
            val d = st.dispatch(support)
            assertEquals(15290, d.finalKm)
            assertEquals("Apoio até a condução do autor", d.finalObservation)
            // The picked PNG is stored on the server as a single image/jpeg attachment.
            assertEquals(listOf("image/jpeg"), d.attachmentIds.map { st.attachments[it]!!.contentType })
            // The reported 15290 also becomes vehicle 1's actual km.
            assertEquals(15290, st.vehicle(1).actualKm)
        }
    }
}
