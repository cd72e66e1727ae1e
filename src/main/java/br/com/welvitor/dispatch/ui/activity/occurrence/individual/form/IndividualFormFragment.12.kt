package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.widget.ImageView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.enums.IndividualCnhCategories
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.docscanner.model.ScannedDocument
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.utils.BitmapUtils
import java.io.File
import retrofit2.Call

class IndividualFormFragment : AttachFormFragment() {

    companion object {
        var relatedOccurrences: List<OccurrenceListItem>? = null
    }

    lateinit var currentItem: Individual
    private var searchByCpfCall: Call<Individual>? = null
    private lateinit var documentPictureIv : ImageView

    /**
     * Gets individual from BOGCM search by [cpf] and sets the last
     * face attach found.
     * [updateIndex] must be the latest index of this individual during this activity flow.
     */
    private fun getLastFaceAttachByCpf(cpf: String, updateIndex: Int) {

        searchByCpfCall = getReferenceApiService().getIndividualByCpf(cpf)

        searchByCpfCall!!.enqueue(CallbackWithReturn(object : CallbackWithReturn.CallbackResponse<Individual>{
            override fun onSuccess(result: Individual?) {
                // A null result or one with no relatedPhotoFaceId leaves the current face attach
                // unchanged.
                if (result?.relatedPhotoFaceId != null) {
                    result.attachs.forEach { attach ->
                        if (attach.attachId == result.relatedPhotoFaceId) {
                            currentItem.lastFaceAttach = attach
                            // The individual at updateIndex in the view model is updated too, so
                            // the index must still point to this individual.
                            val individual = viewModel.bogcmLoadDto.value!!.bogcm.data.individualList[updateIndex] as Individual
                            individual.lastFaceAttach = attach
                            setLastFaceAttach()
                        }
                    }
                }
            }

            // A failed search is only logged; the form keeps whatever face attach it had.
            override fun onFail(error: String?) {
                Logger.e("IndividualFormFragment", "Failed to get individual face attach by CPF. CPF: $cpf Error: $error")
            }
        }))
    }

    private fun onDocumentScanned (scannedDocument: ScannedDocument?) {
        var scannedDocumentFile : File? = null

        if (lastFilePath != null)
            scannedDocumentFile = File(lastFilePath!!)

        if (scannedDocumentFile != null) {
            var success = false
            if (scannedDocument != null && scannedDocumentFile.length() > 0) {
                if (scannedDocumentFile.length() <= AppCache.maxSizeFileModel.maxSizeBytesFile)
                    success = useScannedDocument(scannedDocument, scannedDocumentFile)
                else
                    showAttachTooBigDialog()
            }

            // The file is deleted when the scan is null, the file is empty, it exceeds the size
            // limit or no field was read.
            if (!success)
                deleteFile(scannedDocumentFile)
        } else {
            Logger.e(logPrefix, "There was no file path set for scanned document")
        }
    }

    private fun useScannedDocument (scannedDocument: ScannedDocument, scannedDocumentFile: File) : Boolean {
        // A scan with no fields read returns false, which makes the caller delete the scanned
        // file.
        if (scannedDocument.filledFields() == 0) {
            return false
        }

        val individual = Individual()

        individual.name = scannedDocument.name.nullIfEmpty()
        individual.dtBirth = scannedDocument.birthDate.nullIfEmpty()
        individual.father = scannedDocument.fatherName.nullIfEmpty()
        individual.mother = scannedDocument.motherName.nullIfEmpty()
        individual.rg = scannedDocument.rg.nullIfEmpty()
        // Keeps only digits, so "123.456.789-09" becomes "12345678909"; an empty scan stays null.
        individual.cpf = scannedDocument.cpf.nullIfEmpty()?.replace("\\D+".toRegex(), "")
        individual.emitterRg = scannedDocument.emitter.nullIfEmpty()
        individual.cnh = scannedDocument.cnh.nullIfEmpty()

        // The whole field is compared to ACC first; otherwise each character is matched to a
        // category name, so "AB" gives [A, B], unrecognised characters are dropped and repeated
        // letters are added twice.
        val categoryList = if (IndividualCnhCategories.ACC.toString() == scannedDocument.cnhCategory)
            listOf(IndividualCnhCategories.ACC)
        else {
            // 'ACC' category has to be tested first, or its letters will be recognized as separate categories
            val newCategoryList = mutableListOf<IndividualCnhCategories>()
            val cnhCategoryString = scannedDocument.cnhCategory

            for (newCat in cnhCategoryString) {
                IndividualCnhCategories.values().forEach { individualCnhCategories ->
                    if (individualCnhCategories.toString() == newCat.toString())
                        newCategoryList.add(individualCnhCategories)
                }
            }
            newCategoryList
        }
        individual.cnhCategories = categoryList

        overwriteIndividualInfo(individual)

        // Delete old document picture if one was set
        if (currentItem.documentPhotoId != null)
            // The previous document attach is queued for deletion before documentPhotoId is
            // replaced, while it can still be found by its id.
            deletedAttachList.add(getAttachList()[AttachUtils.getIndexByAttachId(getAttachList(), currentItem.documentPhotoId)])

        val attach = AttachUtils.createAttach(scannedDocumentFile, null)
        attach.description = when (scannedDocument.documentType) {
            ScannedDocument.DocumentType.RG -> getString(R.string.individual_document_attach_rg)
            ScannedDocument.DocumentType.CNH -> getString(R.string.individual_document_attach_cnh)
            ScannedDocument.DocumentType.UNKNOWN -> getString(R.string.individual_document_attach_unknown)
        }
        // The id must be set and the attach added before setDocumentPhotoOnImageView, which looks
        // the attach up by this id.
        currentItem.documentPhotoId = attach.attachId
        getAttachList().add(attach)

        setDocumentPhotoOnImageView()

        return true
    }

    /**
     * Blank scanned fields are stored as null, not as empty strings.
     */
    private fun String.nullIfEmpty(): String?
            = if (this.isEmpty()) null else this

    private fun setDocumentPhotoOnImageView () {
        if (currentItem.documentPhotoId != null) {
            val attach = getAttachList()[AttachUtils.getIndexByAttachId(getAttachList(), currentItem.documentPhotoId)]
            when (val attachSource = getAttachSource(attach)) {

                is AttachSource.Local -> {
                    val newHeight: Int = resources.getDimension(R.dimen.individual_signature_imageview_height).toInt()
                    val bitmap = BitmapUtils.decodeSampledBitmapFromFile(
                        attachSource.file.absolutePath,
                        newHeight,
                        newHeight
                    )
                    // The bitmap is set on the UI thread.
                    requireActivity().runOnUiThread {
                        documentPictureIv.setImageBitmap(bitmap)
                    }
                }

                AttachSource.GED -> {
                    AttachUtils.displayAttachWithImageLoader(attach, documentPictureIv)
                }

                is AttachSource.Synced -> {
                    AttachUtils.displaySyncedAttach(attachSource.syncId, attach, documentPictureIv)
                }

                AttachSource.NotFound -> {
                    Logger.e("IndividualFormFragment", "Document photo attach not found")
                }
            }
        }
    }

}
