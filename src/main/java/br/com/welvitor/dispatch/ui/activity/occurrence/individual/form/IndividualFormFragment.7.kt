package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.content.Intent
import android.view.View
import android.widget.ImageView
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.CallbackWithReturn
import br.com.welvitor.lib.utils.BitmapUtils
import com.google.android.material.button.MaterialButton
import kotlin.concurrent.thread
import retrofit2.Call

class IndividualFormFragment : AttachFormFragment(){

    private lateinit var relatedOccurrencesBtn : MaterialButton

    private var cpfBeingSearchedForRelated : String? = null

    private var relatedOccurrencesCall : Call<List<OccurrenceListItem>>? = null
    lateinit var currentItem: Individual
    lateinit var individualPictureIv: ImageView

    companion object{
        var relatedOccurrences: List<OccurrenceListItem>? = null
    }

    private fun getRelatedOccurrences(cpf: String) {
        // The companion list is shared by every instance, so it is cleared first and a previous
        // CPF's result is not read while this request is pending.
        relatedOccurrences = null

        // Only non-EDITING modes send the current bogcm id along with the CPF.
        val call = when(viewModel.bogcmLoadDto.value!!.mode) {
            BogcmMode.EDITING ->
                getOccurrenceService().getIndividualRelatedOccurrences(cpf)
            else ->
                getOccurrenceService().getIndividualRelatedOccurrences(cpf,
                    viewModel.bogcmLoadDto.value!!.bogcm.id)
        }
        // Kept so cancelRelatedOccurrences can abort a request that is still in flight.
        relatedOccurrencesCall = call

        call!!.enqueue(CallbackWithReturn(object :
            CallbackWithReturn.CallbackResponse<List<OccurrenceListItem>?> {
            override fun onSuccess(result: List<OccurrenceListItem>?) {
                relatedOccurrences = result
                // A null result and an empty list both hide the button.
                if(result.isNullOrEmpty())
                    hideRelatedOccurrencesBtn()
                else
                    showRelatedOccurrencesBtn(cpf)
                // Cleared once finished, so a later cancel does not touch a completed call.
                relatedOccurrencesCall = null
            }

            override fun onFail(error: String?) {
                Logger.e("IndividualFormFragment", "Failed to get occurrences by CPF. CPF $cpf Error $error")
                hideRelatedOccurrencesBtn()
                relatedOccurrencesCall = null
            }

        }))
    }

    private fun showRelatedOccurrencesBtn(cpf: String) {
        relatedOccurrencesBtn.visibility = View.VISIBLE
        relatedOccurrencesBtn.setOnClickListener {
            val intent = Intent(requireContext(), OccurrenceListActivity::class.java)
            intent.putExtra("cpf", cpf)
            startActivity(intent)
        }
    }

    private fun hideRelatedOccurrencesBtn(){
        relatedOccurrencesBtn.visibility = View.GONE
        // Dropping the listener keeps a hidden button from opening the list for an older CPF.
        relatedOccurrencesBtn.setOnClickListener(null)
    }

    private fun cancelRelatedOccurrences(){
        if(relatedOccurrencesCall != null){
            relatedOccurrencesCall!!.cancel()
            relatedOccurrencesCall = null
            cpfBeingSearchedForRelated = null
        }
    }

    // Individuals that already existed in the original occurrence cannot be edited while adjusting
    internal fun individualIsEditableWhileAdjusting(bogcmLoadDto: BogcmLoadDto) : Boolean{
        // -1 means no existing row is being updated, so the individual is new and editable.
        if(updateIndex == -1) return true

        val individualIndex = updateIndex

        // With individualsMaxIndex 2, index 3 was added during adjustment and is editable, while
        // index 2 is not.
        if (individualIndex > bogcmLoadDto.originalListItems.individualsMaxIndex)
            return true
        return false
    }

    internal fun setFacePictureOnImageView(){
        val attach =
            attachList[AttachUtils.getIndexByAttachId(attachList, currentItem.relatedPhotoFaceId)]

        setBitmapAttachOnImageView(individualPictureIv, attach)

    }

    private fun setBitmapAttachOnImageView(iv : ImageView, attach : Attach){

        // Decoding runs off the main thread. The bitmap is set back on the UI thread.
        thread {
            val bitmap = BitmapUtils.decodeSampledBitmapFromFile(
                getPathFromAttach(attach),
                iv.width,
                iv.height
            )

            requireActivity().runOnUiThread {
                iv.setImageBitmap(bitmap)
            }
        }
    }

}
