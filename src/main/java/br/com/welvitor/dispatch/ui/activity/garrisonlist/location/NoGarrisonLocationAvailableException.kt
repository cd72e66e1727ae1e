/*
 * Error for a garrison with no location; for id 42 the message ends "garrison 42".
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.location

class NoGarrisonLocationAvailableException(garrisonId: Long) :
        Exception("No location available for garrison $garrisonId")
