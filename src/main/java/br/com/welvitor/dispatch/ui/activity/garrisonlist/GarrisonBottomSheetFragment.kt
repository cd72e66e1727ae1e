/*
 * Shows one garrison in a bottom sheet: its name, its members, an optional warning about its
 * phone, and a row of action buttons. Every button that is shown and wired reports its
 * GarrisonAction, with the garrison, to the listener and then closes the sheet. The history button
 * is always wired. The GIS, leader and schedule buttons depend on the constructor flags.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentBottomSheetGarrisonBinding
import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel

/**
 * Each show flag that is false hides its buttons, and hidden buttons never get a click listener.
 * The defaults only let the system re-create the sheet, which then closes.
 */
class GarrisonBottomSheetFragment(
    private val garrison: GarrisonCardModel = GarrisonCardModel(),
    private val listener: GarrisonActionListener? = null,
    private val showGisOption: Boolean = false,
    private val showLeaderOptions: Boolean = false,
    private val showScheduleOptions: Boolean = false
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A sheet that the system re-creates has lost its garrison and listener.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }
        val binding = FragmentBottomSheetGarrisonBinding.inflate(inflater)
        with(binding) {
            bottomSheetTitle.text = garrison.garrisonName
            // Members are joined with a comma and a space, so ["Ana", "Bruno"] becomes "Ana,
            // Bruno", and an empty list leaves the text blank.
            garrisonMembers.text = garrison.garrisonIntegrants.joinToString(", ")
            // GPS off is checked first, so a phone with GPS off and no signal shows only the GPS
            // message. When neither case matches, the warning keeps the visibility the layout
            // gives it.
            when {
                garrison.isGpsOff -> {
                    mobileProblemText.visibility = View.VISIBLE
                    mobileProblemText.setText(R.string.garrison_mobile_problem_gps)
                }
                garrison.hasMobile() && !garrison.hasMobileSignal() -> {
                    mobileProblemText.visibility = View.VISIBLE
                    mobileProblemText.setText(R.string.garrison_mobile_problem_signal)
                }
            }

            // History is not behind any flag, so it is always clickable.
            history.setOnClickListener { callActionAndDismiss(GarrisonAction.History) }

            if (showGisOption) {
                gis.setOnClickListener { callActionAndDismiss(GarrisonAction.Location) }
            } else {
                gis.visibility = View.GONE
            }

            if (showLeaderOptions) {
                activity.setOnClickListener { callActionAndDismiss(GarrisonAction.Activity) }
                dispatch.setOnClickListener { callActionAndDismiss(GarrisonAction.Dispatch) }
            } else {
                activity.visibility = View.GONE
                dispatch.visibility = View.GONE
            }

            if (showScheduleOptions) {
                scheduleGarrison.setOnClickListener { callActionAndDismiss(GarrisonAction.Schedule) }
            } else {
                scheduleGarrison.visibility = View.GONE
            }

            // This return leaves onCreateView from inside the with block and hands back the
            // inflated root.
            return root
        }
    }

    /**
     * The listener hears the action before the sheet closes. With a null listener, a click only
     * closes the sheet.
     */
    private fun callActionAndDismiss(action: GarrisonAction) {
        listener?.onActionSelected(garrison, action)
        dismiss()
    }
}
