/*
 * Runs the app's launch chain under Robolectric and saves a picture of the screen where it ends.
 * main starts a DispatchServer, runs the nested Session test through JUnitCore and prints any
 * failure traces. It then stops the server and exits with 0 only when the session passed. Session
 * builds SignInActivity, then keeps building whichever activity was started last until none is
 * pending, and draws that final activity's window into a PNG at the path given by the out system
 * property.
 */
package br.com.welvitor.dispatch.tools

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import br.com.welvitor.dispatch.server.DispatchServer
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (README): starts the stand-in server, then launches the launcher activity,
 * SignInActivity, under Robolectric as a device would (MWApplication first), lets the main looper run,
 * follows the activities it starts, prints the one showing and writes a PNG of its screen.
 *   java -Drobolectric.usePreinstrumentedJars=false -Dout=target/start.png -cp <test class path> \
 *        br.com.welvitor.dispatch.tools.StartApp
 */
object StartApp {
    lateinit var server: DispatchServer

    @JvmStatic
    fun main(args: Array<String>) {
        server = DispatchServer.start()
        println("StartApp: stand-in server at ${server.baseUrl()} (enable code: ${server.enableCode(0)})")
        // Going through JUnitCore lets RobolectricTestRunner set up the Android environment that
        // Session needs; calling run() directly would have none.
        val result = JUnitCore.runClasses(Session::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    class Session {
        @Test
        fun run() {
            var activity: Activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            while (true) {
                // Each built activity may start another one; the loop ends once no started intent
                // is pending, which leaves the last activity built in activity.
                val next = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(cls, next).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
            }
            val root = activity.window.decorView
            // 822 × 1462 px is the 411dp × 731dp of the Config qualifiers at xhdpi, where 1dp is
            // 2px; the view is measured and laid out by hand so that it has this size before it is
            // drawn into a bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1462, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 822, 1462)
            val bitmap = Bitmap.createBitmap(822, 1462, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File(System.getProperty("out", "target/start.png"))
            out.absoluteFile.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("StartApp: showing ${activity.javaClass.name} -> ${out.absolutePath}")
        }
    }
}
