/*
 * Checks what creating a BOGCM on the dashboard produces. The server holds a single occurrence
 * with the generated number and the current dispatch, and the screen opens in editing mode. The
 * local backup carries the same number and code, plus the dispatch's nature.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import androidx.appcompat.app.AppCompatActivity
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.code.BogcmCodeValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class OccurrenceActivityOpenerTest : BogcmTest() {

    @Test
    fun createOnTheDashboardGeneratesTheNumberBacksItUpAndOpensItForEditing() {
        val screen = newBogcm().get()

        // `newBogcm` creates exactly one occurrence, so `single` fails if another was stored.
        val held = server.read { it.occurrences.single() }
        val dto = model(screen).bogcmLoadDto.value!!
        assertEquals(BogcmMode.EDITING, dto.mode)
        assertEquals("Editar BOGCM ${held.id}", (screen as AppCompatActivity).supportActionBar!!.title)
        assertEquals("NUMBER_GENERATED", held.status)
        assertEquals(AppState.getDispatch().id, held.dispatchId)
        // The backup holds the number, the code and the dispatch's nature
        val backup = OccurrenceBackup.getOccurrenceFromFile(File(dto.bogcm.filePath))!!
        assertEquals(held.id, backup.id)
        assertEquals(held.code, backup.code)
        assertEquals("Furto", backup.data.occurrenceData.reason.single().name)
        // The code is the one a guard types on a device without connection
        assertEquals(4, held.code.length)
        assertTrue(BogcmCodeValidator.verify(held.code))
    }
}
