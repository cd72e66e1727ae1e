/*
 * Tests the dispatch history a leader opens from another team's garrison card. The central creates
 * a finalized dispatch and an open one for that garrison. The history must list both, open the
 * first one's details, and start the final mileage screen for a result with that dispatch in a
 * parcelable DTO. That screen, built from the started intent, must name the history's garrison
 * even though the app holds none.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsActivity
import br.com.welvitor.dispatch.ui.activity.finalmileageandobs.FinalMileageAndObsDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GarrisonHistoryTest : GarrisonAppTest() {

    @Test
    fun historyListsTheGarrisonsDispatchesAndOpensOne() {
        // A leader with no garrison of his own, another team's garrison
        val dashboard = dashboard("diego", "diego123")
        val garrison = server.centralGarrison("""{"leaderId":1,"team":"Equipe Bravo","intendedFunction":"PATROLLING",
            "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":3},{"id":2,"userId":1}]}]}""")
        val done = server.centralDispatch(garrison.id, "Perturbação do sossego", null, null)
        // The first dispatch gets an end time, a going km and an observation, but no final km,
        // which the DTO checked later depends on.
        server.read { done.finalized = true; done.end = System.currentTimeMillis(); done.goingKm = 15240; done.finalObservation = "Partes orientadas" }
        server.centralDispatch(garrison.id, "Furto", null, null)
        val all = openFromDrawer(dashboard, R.id.menu_garrison_all).get()
        tapOption(cardOptions(all, "VTR-01").findViewById(R.id.history))

        val history = launchNextStarted<FragmentActivity>().get()
        waitUntil("the history") { rows(history, R.id.list).size == 2 }
        assertEquals(app.getString(R.string.garrison_history), history.title)
        // Rows come in creation order, each titled by the nature; the finalized one also shows its
        // number.
        assertEquals(listOf("Perturbação do sossego", "Furto"), rows(history, R.id.list).map { it.first() })
        assertTrue(rows(history, R.id.list)[0].contains(server.read { done.number }))

        // Tapping a row opens the details within the same activity, so the test waits for its
        // final mileage button to appear.
        history.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list).getChildAt(0).performClick()
        idle()
        val button = { history.findViewById<View>(R.id.final_mileage_and_obs_btn) }
        waitUntil("the dispatch's details") { button()?.isShown == true }
        val details = shownTexts(history.window.decorView)
        assertTrue(details.toString(), details.containsAll(listOf("Perturbação do sossego", "15240", "Partes orientadas")))
        button()!!.performClick()
        idle()
        val started = shadowOf(history).nextStartedActivityForResult.intent
        assertEquals(FinalMileageAndObsActivity::class.java.name, started.component!!.className)
        // The untyped getParcelableExtra is deprecated on newer Android versions; the suppression
        // covers only this call.
        @Suppress("DEPRECATION")
        val dto = started.getParcelableExtra<FinalMileageAndObsDto>("br.com.welvitor.dispatch.FINAL_MILEAGE_AND_OBS")!!
        assertEquals(done.id, dto.dispatchId)
        // hasKmFinal is false because the finalized dispatch got no final km.
        assertFalse(dto.hasKmFinal)
        // The final mileage screen names the history's garrison
        assertEquals(null, AppState.getGarrison())
        // With no garrison in AppState, the screen takes its title from the intent the history
        // started.
        val finalMileage = Robolectric.buildActivity(FinalMileageAndObsActivity::class.java, started).setup().get()
        assertEquals("VTR-01", finalMileage.findViewById<TextView>(R.id.title_garrison_name).text.toString())
    }
}
