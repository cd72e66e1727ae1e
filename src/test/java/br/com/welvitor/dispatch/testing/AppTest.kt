package br.com.welvitor.dispatch.testing

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.server.DispatchServer
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.service.SessionAndLocationService
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.FirebaseMessaging
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.lang.reflect.Modifier

/**
 * Base of the app's tests: the stand-in server runs for each test, and the helpers do what the
 * device, the organisation and the user would (enrol the device, give a location fix, bind the
 * app's service as the system does, sign in through the sign-in screen).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: DispatchServer
    val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        // A fresh process: the app's static state as it starts (tests share one class loader)
        AppState::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, null) }
        DashboardActivity.setConnectionTestLastResult(false)
        LocationSender.lastLocation = null
        LocationSender.resetLastSent()
        // FileProvider keeps each authority's roots in a static map; every test has directories of its own
        val roots = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        synchronized(roots.get(null)!!) { (roots.get(null) as MutableMap<*, *>).clear() }
        server = DispatchServer.start()
        // The device's identity (Robolectric's devices have none)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    @After
    fun stopServer() {
        // No answer of this test's requests may land in the next one (a stream, e.g. an SOS's, is cut)
        runCatching { settle(3000) }
        server.stop()
        appClient().dispatcher.cancelAll()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and lets the clock move) until cond holds; requests run on OkHttp's threads meanwhile. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
    }

    /** The organisation enrolled this device: a code of the stand-in server was accepted and baseUrl saved. */
    fun enrolDevice(codeIndex: Int = 0) {
        val token = FirebaseMessaging.getInstance().token.result
        val hash = server.enableCode(codeIndex).substringAfterLast('|')
        val form = FormBody.Builder().add("firebaseToken", token).add("deviceId", DEVICE_ID)
            .add("qrCodeHash", hash).add("application", "despacho").build()
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "mobile-devices/device/enable").post(form).build())
            .execute().use { check(it.isSuccessful) { "enable refused: ${it.code}" } }
        EnableAppActivity.getMainSharedPreferences(app).edit().putString("baseUrl", server.baseUrl()).commit()
    }

    /** What the user granted and the device reports: every permission the app asks, GPS on, a fix. */
    var latitude = -22.9056
    var longitude = -47.0608

    fun deviceLocation(latitude: Double = this.latitude, longitude: Double = this.longitude) {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        moveTo(latitude, longitude)
    }

    /** A new fix from the GPS (listeners registered later get the next one, as on a device). */
    fun moveTo(latitude: Double = this.latitude, longitude: Double = this.longitude) {
        this.latitude = latitude
        this.longitude = longitude
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** The system's side of bindService: Robolectric binds nothing by itself. Needs the base URL set (SignInActivity). */
    fun bindSessionAndLocationService(): SessionAndLocationService {
        val service = Robolectric.buildService(SessionAndLocationService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SessionAndLocationService::class.java), service.onBind(Intent())
        )
        return service
    }

    /** The activity the app started last, launched as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launchNextStarted(): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** A push as the host delivers it: to the service the manifest declares for MESSAGING_EVENT, data as String extras. */
    @Suppress("UNCHECKED_CAST")
    fun deliverPush(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: error("no service declared for pushes")
        data.forEach { intent.putExtra(it.first, it.second) }
        intent.setClassName(app, name)
        Robolectric.buildService(Class.forName(name) as Class<android.app.Service>, intent).create().startCommand(0, 1)
    }

    private fun appClient() = SentryConnectionRetrofit::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as OkHttpClient

    /**
     * Lets the requests of the app's shared client finish and their callbacks run (and the requests those make),
     * with the threads on which the status and the user data are taken in (they broadcast when done).
     */
    fun settle(timeoutMs: Long = 15000) {
        val client = appClient()
        val idleApp = {
            client.dispatcher.runningCallsCount() + client.dispatcher.queuedCallsCount() == 0 &&
                Thread.getAllStackTraces().values.none { frames -> frames.any { it.className.startsWith("br.com.welvitor.dispatch.appdata.") } }
        }
        waitUntil("the app's requests", timeoutMs) { idleApp() && idle().let { idleApp() } }
    }

    /** Waits for the app to start an activity that matches, passing over others it started meanwhile (e.g. the inspection on joining). */
    fun waitForStarted(what: String, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        waitUntil(what) { found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match); found != null }
        return found!!
    }

    /** The sign-in screen as the launcher (or the given intent) opens it, with the app's service bound as the system would. */
    fun launchSignIn(intent: Intent? = null): ActivityController<SignInActivity> {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).create()
        bindSessionAndLocationService()
        return signIn.start().postCreate(null).resume().visible()
    }

    /** The message of the last dialog showing one (loading dialogs have none), or null. */
    fun dialogMessage(): String? = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() }
        .lastOrNull { it.isNotEmpty() }

    /** Enrolled device with a fix; the user types login and password on the sign-in screen. */
    fun signIn(login: String = "ana", password: String = "ana123"): ActivityController<DashboardActivity> {
        enrolDevice()
        deviceLocation()
        // onCreate sets the base URL the service needs; the binding is there before the form binds it
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).create()
        bindSessionAndLocationService()
        signIn.start().postCreate(null).resume().visible()
        val activity = signIn.get()
        val loginButton = { activity.findViewById<View>(br.com.welvitor.dispatch.R.id.login_btn) }
        waitUntil("the sign-in form") { moveTo(); loginButton()?.isEnabled == true }
        activity.findViewById<TextInputEditText>(br.com.welvitor.dispatch.R.id.login_input_login).setText(login)
        activity.findViewById<TextInputEditText>(br.com.welvitor.dispatch.R.id.login_input_password).setText(password)
        loginButton()!!.performClick()
        waitUntil("the dashboard to start") { activity.isFinishing }
        return launchNextStarted()
    }

    companion object {
        const val DEVICE_ID = "5f2b9c41d07e8a36"
    }
}
