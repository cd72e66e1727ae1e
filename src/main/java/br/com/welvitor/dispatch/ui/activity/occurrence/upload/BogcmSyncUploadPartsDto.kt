/*
 * Everything one sync upload needs: the occurrence with its sync info, its JSON body, and the
 * pending attachment parts.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.upload

import br.com.welvitor.dispatch.worker.sync.BogcmWithSyncInfoDto
import okhttp3.RequestBody

class BogcmSyncUploadPartsDto(
        val bogcmWithInfo: BogcmWithSyncInfoDto,
        val bogcmBody: RequestBody,
        val attaches: List<BogcmSyncUploadAttachDto>
)
