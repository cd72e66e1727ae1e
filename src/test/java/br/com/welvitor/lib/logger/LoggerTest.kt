/*
 * Checks that Logger.clearLogFiles deletes log files older than the 30-day retention given to
 * Logger.init. Newer log files and files that aren't logs stay. A message logged afterwards lands
 * in the last file that getLogFiles lists.
 */
package br.com.welvitor.lib.logger

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    @Test
    fun logFilesOlderThanTheRetentionAreCleared() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Logger.init(app, "despacho", 30)
        val dir = File(app.filesDir, "logs").apply { mkdirs() }
        val now = System.currentTimeMillis()
        // 31 days old is past the 30-day retention; the 29-day file below is within it.
        val old = File(dir, "despacho_2024-01-01.log").apply { writeText("antigo\n"); setLastModified(now - TimeUnit.DAYS.toMillis(31)) }
        val recent = File(dir, "despacho_2024-01-30.log").apply { writeText("recente\n"); setLastModified(now - TimeUnit.DAYS.toMillis(29)) }
        File(dir, "notes.txt").writeText("not a log")

        Logger.clearLogFiles()
        Logger.i("LoggerTest", "depois da limpeza")

        val files = Logger.getLogFiles()
        assertTrue(old.name !in files.map { it.name })
        // The kept file comes first, ahead of the file the log line below is written to.
        assertEquals(recent, files.first())
        assertTrue(files.last().readText().contains("I/LoggerTest: depois da limpeza"))
        // notes.txt doesn't match the log file naming, so clearing leaves it.
        assertTrue(File(dir, "notes.txt").exists())
    }
}
