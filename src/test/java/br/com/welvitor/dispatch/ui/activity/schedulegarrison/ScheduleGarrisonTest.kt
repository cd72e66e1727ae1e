/*
 * Tests appointing schedules to a garrison and starting a scheduled round, with a fake central
 * server whose schedule 2 is changed before each test. The @Before step moves every existing round
 * of schedule 2 to latitude -22.95 and adds item 2-9 at the Paço at the current São Paulo time, so
 * only that round lies at the Paço. Helpers open the team's schedules from the garrison card, open
 * the list of schedules to appoint and tick rows by their shown text. Tests then drive menus,
 * dialogs and bottom sheets and check toasts, notifications and the server's garrison and dispatch
 * records.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

import android.app.NotificationManager
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.testing.GarrisonAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ScheduleGarrisonTest : GarrisonAppTest() {

    /**
     * Team JSON where user 4 is the leader and holds position 1, and user 1 holds position 2 of
     * composition 1.
     */
    private val alfa = """{"leaderId":4,"team":"Equipe Alfa","intendedFunction":"PATROLLING",
        "compositions":[{"id":1,"initialKm":15230,"positions":[{"id":1,"userId":4},{"id":2,"userId":1}]}]}"""

    /** The central's "Patrulhamento do centro" also has a round at the Paço now (item 2-9); its other rounds are kilometres away. */
    @Before
    fun roundAtThePacoNow() {
        // The round's time is the wall clock in America/Sao_Paulo formatted HH:mm, e.g. 14:07, so
        // the round is current whenever the test runs.
        val clock = ZonedDateTime.now(ZoneId.of("America/Sao_Paulo"))
        val now = clock.format(DateTimeFormatter.ofPattern("HH:mm"))
        // Edits the server's state directly; schedule 2 must exist or !! throws.
        server.read { st ->
            st.schedule(2)!!.activities.forEach { round -> round.latitude = -22.95 }
            // Item 2-9 gets the current time, a 30-minute duration, priority Alta and the Paço
            // coordinates -22.9021, -47.0573.
            st.schedule(2)!!.activities.add(ServerState.Activity().apply {
                itemId = "2-9"; time = now; duration = "00:30"; priority = "Alta"; reason = "Patrulhamento preventivo"
                description = "Ronda agora"; place = "Paço Municipal"; latitude = -22.9021; longitude = -47.0573
            })
        }
    }

    /** The leader opens the schedules of the team's garrison from its card. */
    private fun teamSchedules(): ActivityController<FragmentActivity> {
        val team = openFromDrawer(dashboardController.get(), R.id.menu_garrison_my_team)
        tapOption(cardOptions(team.get(), "VTR-01").findViewById(R.id.schedule_garrison))
        // The team screen is torn down before the schedules screen it started is launched.
        team.pause().stop().destroy()
        return launchNextStarted()
    }

    /** Opens the schedules the garrison may take. */
    private fun addSchedules(schedules: FragmentActivity) {
        shadowOf(schedules).clickMenuItem(R.id.actionbar_add)
        // The garrison_name view and exactly two rows together mark the list of schedules to
        // appoint as loaded.
        waitUntil("the schedules to appoint") { schedules.findViewById<View>(R.id.garrison_name) != null && rows(schedules, R.id.listview).size == 2 }
    }

    /** Ticks the schedules named. */
    private fun tick(schedules: FragmentActivity, vararg names: String) {
        val list = schedules.findViewById<RecyclerView>(R.id.listview)
        // For each name, clicks the checkbox of the first laid-out row whose texts contain it;
        // first throws if no visible row matches.
        names.forEach { name ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(name) }
                .findViewById<CheckBox>(R.id.selection).performClick()
        }
        idle()
    }

    @Test
    fun leaderAppointsAScheduleAndTheGuardStartsTheRoundNearby() {
        val dashboard = dashboard("diego", "diego123")
        val garrison = joinGarrison(dashboard, alfa)
        forgetStartedActivities()

        val schedules = teamSchedules()
        addSchedules(schedules.get())
        tick(schedules.get(), "Patrulhamento do centro")
        shadowOf(schedules.get()).clickMenuItem(R.id.actionbar_appoint)
        idle()
        // The confirmation dialog's first line counts the ticked schedules, here one.
        assertEquals("1 agenda selecionada", alertText().lines().first())
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the appointment") { schedules.get().isFinishing }
        assertEquals(app.getString(R.string.schedule_garrison_success_appoint), ShadowToast.getTextOfLatestToast())
        // On the server the garrison now has schedule 2 and nothing else.
        assertEquals(listOf(2L), server.read { garrison.scheduleIds.toList() })
        schedules.pause().stop().destroy()
        waitUntil("the schedule on the device") { AppState.getGarrison().schedules.size == 1 }

        // At the Paço the dashboard and a notification tell of the round
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // -22.9022, -47.0574 is one ten-thousandth of a degree from round 2-9 on each axis, while
        // every other round sits at -22.95.
        moveTo(-22.9022, -47.0574)
        val banner = dashboard.findViewById<View>(R.id.schedule_garrison_nearby_layout)
        waitUntil("the nearby banner") { banner.isShown }
        // Exactly one notification carries the nearby-schedule title, and its content intent must
        // list only item 2-9 in EXTRA_ACTIVITIES_AVAILABLE.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getString("android.title") == app.getString(R.string.schedule_garrison_notification_title) }
        assertEquals(listOf("2-9"), shadowOf(notification.contentIntent).savedIntent.getStringArrayListExtra("EXTRA_ACTIVITIES_AVAILABLE"))
        banner.performClick()
        idle()

        val nearby = launchNextStarted<FragmentActivity>()
        waitUntil("the nearby rounds") { rows(nearby.get(), R.id.listview).isNotEmpty() }
        val round = rows(nearby.get(), R.id.listview).single()
        // The single row must show Atrasada, Próxima and Paço Municipal; its texts are printed if
        // the check fails.
        assertTrue(round.toString(), round.containsAll(listOf("Atrasada", "Próxima", "Paço Municipal")))
        nearby.get().findViewById<RecyclerView>(R.id.listview).getChildAt(0).performClick()
        idle()
        // Tapping the round opens a dialog fragment, which must be the only one in the fragment
        // manager.
        val sheet = nearby.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        sheet.findViewById<View>(R.id.start_activity).performClick()
        idle()
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil("the round to start") { nearby.get().isFinishing }
        assertEquals(app.getString(R.string.start_schedule_activity_success), ShadowToast.getTextOfLatestToast())
        // The garrison's current dispatch must record schedule 2, item 2-9, the activity flag and
        // the round's reason and place.
        server.read { st ->
            val d = st.currentDispatch(garrison.id)!!
            assertEquals(listOf<Any?>(2L, "2-9", true, "Patrulhamento preventivo", "Paço Municipal"),
                listOf(d.scheduleId, d.scheduleItemId, d.activity, d.nature, d.factPlace))
        }
        nearby.pause().stop().destroy()
    }

    /** Diego's team garrison, which already has the central's "Patrulhamento do centro". */
    private fun garrisonWithTheCentralsSchedule(): ServerState.Garrison {
        val dashboard = dashboard("diego", "diego123")
        val garrison = joinGarrison(dashboard, alfa)
        // Adds schedule 2 on the server directly; the load_status push for user 4 then lets the
        // device fetch it, which the wait confirms.
        server.read { garrison.scheduleIds.add(2L) }
        deliverPush("action" to "load_status", "intendedUserId" to "4")
        waitUntil("the schedule on the device") { AppState.getGarrison().schedules.size == 1 }
        forgetStartedActivities()
        return garrison
    }

    @Test
    fun aFarRoundCannotStartAndAnAppointmentNeedsAValidSchedule() {
        val garrison = garrisonWithTheCentralsSchedule()

        // Far from the Paço, the round can't be started
        val own = openFromDrawer(dashboardController.get(), R.id.menu_my_schedule_garrison)
        // Three rows must show before the list is searched.
        waitUntil("the garrison's rounds") { rows(own.get(), R.id.listview).size == 3 }
        // Clicks the first row showing Alta, the priority set on item 2-9.
        val list = own.get().findViewById<RecyclerView>(R.id.listview)
        (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains("Alta") }.performClick()
        idle()
        val sheet = own.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        // With the device not moved to the Paço, the sheet shows the warning and hides
        // start_activity.
        assertTrue(shownTexts(sheet).contains(app.getString(R.string.schedule_activity_bottom_sheet_warning)))
        assertFalse(sheet.findViewById<View>(R.id.start_activity).isShown)
        own.pause().stop().destroy()

        // Appointing nothing is refused on the device, a schedule the central removed by the server
        val schedules = teamSchedules()
        addSchedules(schedules.get())
        shadowOf(schedules.get()).clickMenuItem(R.id.actionbar_appoint)
        idle()
        // With nothing ticked, the alert shows the appoint error followed on a new line by the
        // no-selection message.
        assertEquals(app.getString(R.string.schedule_garrison_error_to_appoint) + "\n" +
            app.getString(R.string.schedule_garrison_no_selected_schedule_message), alertText())
        answer(AlertDialog.BUTTON_NEUTRAL)
        tick(schedules.get(), "Rondas escolares")
        // Schedule 1 is removed on the server after it was ticked, so this appointment is refused
        // by the server, not by the device.
        server.read { st -> st.schedules.removeIf { it.id == 1L } }
        shadowOf(schedules.get()).clickMenuItem(R.id.actionbar_appoint)
        idle()
        answer(AlertDialog.BUTTON_POSITIVE)
        // The server's refusal is recognised by the alert whose positive button now reads retry.
        waitUntil("the refusal") { alertShowing() && alert().getButton(AlertDialog.BUTTON_POSITIVE).text == app.getString(R.string.all_retry) }
        assertEquals(app.getString(R.string.schedule_garrison_error_to_appoint), alertText())
        assertFalse(schedules.get().isFinishing)
        // The refused appointment leaves the garrison with schedule 2 only.
        assertEquals(listOf(2L), server.read { garrison.scheduleIds.toList() })
        schedules.pause().stop().destroy()
    }

    @Test
    fun theRoundsAreListedAgainBackFromTheSchedulesToAppoint() {
        garrisonWithTheCentralsSchedule()

        val schedules = teamSchedules()
        waitUntil("the rounds") { rows(schedules.get(), R.id.listview).size == 3 }
        shadowOf(schedules.get()).clickMenuItem(R.id.actionbar_add)
        waitUntil("the schedules to appoint") { schedules.get().findViewById<View>(R.id.garrison_name) != null }
        // Going back from the list of schedules to appoint must show the garrison's three rounds
        // again.
        schedules.get().onBackPressedDispatcher.onBackPressed()
        idle()
        waitUntil("the rounds again") { rows(schedules.get(), R.id.listview).size == 3 }
        schedules.pause().stop().destroy()
    }
}
