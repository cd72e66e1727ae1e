/*
 * String constants for targets; the address one is a prefix, not a full value.
 */
package br.com.welvitor.dispatch.ui.activity.sos

object SosTargets {

    const val TARGET_CITIZEN = "citizen"
    const val TARGET_ADDRESS_PREFIX = "address-"

}
