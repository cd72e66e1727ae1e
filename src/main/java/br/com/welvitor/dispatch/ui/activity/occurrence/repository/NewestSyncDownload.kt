/*
 * Outcome of searchAndDownloadNewestSync: nothing newer, already sent, or a downloaded overwrite
 * with an optional phone.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.repository

sealed class NewestSyncDownload {
    object NoNewest : NewestSyncDownload()
    object BogcmAlreadySent : NewestSyncDownload()

    class Downloaded(val result: BogcmOverwritingSuccessDto, val phone: String?) : NewestSyncDownload()
}
