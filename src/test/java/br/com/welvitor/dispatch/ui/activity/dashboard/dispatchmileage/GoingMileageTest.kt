/*
 * Tests the bottom sheet for a dispatch's mileage at departure. An empty submit is refused
 * locally. A value below the vehicle's last mileage asks for confirmation and is then sent. A
 * dispatch finalized on the server while the sheet is open makes the submit fail without changing
 * any mileage. openSheet opens the sheet from the dashboard button and returns the view of its
 * single fragment.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard.dispatchmileage

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.testing.DispatchTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GoingMileageTest : DispatchTest() {

    private fun openSheet(): View {
        dash.findViewById<View>(R.id.dashboard_dispatch_going_mileage_btn).performClick()
        idle()
        // single() fails if the click opened no sheet or more than one.
        return dash.supportFragmentManager.fragments.filterIsInstance<GoingMileageBottomSheetFragment>().single().requireView()
    }

    @Test
    fun recordsTheGoingMileage() {
        signInToGarrison()
        val dispatchId = centralDispatch()
        val sheet = openSheet()
        sheet.findViewById<View>(R.id.going_mileage_btn).performClick()
        idle()
        // The empty-form error is the generic fill error and the form's hint joined by a space.
        assertEquals(app.getString(R.string.all_warning_fillerror) + " " + app.getString(R.string.going_mileage_fill_form), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // Below the vehicle's last mileage: the guard confirms it anyway
        sheet.findViewById<EditText>(R.id.going_mileage_input).setText("15100")
        sheet.findViewById<View>(R.id.going_mileage_btn).performClick()
        idle()
        assertEquals(app.getString(R.string.going_mileage_title), dialogText())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // After the title confirmation, the server check answers with the invalid-mileage text
        // built from the vehicle's last mileage, 15230, which is above the typed 15100.
        waitUntil("the mileage check") { dialogText().contains(app.getString(R.string.all_mileage_invalid, 15230)) }
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // Confirming the warning still sends the value, so the dispatch's going mileage and the
        // vehicle's actual mileage both become 15100.
        waitUntil("the mileage sent") { server.read { it.dispatch(dispatchId).goingKm } == 15100 }
        assertEquals(15100, server.read { it.vehicle(1).actualKm })
        waitUntil("the dashboard without the button") { !dash.findViewById<View>(R.id.dashboard_dispatch_going_mileage_btn).isShown }
        assertEquals(app.getString(R.string.going_mileage_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dispatchClosedMeanwhileFailsTheSubmit() {
        signInToGarrison()
        val dispatchId = centralDispatch()
        val sheet = openSheet()
        // The central closed the dispatch while the guard typed
        server.read { it.dispatch(dispatchId).finalized = true }
        sheet.findViewById<EditText>(R.id.going_mileage_input).setText("15300")
        sheet.findViewById<View>(R.id.going_mileage_btn).performClick()
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the failure") { dialogText() == app.getString(R.string.going_mileage_failed) }
        // Nothing was recorded: the going mileage stays null and the vehicle stays at 15230.
        assertNull(server.read { it.dispatch(dispatchId).goingKm })
        assertEquals(15230, server.read { it.vehicle(1).actualKm })
    }
}
