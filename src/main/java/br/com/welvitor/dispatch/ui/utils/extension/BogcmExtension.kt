/*
 * Gathers the attachment ids of an occurrence in order: individuals, apprehensions, vehicles and
 * other documents, then the croqui, then the signature id if a signature exists. Duplicates are
 * kept.
 */
package br.com.welvitor.dispatch.ui.utils.extension

import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper

fun OccurrenceWrapper.getAttachIds(): List<String> {
    return mutableListOf<String>().apply {
        data.individualList.forEach {
            addAll(it.attachIds)
        }
        data.apprehensionList.forEach {
            addAll(it.attachIds)
        }
        data.vehicleList.forEach {
            addAll(it.attachIds)
        }
        data.otherDocumentsList.forEach {
            addAll(it.attachIds)
        }
        addAll(data.croqui.attachIds)
        data.gcmReportSignature?.let {
            add(it.attachId)
        }
    }
}
