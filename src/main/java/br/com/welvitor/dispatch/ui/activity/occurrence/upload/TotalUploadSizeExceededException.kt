/*
 * Exception that holds maxTotalSizeBytes, the total upload size limit in bytes.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.upload

class TotalUploadSizeExceededException(
    val maxTotalSizeBytes: Int
) : Exception()
