/*
 * Sealed set of one-off events for the schedule garrison screens. Most cases are data-less
 * objects, while a few classes carry an item count, a km value or an ownership flag. Because the
 * hierarchy is sealed, a `when` over it can be exhaustive.
 */
package br.com.welvitor.dispatch.ui.activity.schedulegarrison

sealed class ScheduleGarrisonEvent {

    object GetScheduleGarrisonError : ScheduleGarrisonEvent()
    object OpenScheduleActivityBottomSheet : ScheduleGarrisonEvent()
    object OpenScheduleGarrisonAppoint : ScheduleGarrisonEvent()
    object OpenScheduleActivityAppoint : ScheduleGarrisonEvent()
    object PreviousScreen : ScheduleGarrisonEvent()
    object OpenScheduleActivityStart : ScheduleGarrisonEvent()
    object Exit : ScheduleGarrisonEvent()

    /**
     * itemsQuantity holds the number of items the cancel confirmation refers to.
     */
    class ShowAddScheduleCancelConfirmation(val itemsQuantity: Int) : ScheduleGarrisonEvent()
    class ShowSendConfirmation(val itemsQuantity: Int) : ScheduleGarrisonEvent()
    object ShowNoScheduleGarrisonSelected : ScheduleGarrisonEvent()
    object ShowStartActivityConfirmation : ScheduleGarrisonEvent()
    object ShowLoadingKm : ScheduleGarrisonEvent()
    /**
     * Carries the km value as a Long for the invalid-km feedback.
     */
    class ShowInvalidKm(val currentKm: Long) : ScheduleGarrisonEvent()
    object ShowErrorKm : ScheduleGarrisonEvent()
    object ShowStartActivityCancelConfirmation : ScheduleGarrisonEvent()
    object SubmittingAppointScheduleGarrison : ScheduleGarrisonEvent()
    /**
     * isMyGarrison lets the observer react differently to appointing its own garrison.
     */
    class SuccessAppointScheduleGarrison(val isMyGarrison: Boolean): ScheduleGarrisonEvent()
    object ErrorAppointScheduleGarrison : ScheduleGarrisonEvent()
    object ShowLoadingDispatchBySchedule : ScheduleGarrisonEvent()
    object ShowSuccessDispatchBySchedule : ScheduleGarrisonEvent()
    object ShowErrorDispatchBySchedule : ScheduleGarrisonEvent()
    object ShowGenericError : ScheduleGarrisonEvent()
}
