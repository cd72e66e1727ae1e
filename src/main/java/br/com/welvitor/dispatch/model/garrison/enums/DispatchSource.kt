/*
 * Lists three dispatch origins, each tied to the string resource id of its display text.
 */
package br.com.welvitor.dispatch.model.garrison.enums

import br.com.welvitor.dispatch.R

enum class DispatchSource(val text: Int) {
    WEB_GENERATED(R.string.dispatch_web_generated),
    SELF_GENERATED(R.string.dispatch_self_generated),
    LEADER_GENERATED(R.string.dispatch_leader_generated)
}
