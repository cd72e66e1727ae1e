package br.com.welvitor.dispatch.testing

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Base of the dispatch jobs' tests: a signed-in guard whose garrison the central formed, the
 * central's dispatches (delivered by a load_status push, as the central sends it), and the steps a
 * user takes on the app's dialogs and selection lists.
 */
abstract class DispatchTest : AppTest() {
    lateinit var dashboard: ActivityController<DashboardActivity>
    val dash: DashboardActivity get() = dashboard.get()

    /** Signs in and lets the central form the garrison (by default VTR-01: Ana in charge, Bruno driving). */
    fun signInToGarrison(login: String = "ana", password: String = "ana123", garrison: String = ANA_GARRISON): Long {
        dashboard = signIn(login, password)
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        settle() // the status of the start answered: no older answer overtakes the garrison's
        val id = server.centralGarrison(garrison).id
        deliverPush("action" to "load_status", "intendedUserId" to AppState.getLoggedUser().id.toString())
        waitUntil("the garrison card") { AppState.getGarrison() != null && dash.findViewById<View>(R.id.dashboard_garrison_layout).isShown }
        // The inspection the new garrison asks for is another job's
        settle()
        while (shadowOf(app).nextStartedActivity != null) continue
        return id
    }

    /** The central sends the guard's garrison a dispatch; fill sets the address the central typed. */
    fun centralDispatch(nature: String = "Perturbação do sossego", supportFor: Long? = null, sosId: Long? = null,
                        fill: (ServerState.Dispatch) -> Unit = {}): Long {
        val d = server.read { server.centralDispatch(AppState.getGarrison().id, nature, supportFor, sosId).also(fill) }
        deliverPush("action" to "load_status", "intendedUserId" to AppState.getLoggedUser().id.toString(), "dispatchId" to d.id.toString())
        waitUntil("the dispatch card") { AppState.getDispatch()?.id == d.id && dash.findViewById<View>(R.id.dashboard_dispatch_layout).isShown }
        return d.id
    }

    /** The guard comes back to the dashboard (it updates on resume when told to). */
    fun backToDashboard() {
        dashboard.pause().resume()
        idle()
    }

    /** The session cookie of another enrolled device of the organisation, signed in as login. */
    fun otherDeviceSession(login: String, password: String): String {
        val client = OkHttpClient()
        val enable = FormBody.Builder().add("firebaseToken", "token-$login").add("deviceId", "device-$login")
            .add("qrCodeHash", server.enableCode(1).substringAfterLast('|')).add("application", "despacho").build()
        client.newCall(Request.Builder().url(server.baseUrl() + "mobile-devices/device/enable").post(enable).build()).execute().close()
        val form = FormBody.Builder().add("username", login).add("password", password).add("client_id", "MOBILEDESPACHO")
            .add("grant_type", "password").add("firebase_token", "token-$login").build()
        client.newCall(Request.Builder().url(server.baseUrl() + "keeper/app/login").post(form).build()).execute()
            .use { return it.header("Set-Cookie")!!.substringBefore(';') }
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Title and message of the latest dialog, as one line. */
    fun dialogText(): String {
        val d = latestDialog()
        val title = if (d is AlertDialog) shadowOf(d).title else d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text
        return listOfNotNull(title, d.findViewById<TextView>(android.R.id.message)?.text).filter { it.isNotEmpty() }.joinToString(" ")
    }

    fun clickDialogButton(which: Int, d: Dialog = latestDialog()) {
        ((d as? androidx.appcompat.app.AlertDialog)?.getButton(which) ?: (d as AlertDialog).getButton(which)).performClick()
        idle()
    }

    /** Opens the selection list bound to field and picks the item shown as label. */
    fun pick(field: EditText, label: String) {
        field.performClick()
        idle()
        val list = views(latestDialog().window!!.decorView).filterIsInstance<ListView>().first()
        val position = (0 until list.adapter.count).first {
            (list.adapter.getView(it, null, list) as TextView).text.toString() == label
        }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        idle()
    }

    /** The texts a user reads in view (shown TextViews and EditTexts). */
    fun texts(view: View): List<String> = views(view).filter { it is TextView && it.isShown && it.text.isNotEmpty() }
        .map { (it as TextView).text.toString() }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The next activity activity started for a result whose intent matches (others started before are skipped). */
    fun startedForResult(activity: Activity, matches: (android.content.Intent) -> Boolean): ShadowActivity.IntentForResult {
        while (true) {
            val next = shadowOf(activity).nextStartedActivityForResult ?: error("no matching activity was started for a result")
            if (matches(next.intent)) return next
        }
    }

    /** A picture the user has on the device, to be picked in a document picker. */
    fun pictureFile(name: String, color: Int = Color.RED): Uri {
        val file = File(File(app.cacheDir, "picked").apply { mkdirs() }, name)
        file.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return Uri.fromFile(file)
    }

    fun pdfFile(name: String): Uri {
        val file = File(File(app.cacheDir, "picked").apply { mkdirs() }, name)
        file.writeText("%PDF-1.4\n1 0 obj <<>> endobj\n%%EOF\n")
        return Uri.fromFile(file)
    }

    companion object {
        const val ANA_GARRISON = """{"leaderId":1,"team":"Equipe Alfa","intendedFunction":"PATROLLING","sectors":["Setor Centro"],
            "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":1},{"id":2,"userId":2}]}]}"""
        /** VTR-02 with Carla in charge and Diego driving, led by Diego. */
        const val OTHER_GARRISON = """{"leaderId":4,"team":"Equipe Bravo","intendedFunction":"PATROLLING",
            "compositions":[{"id":2,"initialKm":40210,"positions":[{"id":4,"userId":3},{"id":5,"userId":4}]}]}"""
    }
}
