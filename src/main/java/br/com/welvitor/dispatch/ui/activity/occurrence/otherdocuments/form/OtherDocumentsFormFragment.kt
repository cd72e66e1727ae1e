/*
 * A form screen for creating or editing one "other document" entry of an occurrence, with a type,
 * a value and image or PDF attachments. Once the view exists, the components are bound, and the
 * first load emission from the shared view model fills the form. It fills from a clone of the list
 * entry, or from a blank item when the index is -1. It then locks the inputs for users who cannot
 * edit and wires up the type picker. Saving copies the inputs into the current item, validates it
 * and writes it back through the view model.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.otherdocuments.form

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.model.occurrence.OtherDocuments
import br.com.welvitor.dispatch.model.occurrence.enums.OtherDocumentTypes
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.activity.occurrence.MultipleAttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.lib.utils.SerialUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson

class OtherDocumentsFormFragment : MultipleAttachFormFragment<OtherDocuments>(R.layout.fragment_otherdocumentsform) {

	// Navigation arguments
	private val args: OtherDocumentsFormFragmentArgs by navArgs()

	// Instance variables
	private var hasSetValues = false

	// Visual components
	private lateinit var typeInput: TextInputEditText
	private lateinit var valueInput: TextInputEditText

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Configure specific fields
		supportedMimeTypes = arrayOf(SupportedMimeTypes.IMAGE.mime, SupportedMimeTypes.PDF.mime)
		removeAttachText = R.string.remove_attach
		allowOriginalListItemsRemoval = true

		setComponents(view)
		viewModel.bogcmLoadDto.observe(viewLifecycleOwner) {
			// Only the first emission fills the form. Later emissions would otherwise overwrite
			// the user's edits and register the menu provider again.
			if (hasSetValues) return@observe
			hasSetValues = true

			// Configure menu options if it has edit permission
			if (userCanEditTheOccurrence()) {
				requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
			}
			setCurrentValues(it)
			setVisualizationModeIfNotEditing()
			setTypesOnTypeInput()
			setEventOnAddPictureBtn()
		}
	}

	private fun setComponents(view: View) {
		// An index of -1 means a new entry. Any other value indexes otherDocumentsList.
		updateIndex = args.otherDocumentIndex
		logPrefix = "OtherDocumentsFormFragment"
		addPictureTitle = resources.getString(R.string.otherdocuments_picture_header)

		// Text inputs
		typeInput = view.findViewById(R.id.occurrence_otherdocuments_input_type)
		valueInput = view.findViewById(R.id.occurrence_otherdocuments_input_value)

		// Attachment layout
		pictureListLinearLayout = view.findViewById(R.id.otherdocuments_picture_linearlayout)
		addPictureBtn = view.findViewById(R.id.occurrence_otherdocuments_addpicture_btn)
	}

	private fun setTypesOnTypeInput() {
		SelectionDialog
			.Builder(
				requireContext(),
				OtherDocumentTypes.values().toList()) { item, _ -> currentItem.type = item }
			.bindToEditText(
				editText = typeInput,
				onClear = { currentItem.type = null })
			.setTitle(getString(R.string.otherdocuments_type))
			.setShowCancelButton(true)
			.setSelectedItem(currentItem.type)
			.allowSearch(true)
			.build()
	}

	private fun updateCurrentItemValues() {
		// Deleted attachments are dropped before the list is assigned, so the item that is saved
		// or compared leaves them out.
		removeDeletedAttachsFromAttachList()
		currentItem.value = valueFromInput(valueInput)
		currentItem.attachs = attachList
	}

	override fun onCancelEditing() {
		val gson = Gson()
		updateCurrentItemValues()
		var showDialog = true
		// Check if the user has made any change to the data to decide whether to show the "exit without saving" dialog
		if (updateIndex != -1) {
			showDialog =
					gson.toJson(currentItem) !=
							gson.toJson(viewModel.bogcmLoadDto.value!!.bogcm.data.otherDocumentsList[updateIndex])
		} else if (gson.toJson(currentItem) == gson.toJson(OtherDocuments())) {
			showDialog = false
		}

		if (showDialog) {
			showExitWithoutSavingDialog { _, _ -> super.onCancelEditing() }
		} else {
			super.onCancelEditing()
		}
	}

	override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
		if (updateIndex == -1) {
			currentItem = OtherDocuments()
		} else {
			// Cloning keeps edits away from the view model's list until they are saved, which also
			// keeps the original intact for the cancel comparison.
			currentItem = (SerialUtils.cloneObject(bogcmLoadDto.bogcm.data.otherDocumentsList[updateIndex])) as OtherDocuments
			originalAttachList = currentItem.attachs

			if (currentItem.type != null) typeInput.setText(currentItem.type.toString())
			valueInput.setText(currentItem.value)

			super.attachList = currentItem.attachs
			setAttachesOnViewAndRemoveNotFoundInTheList()
			(requireActivity() as AppCompatActivity).supportActionBar?.title = currentItem.toStringWithContext(requireContext())
		}
	}

	override fun setVisualizationModeIfNotEditing() {
		if (!userCanEditTheOccurrence()) {
			lockTextInputEditText(
				typeInput,
				valueInput)
			addPictureBtn.isEnabled = false
		}
	}

	override fun updateOccurrence() {
		updateCurrentItemValues()
		val status = currentItem.validate()
		if (status == OtherDocuments.Status.VALID) {
			// Attachment files are deleted only after validation passes, so a rejected save leaves
			// them on disk.
			deleteDeletedAttachsFiles()
			if (updateIndex != -1) viewModel.updateOtherDocument(currentItem, updateIndex)
			else viewModel.addOtherDocument(currentItem)
			hideSoftKeyboard()
			findNavController().popBackStack()
		} else {
			// The form stays open and shows the message tied to the failed status.
			showFillErrorDialog(status.stringRes)
		}
	}

	companion object {
		private const val TAG = "OtherDocumentsFormFragment"
	}

}
