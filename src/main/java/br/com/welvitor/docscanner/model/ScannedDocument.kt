package br.com.welvitor.docscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The fields read from an identity document (RG) or driving licence (CNH). A field that was not
 * read is "", never null. cnhCategory holds the category letters as printed, e.g. "AB" or "ACC".
 */
@Parcelize
data class ScannedDocument(
    val name: String = "",
    val birthDate: String = "",
    val fatherName: String = "",
    val motherName: String = "",
    val rg: String = "",
    val cpf: String = "",
    val emitter: String = "",
    val cnh: String = "",
    val cnhCategory: String = "",
    val documentType: DocumentType = DocumentType.UNKNOWN
) : Parcelable {

    enum class DocumentType {
        RG,
        CNH,
        UNKNOWN
    }

    /**
     * How many of the text fields were read (are not empty); 0 means nothing was recognised.
     */
    fun filledFields(): Int =
        listOf(name, birthDate, fatherName, motherName, rg, cpf, emitter, cnh, cnhCategory)
            .count { it.isNotEmpty() }
}
