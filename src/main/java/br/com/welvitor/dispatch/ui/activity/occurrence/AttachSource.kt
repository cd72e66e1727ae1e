/*
 * Closed set of attachment origins: a local file, a sync id, GED, or not found.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence

import java.io.File

sealed class AttachSource {
    class Local(val file: File) : AttachSource()
    class Synced(val syncId: Long) : AttachSource()
    object GED : AttachSource()
    object NotFound : AttachSource()
}
