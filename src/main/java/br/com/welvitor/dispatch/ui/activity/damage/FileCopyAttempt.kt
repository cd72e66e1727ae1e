/*
 * Describes the outcome of a file copy: a finished copy with its copied files and failure counts,
 * or an error holding only a failure count.
 */
package br.com.welvitor.dispatch.ui.activity.damage

sealed class FileCopyAttempt {

    data class Finished(val copiedFiles: List<String>,
                        val failures: Int,
                        val overByteLimit: Int,
                        val megaByteLimit: Int) : FileCopyAttempt()

    data class Error(val failures: Int) : FileCopyAttempt()
}
