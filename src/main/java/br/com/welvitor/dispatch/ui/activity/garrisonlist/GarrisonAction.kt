/*
 * Closed set of five singleton actions that can be chosen for a garrison, with no data attached.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist

sealed class GarrisonAction {
    object History : GarrisonAction()
    object Location : GarrisonAction()
    object Activity : GarrisonAction()
    object Dispatch : GarrisonAction()
    object Schedule : GarrisonAction()
}
