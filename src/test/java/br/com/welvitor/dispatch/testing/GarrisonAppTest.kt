package br.com.welvitor.dispatch.testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.ui.activity.dashboard.DashboardActivity
import br.com.welvitor.dispatch.ui.activity.inspection.InspectionActivity
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Base of the garrison tests: a signed-in dashboard, a garrison the central forms for the user, and
 * what the user does on the screens (choose in a selection dialog, answer a dialog, tap a sheet option).
 */
abstract class GarrisonAppTest : AppTest() {

    lateinit var dashboardController: ActivityController<DashboardActivity>

    /** Signed in through the sign-in screen, with the user data loaded and the dashboard drawn. */
    fun dashboard(login: String, password: String): DashboardActivity {
        dashboardController = signIn(login, password)
        val dashboard = dashboardController.get()
        waitUntil("the dashboard") {
            AppState.getLoggedUser() != null && dashboard.findViewById<View>(R.id.dashboard_create_garrison_layout).isShown
        }
        settle()
        return dashboard
    }

    /**
     * The central forms a garrison (a GarrisonDto JSON, as garrison/submit takes it) with the user in it
     * and pushes load_status to the user's device; returns once the dashboard shows the garrison. The
     * screens the app starts on joining (the inspection) are left started.
     */
    fun joinGarrison(dashboard: DashboardActivity, garrisonDto: String): ServerState.Garrison {
        val garrison = server.centralGarrison(garrisonDto)
        deliverPush("action" to "load_status", "intendedUserId" to AppState.getLoggedUser().id.toString())
        waitUntil("the garrison on the dashboard") {
            AppState.getGarrison()?.id == garrison.id && dashboard.findViewById<View>(R.id.dashboard_garrison_layout).isShown
        }
        settle()
        return garrison
    }

    /** Forgets the activities started so far (e.g. the inspection a join opens). */
    fun forgetStartedActivities() {
        while (shadowOf(app).nextStartedActivity != null) continue
    }

    /** Taps an item of the dashboard's drawer and launches the screen it starts. */
    fun openFromDrawer(dashboard: DashboardActivity, itemId: Int): ActivityController<FragmentActivity> {
        dashboard.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(itemId, 0)
        // Past the inspection that joining may still be opening
        val intent = waitForStarted("the screen of the drawer item") { it.component?.className != InspectionActivity::class.java.name }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
    }

    /** The texts of each row the list shows, the activity laid out. */
    fun rows(activity: Activity, listId: Int): List<List<String>> {
        layOut(activity)
        val list = activity.findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }
    }

    /** Taps the garrison card showing title in a garrison list; returns the options sheet's view. */
    fun cardOptions(list: FragmentActivity, title: String): View {
        val cards = list.findViewById<RecyclerView>(R.id.led_garrisons_listview)
        waitUntil("the card $title") { rows(list, R.id.led_garrisons_listview).any { it.first().startsWith(title) } }
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.first { shownTexts(it).first().startsWith(title) }
        card.findViewById<View>(R.id.dashboard_garrison_card_constraintlayout).performClick()
        idle()
        return list.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
    }

    /** Lays the activity out at a phone's width, as the screen would (lists bind the rows that fit). */
    fun layOut(activity: Activity, height: Int = 1600) {
        idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 800, height)
    }

    /** Opens the selection dialog of a field and picks the row showing label. */
    fun choose(field: View, label: String) {
        field.performClick()
        idle()
        val list = find(alert().window!!.decorView) { it is ListView } as ListView
        val position = (0 until list.adapter.count).first {
            (list.adapter.getView(it, null, list) as TextView).text.toString() == label
        }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
    }

    /** The dialog showing last. */
    fun alert(): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
        check(dialog != null && dialog.isShowing) { "no dialog is showing" }
        return dialog
    }

    fun alertShowing(): Boolean = (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true

    /** Title and message of the dialog showing. */
    fun alertText(): String {
        val dialog = alert()
        val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text ?: ""
        val message = dialog.findViewById<TextView>(android.R.id.message)?.text ?: ""
        return "$title\n$message".trim()
    }

    /** Taps a button of the dialog showing (AlertDialog.BUTTON_POSITIVE, ...). */
    fun answer(which: Int) {
        alert().getButton(which).performClick()
        idle()
    }

    /** Taps an option of a bottom sheet (its clickable inner view). */
    fun tapOption(option: View) {
        (option.findViewById(R.id.selection) ?: (option as ViewGroup).getChildAt(0)).performClick()
        idle()
    }

    /** The texts shown in the view, in layout order. */
    fun shownTexts(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return texts
    }

    fun find(view: View, predicate: (View) -> Boolean): View? {
        if (predicate(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), predicate)?.let { return it }
        return null
    }
}
