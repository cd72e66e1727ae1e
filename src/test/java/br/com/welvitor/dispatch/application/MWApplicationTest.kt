/*
 * Checks what MWApplication.onCreate set up before the test runs: the launch line in the log, the
 * notification channels with their groups and importance, and crash catching. An exception on a
 * background thread is rethrown on the main thread, wrapped as BackgroundException with its thread
 * name. An exception on the catcher's looper is logged, reported to Crashlytics, and passed to the
 * saved system handler, which the test swaps for a recorder by reflection.
 */
package br.com.welvitor.dispatch.application

import android.app.NotificationManager
import android.os.Handler
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.lib.logger.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CopyOnWriteArrayList

class MWApplicationTest : AppTest() {

    /**
     * Joins all log files, so a line is found whichever file it was written to.
     */
    private fun log() = Logger.getLogFiles().joinToString("") { it.readText() }

    @Test
    fun startSetsUpTheLogTheChannelsAndTheCrashCatcher() {
        assertTrue(log().contains("I/MWApplication: Launching app..."))

        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels
        assertEquals(
            mapOf(
                "garrison" to "Guarnição", "garrison_sound_only" to "Guarnição",
                "dispatch" to "Despacho", "dispatch_sound_only" to "Despacho",
                "general_channel" to "general_group", "send_log_channel" to "general_group",
                "occurrence_approved" to "BO", "occurrence_for_approval" to "BO",
                "occurrence_rejected" to "BO", "occurrence_sending" to "BO"
            ),
            channels.associate { it.id to it.group }
        )
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.single { it.id == "dispatch" }.importance)

        // A crash on a background thread is carried to the main thread, naming its thread
        Thread({ throw IllegalStateException("falha no envio") }, "envio").apply { start(); join() }
        // idle runs the work posted to the main thread, and that is where the carried exception is
        // thrown.
        val background = assertThrows(MWApplication.BackgroundException::class.java) { idle() }
        assertEquals("envio", background.threadName)
        assertEquals("falha no envio", background.cause!!.message)
        assertTrue(log().contains("Exception in background Thread[envio"))

        // What the main loop throws is logged, reported and handed to the system's handler (which
        // ends the process on a device)
        val system = CopyOnWriteArrayList<Throwable>()
        // Replacing the private handler keeps the test process alive and records what would reach
        // the system.
        MWApplication::class.java.getDeclaredField("sysUncaughtHandler").apply { isAccessible = true }
            .set(app, Thread.UncaughtExceptionHandler { _, e -> system += e })
        // TestMWApplication runs the catcher on a looper of its own, so work posted through this
        // Handler is thrown inside the catcher.
        val catcher = Handler((app as TestMWApplication).catcherLooper)
        catcher.post { throw IllegalStateException("falha na tela") }
        waitUntil("the system's handler") { system.isNotEmpty() }
        assertEquals("falha na tela", system.single().message)
        assertTrue(log().contains("E/CrashCatch: Exception in the UI thread"))
        // The Crashlytics report is seen through its log tag in ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg.contains("CrashCatch: Exception in the UI thread") })
    }
}
