/*
 * Scales the request and per-file limits by 1,000,000 to get bytes, so 5 becomes 5000000.
 */
package br.com.welvitor.dispatch.model.attachment

class MaxSizeFileModel(val request: Int, val file: Int) {

    fun getMaxSizeBytesRequest(): Int {
        return request * 1000000
    }

    val maxSizeBytesFile: Int
        get() = file * 1000000
}
