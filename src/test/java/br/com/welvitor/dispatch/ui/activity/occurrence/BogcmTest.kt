package br.com.welvitor.dispatch.ui.activity.occurrence

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.appdata.StatusUpdater
import br.com.welvitor.dispatch.retrofit.service.BogcmSyncService
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.worker.sync.BogcmSyncWorker
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * Base of the BOGCM tests: the user's garrison on a dispatch of the central, another guard's device
 * that talks to the server as the app does, and what the device's other apps do (camera, speech
 * recogniser) when the app calls them.
 */
abstract class BogcmTest : AppTest() {

    /** WorkManager as tests run it: the manifest's startup provider is not run by Robolectric. */
    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    /** The garrison the signed-in user forms and leads ("Base Central"), as CreateGarrisonActivity submits it. */
    fun garrison(): Long {
        val user = AppState.getLoggedUser().id
        val dto = """{"leaderId": $user, "team": "Equipe Alfa", "intendedFunction": "PATROLLING",
            "compositions": [{"id": 4, "positions": [{"id": 7, "userId": $user}]}]}"""
        val request = Request.Builder().url(server.baseUrl() + "despacho/app/garrison/submit")
            .header("Cookie", "access_token=" + AppState.getAccessToken())
            .post(dto.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "garrison refused: ${it.body?.string()}" } }
        return server.read { it.garrisonOf(user).id }
    }

    /** The central sends a dispatch to the garrison; the app reloads its status (as on the load_status push). */
    fun dispatch(garrisonId: Long, nature: String = "Furto"): Long {
        val id = server.centralDispatch(garrisonId, nature, null, null).id
        StatusUpdater.getStatus()
        waitUntil("the dispatch") { AppState.getDispatch()?.id == id }
        return id
    }

    /** Signed in, on a dispatch: the user creates the BOGCM on the dashboard; returns its screen, loaded. */
    fun newBogcm(login: String = "ana", password: String = "ana123"): ActivityController<OccurrenceActivity> {
        dashboard = signIn(login, password)
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        settle() // the status of the start answered: no older answer overtakes the dispatch's
        dispatch(garrison())
        waitUntil("the connection test") { DashboardActivity.getConnectionTestLastResult() }
        val button = dashboard.get().findViewById<View>(R.id.dashboard_dispatch_occurrence_btn)
        waitUntil("the create button") { button.isShown && button.hasOnClickListeners() }
        button.performClick()
        idle()
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the BOGCM screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == OccurrenceActivity::class.java.name }
        dashboard.pause().stop()
        return launchNextStarted<OccurrenceActivity>().also { loaded(it.get()) }
    }

    lateinit var dashboard: ActivityController<DashboardActivity>

    fun model(activity: OccurrenceActivity) = ViewModelProvider(activity)[BogcmViewModel::class.java]

    fun bogcm(activity: OccurrenceActivity) = model(activity).bogcmLoadDto.value!!.bogcm

    fun loaded(activity: OccurrenceActivity) = waitUntil("the BOGCM") { model(activity).bogcmLoadDto.value != null }

    /** The GPS gives a new fix once the service's fastest interval has passed; the screen takes it for the BOGCM. */
    fun located(activity: OccurrenceActivity) {
        waitUntil("the location of the BOGCM") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            moveTo()
            bogcm(activity).latitude != null
        }
        waitUntil("the location saved") { ShadowToast.showedToast(app.getString(R.string.occurrence_location_obtained)) }
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
        idle()
    }

    /** What the date picker puts in a date-time field: an hour ago. */
    fun anHourAgo(): String = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis() - 3_600_000))

    /** The save (done) item of the action bar. */
    fun save(activity: Activity) {
        shadowOf(activity).clickMenuItem(R.id.actionbar_done)
        idle()
    }

    /** The back key, as the system delivers it. */
    @Suppress("DEPRECATION")
    fun back(activity: Activity) {
        activity.onBackPressed()
        idle()
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun dialogText(): String = dialog().findViewById<TextView>(android.R.id.message)?.text.toString()

    fun dialogButton(which: Int) {
        dialog().getButton(which).performClick()
        idle()
    }

    /** Taps the field and picks the items with these labels in its selection dialog (OK for multiple choice). */
    fun pick(field: View, vararg labels: String) {
        field.performClick()
        idle()
        val dialog = dialog()
        val list = views(dialog.window!!.decorView).filterIsInstance<ListView>().first()
        for (label in labels) {
            val position = (0 until list.adapter.count).first { (list.adapter.getView(it, null, list) as TextView).text == label }
            list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.takeIf { it.isShown }?.performClick()
        idle()
    }

    fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** The rows a list shows, laid out as on the screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1400)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** Runs the app's screen that [caller] started for a result, then hands its result back to [caller]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> forResult(caller: Activity, act: (T) -> Unit) {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        idle()
        act(screen.get())
        idle()
        check(screen.get().isFinishing) { "${screen.get().javaClass.simpleName} did not finish" }
        shadowOf(caller).receiveResult(intent, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        idle()
    }

    /** The camera app: writes a picture (or a video) to the Uri it was given and reports it taken. */
    fun camera(caller: Activity, action: String = MediaStore.ACTION_IMAGE_CAPTURE) {
        val intent = shadowOf(app).nextStartedActivity
        check(intent?.action == action) { "the camera was not opened: $intent" }
        if (fileProvider == null) fileProvider = Robolectric.buildContentProvider(FileProvider::class.java)
            .create(app.packageManager.resolveContentProvider(app.packageName, PackageManager.GET_META_DATA)).get()
        app.contentResolver.openOutputStream(IntentCompat.getParcelableExtra(intent, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!)!!.use {
            if (action == MediaStore.ACTION_VIDEO_CAPTURE) it.write(ByteArray(4096) { i -> i.toByte() })
            else picture(320, 240).let { bytes -> it.write(bytes) }
        }
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, Intent())
        idle()
    }

    private var fileProvider: FileProvider? = null

    fun picture(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366AA.toInt()) }
            .compress(Bitmap.CompressFormat.JPEG, 80, it)
    }.toByteArray()

    /** A finger stroke across the view. */
    fun draw(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120f, 30f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120f, 30f, 0))
    }

    /** The sync work the app queued, run as WorkManager runs it once the network is there. */
    fun runSyncWork(): WorkInfo {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(BogcmSyncWorker.NAME).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        lateinit var info: WorkInfo
        waitUntil("the sync work", 30000) {
            info = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!
            info.state.isFinished
        }
        return info
    }

    /** Another guard's device, enrolled with the server's enable code [codeIndex], talking to the server as the app does. */
    inner class OtherDevice(login: String, password: String, codeIndex: Int = 1) {
        val token = "device-$codeIndex"
        val userId: Long = server.read { it.userByLogin(login).id }
        private val http = OkHttpClient()
        private var cookie = ""

        init {
            call("mobile-devices/device/enable", form("firebaseToken" to token, "deviceId" to "device-$codeIndex",
                "qrCodeHash" to server.enableCode(codeIndex).substringAfterLast('|'), "application" to "despacho"))
            call("keeper/app/login", form("username" to login, "password" to password, "client_id" to "MOBILEDESPACHO",
                "grant_type" to "password", "firebase_token" to token))
        }

        fun form(vararg fields: Pair<String, String>): RequestBody =
            FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()

        fun json(text: String) = text.toRequestBody("application/json".toMediaType())

        fun call(path: String, body: RequestBody, headers: Map<String, String> = emptyMap()): String {
            val request = Request.Builder().url(server.baseUrl() + path).header("Cookie", cookie)
                .apply { headers.forEach { header(it.key, it.value) } }.post(body).build()
            http.newCall(request).execute().use {
                check(it.isSuccessful) { "$path refused: ${it.body?.string()}" }
                it.header("Set-Cookie")?.let { c -> cookie = c.substringBefore(';') }
                return it.body?.string() ?: ""
            }
        }

        /** The user's garrison on the motorcycle "MOTO-01", led by [leaderId]. */
        fun garrison(leaderId: Long) = call("despacho/app/garrison/submit", json("""{"leaderId": $leaderId, "team": "Equipe Bravo",
            "compositions": [{"id": 3, "initialKm": 8900, "positions": [{"id": 6, "userId": $userId}]}]}"""))

        /** A dispatch of the central to the user's garrison, and the BOGCM number generated for it: (dispatch, number). */
        fun number(): Pair<Long, String> {
            val dispatch = server.centralDispatch(server.read { it.garrisonOf(userId).id }, "Furto", null, null).id
            val generated = call("despacho/app/dispatch/generateNumberBo", form("dispatchId" to "$dispatch", "firebaseToken" to token))
            return dispatch to JSONObject(generated).getString("id")
        }

        fun finalizeDispatch(dispatch: Long) = call("despacho/app/dispatch/finalize", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("dispatchJson", null, json("""{"dispatchId": $dispatch}""")).build())

        /** The BOGCM as this device fills it in: one individual, one vehicle, a croqui picture and the report. */
        fun bogcmJson(id: String?, pictureSize: Int) = """{${id?.let { "\"id\": \"$it\", " } ?: ""}"user_id": $userId,
            "status": "NUMBER_GENERATED", "data_latitude": -22.9, "data_longitude": -47.06,
            "data": {${id?.let { "\"id\": \"$it\", " } ?: ""}"initialData": {${id?.let { "\"occurrenceNumber\": \"$it\"" } ?: ""}},
              "occurrenceData": {"reason": [{"itemId": 1, "name": "Furto", "group": "Patrimônio"}], "address": {"number": "10"},
                "dtFact": "01/12/2026 10:00", "dtFactUncertain": false},
              "individualList": [{"itemId": 1, "conditions": ["AUTHOR"], "name": "José da Silva", "cpf": "98765432100",
                "address": {}, "companyAddress": {}, "individualVersion": [], "attachs": []}],
              "apprehensionList": [], "vehicleList": [{"itemId": 1, "plate": "XYZ9K87", "attachs": []}],
              "croqui": {"attachs": [{"attachId": "croqui${id ?: token}", "name": "croqui${id ?: token}", "extension": "jpg", "size": $pictureSize}]},
              "otherDocumentsList": [], "gcmReportComplementList": [], "gcmReport": "Relato enviado por outro aparelho."}}"""

        /** Garrison led by [leaderId], a dispatch, and the BOGCM the user filled in and sent; returns its number. */
        fun sendBogcm(leaderId: Long): String {
            garrison(leaderId)
            return number().second.also { send(it) }
        }

        /** Sends the BOGCM [id] as this device filled it in. */
        fun send(id: String) {
            val picture = picture(64, 48)
            call("despacho/app/bogcm/send", MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bogcm", null, json(bogcmJson(id, picture.size)))
                .addFormDataPart("croqui_0", "croqui$id.jpg", picture.toRequestBody("image/jpeg".toMediaType()))
                .addFormDataPart("firebaseToken", token).build())
        }

        /** This device's sync of the BOGCM with [code] (data and the croqui picture), not sent; returns the sync id. */
        fun sync(code: String, id: String?): Long {
            val header = mapOf(BogcmSyncService.AUTH_HEADER_NAME to BogcmSyncService.AUTH_HEADER_VALUE)
            val sync = JSONObject(call("despacho/app/open/bogcm/sync/start", form("code" to code, "firebaseToken" to token), header)).getLong("id")
            val picture = picture(64, 48)
            call("despacho/app/open/bogcm/sync/syncData", MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bogcm", null, json(bogcmJson(id, picture.size)))
                .addFormDataPart("syncId", "$sync").addFormDataPart("firebaseToken", token).build(), header)
            call("despacho/app/open/bogcm/sync/syncAttach", MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("syncId", "$sync").addFormDataPart("attachId", "croqui${id ?: token}").addFormDataPart("firebaseToken", token)
                .addFormDataPart("file", "croqui${id ?: token}.jpg", picture.toRequestBody("image/jpeg".toMediaType())).build(), header)
            call("despacho/app/open/bogcm/sync/setFullySynced", form("syncId" to "$sync", "firebaseToken" to token), header)
            return sync
        }

        /** The evaluation as the web or another device sends it. */
        fun evaluate(id: String, action: String, observation: String?) = call("despacho/app/bogcm/approval",
            json(JSONObject().put("bogcmId", id).put("action", action).put("observation", observation).put("firebaseToken", token).toString()))
    }

    fun png(activity: Activity, name: String) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1462, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 822, 1462)
        val bitmap = Bitmap.createBitmap(822, 1462, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        java.io.File("/tmp/job12png").mkdirs()
        java.io.File("/tmp/job12png/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
