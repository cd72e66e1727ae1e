/*
 * Holds a copied file together with the file name returned for it.
 */
package br.com.welvitor.dispatch.ui.utils

import java.io.File

data class FileCopy(
    val file: File,
    val fileName: String
)
