/*
 * Resolves where an attachment can be read from, preferring a non-empty local file, then the
 * load's sync info. It also reports whether a load is in editing mode.
 */
package br.com.welvitor.dispatch.ui.utils

import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import java.io.File

object AttachSourceUtils {
    @JvmStatic
    fun getAttachSource(attach: Attach, bogcmLoadDto: BogcmLoadDto): AttachSource {
        // Verificar primeiro se o anexo existe localmente (tem prioridade)
        val attachFilePath = AttachUtils.getPathFromAttach(attach)
        val file = File(attachFilePath)

        // A file that exists but has zero length counts as absent, so the lookup falls through to
        // the sync checks.
        if (file.exists() && file.length() > 0) {
            return AttachSource.Local(file)
        }

        // Se não existe localmente, verificar se está sincronizado
        val syncInfo = bogcmLoadDto.syncInfo
        // Without sync info, any attachment lacking a usable local file resolves to NotFound.
        if (syncInfo != null) {
            if (syncInfo.isAttachIdSynced(attach.attachId)) {
                return AttachSource.Synced(syncInfo.id)
            }
            else if (syncInfo.isAttachInGed(attach.attachId)) {
                return AttachSource.GED
            }
        }

        return AttachSource.NotFound
    }

    @JvmStatic
    fun isBogcmBeingEdited(bogcm: BogcmLoadDto): Boolean {
        return bogcm.mode == BogcmMode.EDITING
    }
}
