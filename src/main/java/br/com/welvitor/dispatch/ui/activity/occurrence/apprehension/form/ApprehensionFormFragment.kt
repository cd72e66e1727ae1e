/*
 * Runs the create-or-edit form for one Apprehension of the bogcm that the shared viewModel holds,
 * with a single picture slot. onViewCreated binds the views, then takes only the first
 * bogcmLoadDto emission to fill currentItem and the inputs and to wire the selection dialogs and
 * picture handlers. The picture lives at index 0 of attachList; camera and gallery results replace
 * it, and removed ones go to deletedAttachList. On save, input text is copied into currentItem,
 * validated and handed to the viewModel before the screen pops. Image compression, copying and
 * decoding run on plain threads and return to the UI thread through runOnUiThread.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.apprehension.form

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Apprehension
import br.com.welvitor.dispatch.model.occurrence.Attach
import br.com.welvitor.dispatch.model.occurrence.ObjectSubtype
import br.com.welvitor.dispatch.model.occurrence.ObjectType
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceObjectUnits
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachSource
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto
import br.com.welvitor.dispatch.ui.utils.AttachUtils
import br.com.welvitor.dispatch.ui.utils.ImageCompressor
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.BitmapUtils
import br.com.welvitor.lib.utils.DialogUtils
import br.com.welvitor.lib.utils.SerialUtils
import br.com.welvitor.lib.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import kotlin.concurrent.thread

class ApprehensionFormFragment : AttachFormFragment(R.layout.fragment_apprehensionform) {
    companion object {
        private const val TAG = "ApprehensionFormFragment"
    }

    /**
     * Supplies apprehensionIndex, which setComponents copies into updateIndex; -1 there means a
     * new item is being created.
     */
    private val args: ApprehensionFormFragmentArgs by navArgs()

    /**
     * Working item edited by the form. Selection callbacks write subtype, unit, type and
     * relatedPerson into it directly, while text inputs reach it only through
     * updateCurrentItemValues. It is assigned in setCurrentValues, so it must not be read before
     * the first bogcmLoadDto emission.
     */
    internal lateinit var currentItem: Apprehension

    /**
     * The single picture slot; its measured width and height set the sampling size when a bitmap
     * is decoded for it.
     */
    internal lateinit var pictureIv: ImageView
    internal lateinit var removePictureBtn: MaterialButton
    private lateinit var typeInput: TextInputEditText
    private lateinit var subtypeInputLayout: TextInputLayout
    private lateinit var subtypeInput: TextInputEditText
    private lateinit var imeiInputLayout: TextInputLayout
    private lateinit var imeiInput: TextInputEditText
    private lateinit var individualInput: TextInputEditText
    private lateinit var quantityInput: TextInputEditText
    private lateinit var unitInput: TextInputEditText
    private lateinit var destinationInput: TextInputEditText
    private lateinit var receiverInput: TextInputEditText
    private lateinit var descriptionInput: TextInputEditText

    /**
     * Makes the observer populate the form only once for this fragment instance, so later
     * emissions of bogcmLoadDto cannot overwrite what the user has typed.
     */
    private var hasSetValues: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setComponents(view)

        viewModel.bogcmLoadDto.observe(viewLifecycleOwner) {
            if (hasSetValues) {
                return@observe
            } else {
                hasSetValues = true
            }

            // The save menu is attached only for users who may edit, and it is tied to
            // viewLifecycleOwner at RESUMED, so it goes away with the view.
            if (userCanEditTheOccurrence())
                requireActivity().addMenuProvider(
                    menuProvider,
                    viewLifecycleOwner,
                    Lifecycle.State.RESUMED
                )

            // Order matters: setCurrentValues must run before the SelectionDialog builders below,
            // because they preselect from currentItem.type, subtype, unit and relatedPerson.
            setCurrentValues(it)
            setVisualizationModeIfNotEditing()

            setIndividualsOnIndividualInput(it)
            setUnitsOnUnitInput()
            setPictureBehavior(it)
            setObjectTypesOnTypeInput()
            // Reads the quantity text that setCurrentValues just wrote to pick the starting key
            // listener.
            setSeparatorControlOnQuantityInput()

            setAdjustingFormBehavior(it)


            setEventOnAddPictureBtn()

            // Waits for pictureIv to be laid out, so it has real width and height before any
            // bitmap is decoded, then removes itself at the end so this runs once.
            pictureIv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (currentItem.attachs.isNotEmpty()) {
                        val newList = mutableListOf<Attach>()
                        // Only the first original attach is considered; anything after index 0 is
                        // dropped when attachList is replaced below.
                        val attach = originalAttachList[0]
                        when (val attachSource = getAttachSource(attach)) {
                            AttachSource.GED -> {
                                AttachUtils.displayAttachWithImageLoader(attach, pictureIv)
                                newList.add(attach)
                            }

                            is AttachSource.Local -> {
                                newList.add(attach)
                                setPictureOnImageView()
                            }

                            is AttachSource.Synced -> {
                                AttachUtils.displaySyncedAttach(attachSource.syncId, attach, pictureIv)
                                newList.add(attach)
                            }

                            // A missing file is removed from currentItem.attachs and the user is
                            // warned; newList stays empty, so attachList ends up empty and the
                            // slot goes back to the add state.
                            AttachSource.NotFound -> {
                                currentItem.attachs.removeAt(0)
                                addPictureBtn.visibility = View.VISIBLE
                                removePictureBtn.visibility = View.GONE
                                PictureUtils.notFoundWillBeIgnoredDialog(requireContext(), 1)
                            }
                        }
                        // The remove button is offered only when the bogcm is being edited, or
                        // when this item may still change while adjusting; otherwise the buttons
                        // keep the state set by the earlier setup calls.
                        if (newList.isNotEmpty() && (isBogcmBeingEdited || apprehensionIsEditableWhileAdjusting(it))) {
                            addPictureBtn.visibility = View.GONE
                            removePictureBtn.visibility = View.VISIBLE
                            setRemovePictureBtnBehavior(newList[0])
                        }
                        attachList = newList
                    } else {
                        addPictureBtn.visibility = View.VISIBLE
                        removePictureBtn.visibility = View.GONE
                        removePictureBtn.setOnClickListener(null)
                    }
                    pictureIv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Handles the camera result for the file pre-created at lastFilePath. A cancelled capture
     * deletes that file. Otherwise the file is compressed on a worker thread; a compression
     * failure is only logged and the uncompressed file is checked instead. Back on the UI thread
     * an empty file is discarded, and a file over maxSizeBytesFile is discarded after the too-big
     * dialog. With a limit of 5,000,000 bytes, a 6,200,000-byte result is deleted and a
     * 900,000-byte one is attached.
     */
    override fun processTakePictureResult(pictureTaken: Boolean) {
        val file: File? = lastFilePath?.let { File(it) }

        if (file == null) {
            Logger.e(logPrefix, "There was no file path set")
            return
        }

        if (!pictureTaken) {
            Logger.d(logPrefix, "Picture not taken")
            deleteFile(file)
            return
        }

        val loadingDialog = LoadingDialog(requireActivity(), 1, getString(R.string.attach_image_adding))

        kotlin.concurrent.thread {
            var added = false
            try {
                ImageCompressor.compress(file)
            } catch (e: Exception) {
                Logger.e(logPrefix, "Failed to compress image", e)
            }

            requireActivity().runOnUiThread {
                if (file.length() > 0L) {
                    if (file.length() > AppCache.getMaxSizeFileModel().maxSizeBytesFile) {
                        showAttachTooBigDialog()
                    } else {
                        addPictureToApprehension(file)
                        added = true
                    }
                }
                // Any path that did not attach the file deletes it, so rejected captures leave no
                // file behind.
                if (!added) {
                    deleteFile(file)
                }
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * With updateIndex -1 a blank Apprehension is used and the inputs keep their layout defaults.
     * Otherwise the stored entry is passed through SerialUtils.cloneObject, and the form edits
     * that result rather than the list entry in the viewModel. onCancelEditing later compares the
     * two as JSON.
     */
    override fun setCurrentValues(bogcmLoadDto: BogcmLoadDto) {
        if (updateIndex == -1) {
            currentItem = Apprehension()
        } else {
            currentItem = SerialUtils.cloneObject(bogcmLoadDto.bogcm.data.apprehensionList[updateIndex]) as Apprehension

            originalAttachList = currentItem.attachs
            attachList = currentItem.attachs

            // Binds the subtype dialog with an empty list first, then rebinds it with the subtypes
            // of the object type whose name equals currentItem.type; if no type matches, the
            // dialog stays empty.
            setSubtypesOnSubtypeInput(mutableListOf())
            for (obj in AppCache.getObjectTypeList()) {
                if (obj.name == currentItem.type) {
                    setSubtypesOnSubtypeInput(obj.subTypes)
                }
            }
            // Cell phones use the IMEI field instead of a subtype, so the subtype layout is hidden
            // and the IMEI layout is shown.
            if (currentItem.isCellPhone) {
                imeiInput.setText(currentItem.imei)
                changeTypeDependentViewsVisibility(View.GONE, View.VISIBLE)
            } else if (currentItem.isCurrency) {
                unitInput.isEnabled = false
            }
            // Types that require UNITY get it shown and locked. Only the text is set here, not
            // currentItem.unit.
            if (ObjectType(currentItem.type).isUnityMandatory()) {
                unitInput.setText(OccurrenceObjectUnits.UNITY.toString())
                unitInput.isEnabled = false
            }

            currentItem.quantity?.let {
                // Formats without grouping or trailing zeros, so 2.25 shows as "2,25" and 4.0 as
                // "4". Any "." from the default locale is turned into ",", which is the separator
                // updateCurrentItemValues reads back.
                val df = DecimalFormat("0")
                df.maximumFractionDigits = 340
                val quantityFormat = df.format(it.toDouble())

                quantityInput.setText(quantityFormat.replace(".", ","))
            }
            destinationInput.setText(currentItem.destination)
            receiverInput.setText(currentItem.receiver)
            descriptionInput.setText(currentItem.description)

            (requireActivity() as AppCompatActivity).supportActionBar?.title = "$currentItem"
        }
    }

    /**
     * In read-only mode the add button stays visible but disabled, so the empty slot shows yet
     * cannot be used, and every text input is locked.
     */
    override fun setVisualizationModeIfNotEditing() {
        if (!userCanEditTheOccurrence()) {
            removePictureBtn.visibility = View.GONE
            addPictureBtn.visibility = View.VISIBLE
            addPictureBtn.isEnabled = false
            lockTextInputEditText(
                typeInput,
                subtypeInput,
                imeiInput,
                individualInput,
                quantityInput,
                unitInput,
                destinationInput,
                receiverInput,
                descriptionInput
            )
        }
    }

    /**
     * Saves the form. Inputs are copied into currentItem and then validated. A valid item updates
     * the entry at updateIndex, or is appended when the index is -1. After that
     * deleteDeletedAttachsFiles runs and the screen pops. Any other status shows a dialog instead.
     */
    override fun updateOccurrence() {
        updateCurrentItemValues()

        val status = currentItem.validate()
        if (status == Apprehension.Status.VALID) {
            if (updateIndex != -1) {
                viewModel.updateApprehension(updateIndex, currentItem)
            } else {
                viewModel.addApprehension(currentItem)
            }

            deleteDeletedAttachsFiles()
            hideSoftKeyboard()

            findNavController().popBackStack()

        } else if (status == Apprehension.Status.TWO_DECIMAL_PLACES_LIMIT) {
            val df = DecimalFormat("0")
            df.maximumFractionDigits = 340
            var quantity = df.format(currentItem.quantity!!.toDouble())
            // Prefixes "0" when the formatted text starts with "." so that quantityParts[0] always
            // holds a whole part.
            if (quantity.startsWith("."))
                quantity = "0$quantity"

            val quantityParts = quantity.split(Regex("[.,]")).toTypedArray()

            DialogUtils.showConfirmationDialog(
                context = requireContext(),
                title = getString(R.string.all_warning_fillerror),
                message = getString(R.string.apprehension_two_decimal_places_limit)
            ) { _, _ ->
                val wholePart = quantityParts[0]
                // This truncates and does not round: 0.999 becomes "0,99".
                val truncatedDecimalPart = quantityParts[1].substring(0, 2)
                val fixedQuantity = "$wholePart,$truncatedDecimalPart"

                quantityInput.setText(fixedQuantity)

                updateOccurrence()
            }
        } else {
            // Any other status shows the message resource carried by the status itself.
            showFillErrorDialog(status.stringRes)
        }
    }

    /**
     * Before leaving, the inputs are copied into currentItem and its JSON is compared with the
     * stored entry, or with a blank Apprehension for a new item. Any difference, including a
     * changed attach list, asks for confirmation before exiting without saving.
     */
    override fun onCancelEditing() {
        var shouldSave: Boolean
        val gson = Gson()

        updateCurrentItemValues()

        shouldSave = if (updateIndex != -1) {
            gson.toJson(currentItem) != gson.toJson(viewModel.bogcmLoadDto.value!!.bogcm.data.apprehensionList[updateIndex])
        } else {
            gson.toJson(currentItem) != gson.toJson(Apprehension())
        }

        if (shouldSave) {
            showExitWithoutSavingDialog { _, _ ->
                super.onCancelEditing()
            }
        } else {
            super.onCancelEditing()
        }
    }


    /**
     * Handles a gallery pick. A null Uri means nothing was chosen. The size is read from the
     * content resolver's asset descriptor. If it cannot be read, the copy is still allowed. A
     * known size over maxSizeBytesFile stops the copy before any bytes are read. A length of -1
     * (AssetFileDescriptor.UNKNOWN_LENGTH) never exceeds the limit, so it passes as well.
     */
    override fun processSingleImagePickerResult(content: Uri?) {
        if (content == null) {
            Logger.d(TAG, "Image picker returned null")
            return
        }

        val fileDescriptorLength = requireContext().contentResolver.openAssetFileDescriptor(content, "r")?.use {
            return@use it.length
        }

        if (fileDescriptorLength == null) {
            Logger.e(TAG, "Failed to get file length. Allowing copy anyway. Uri: $content")
        } else {
            val maxSizeBytesFile = AppCache.getMaxSizeFileModel().maxSizeBytesFile
            if (fileDescriptorLength > maxSizeBytesFile) {
                showAttachTooBigDialog()
                return
            }
        }

        createBackupFromSelectedImageUri(content)
    }

    /**
     * Copies the picked content into a local file on a worker thread through
     * createFileBackupFromUri. On success the copy is attached with its original file name. On
     * IOException the loading dialog is dismissed and a toast is shown; in both cases the UI work
     * runs on the UI thread.
     */
    private fun createBackupFromSelectedImageUri(selectedImageUri: Uri) {
        val loadingDialog = LoadingDialog(requireActivity(), 1, getString(R.string.attach_image_adding))

        thread {
            try {
                val copy = createFileBackupFromUri(selectedImageUri)

                requireActivity().runOnUiThread {
                    addPictureToApprehension(copy.file, copy.fileName)
                    loadingDialog.dismiss()
                }

            } catch (e: IOException) {
                Logger.e(TAG, e.message, e)
                requireActivity().runOnUiThread {
                    loadingDialog.dismiss()
                    ToastUtils.showToast(
                        context = requireContext(),
                        message = resources.getString(R.string.it_was_not_possible_to_save_the_picture_try_again),
                        length = Toast.LENGTH_SHORT
                    )
                }
            }
        }
    }

    /**
     * Keeps at most one picture: an existing attach at index 0 moves to deletedAttachList, and the
     * new one takes index 0. fileName is null for camera files and set for gallery copies. The
     * remove button is then rebound to the new attach.
     */
    private fun addPictureToApprehension(file: File, fileName: String? = null) {
        // Removes the current attach if it exists
        if (attachList.size > 0) {
            deletedAttachList.add(attachList[0])
            attachList.removeAt(0)
        }

        val attach = AttachUtils.createAttach(file, fileName)
        attach.description = resources.getString(R.string.apprehension_picture)
        attachList.add(0, attach)

        addPictureBtn.visibility = View.GONE
        removePictureBtn.visibility = View.VISIBLE
        setRemovePictureBtnBehavior(attach)

        setPictureOnImageView()
    }

    /**
     * Each call replaces the previous listener, so the button always removes the attach it was
     * last bound to.
     */
    internal fun setRemovePictureBtnBehavior(attach: Attach) {
        removePictureBtn.setOnClickListener {
            removePictureConfirm(attach)
        }
    }

    private fun removePictureConfirm(attachToDelete: Attach) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.remove_picture_question)
            .setPositiveButton(R.string.all_remove) { _, _ ->
                deletedAttachList.add(attachToDelete)
                // Removes index 0, which is where the bound attach sits, since the slot only ever
                // holds one picture. The attach itself was already recorded in deletedAttachList
                // above.
                attachList.removeAt(0)
                pictureIv.setImageBitmap(null)
                addPictureBtn.visibility = View.VISIBLE
                removePictureBtn.visibility = View.GONE
                removePictureBtn.setOnClickListener(null)
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    /**
     * Requires attachList to be non-empty; it shows only the first attach.
     */
    internal fun setPictureOnImageView() {
        setBitmapAttachOnImageView(
            imageView = pictureIv,
            attach = attachList[0]
        )
    }

    /**
     * Decodes on a worker thread at the view's current width and height, so it must run after
     * layout. That is why the first display waits for the global layout listener. The bitmap is
     * then set on the UI thread.
     */
    private fun setBitmapAttachOnImageView(imageView: ImageView, attach: Attach) {
        kotlin.concurrent.thread {
            val photoBitmap = BitmapUtils.decodeSampledBitmapFromFile(
                path = getPathFromAttach(attach),
                reqWidth = imageView.width,
                reqHeight = imageView.height
            )

            requireActivity().runOnUiThread {
                imageView.setImageBitmap(photoBitmap)
            }
        }
    }

    /**
     * Copies text fields into currentItem. The quantity is read with "," turned into ".", so "1,5"
     * becomes 1.5, while text that still does not parse, such as "1,2,3", becomes null. Subtype,
     * unit and relatedPerson are not set here, because the selection callbacks already write them.
     */
    private fun updateCurrentItemValues() {
        if (valueFromInput(quantityInput) != null) {
            val quantity = quantityInput.text.toString().replace(",", ".").toDoubleOrNull()
            currentItem.quantity = quantity
        } else {
            currentItem.quantity = null
        }

        currentItem.attachs = attachList
        currentItem.type = valueFromInput(typeInput)
        currentItem.imei = valueFromInput(imeiInput)
        currentItem.destination = valueFromInput(destinationInput)
        currentItem.receiver = valueFromInput(receiverInput)
        currentItem.description = valueFromInput(descriptionInput)
    }


    /**
     * Must run first in onViewCreated. It sets updateIndex, logPrefix (used by the camera logs),
     * the inherited addPictureTitle and addPictureBtn, and every view field.
     */
    private fun setComponents(view: View) {
        updateIndex = args.apprehensionIndex
        logPrefix = TAG

        addPictureTitle = getString(R.string.apprehension_picture)
        pictureIv = view.findViewById(R.id.apprehension_picture)
        addPictureBtn = view.findViewById(R.id.apprehension_picture_btn)
        removePictureBtn = view.findViewById(R.id.apprehension_remove_picture_btn)
        typeInput = view.findViewById(R.id.apprehension_input_type)
        subtypeInputLayout = view.findViewById(R.id.apprehension_inputlayout_subtype)
        subtypeInput = view.findViewById(R.id.apprehension_input_subtype)
        imeiInputLayout = view.findViewById(R.id.apprehension_inputlayout_imei)
        imeiInput = view.findViewById(R.id.apprehension_input_imei)
        individualInput = view.findViewById(R.id.apprehension_input_individual)
        quantityInput = view.findViewById(R.id.apprehension_input_quantity)
        unitInput = view.findViewById(R.id.apprehension_input_unit)
        destinationInput = view.findViewById(R.id.apprehension_input_destination)
        receiverInput = view.findViewById(R.id.apprehension_input_receiver)
        descriptionInput = view.findViewById(R.id.apprehension_input_description)
    }

    /**
     * New items can always be edited. Existing ones can be edited only if their index lies beyond
     * apprehensionsMaxIndex of the originally loaded list: with a max index of 2, index 3 is
     * editable and index 1 is not.
     */
    internal fun apprehensionIsEditableWhileAdjusting(bogcmLoadDto: BogcmLoadDto): Boolean {
        return if (updateIndex == -1) true else updateIndex > bogcmLoadDto.originalListItems.apprehensionsMaxIndex
    }

    /**
     * Subtype and IMEI layouts are always switched together, because a cell phone shows IMEI in
     * place of a subtype.
     */
    private fun changeTypeDependentViewsVisibility(subtypeVisibility: Int, imeiVisibility: Int) {
        subtypeInputLayout.visibility = subtypeVisibility
        imeiInputLayout.visibility = imeiVisibility
    }

    /**
     * Rebuilds the subtype dialog each time the object type changes. Choosing a subtype clears
     * currentItem.imei, and clearing the field clears only the subtype.
     */
    private fun setSubtypesOnSubtypeInput(subtypes: List<ObjectSubtype>) {
        SelectionDialog.Builder(
            context = requireContext(),
            items = subtypes,
            onItemSelected = { selected, _ ->
                currentItem.subtype = selected.name
                currentItem.imei = null
            }
        )
            .bindToEditText(
                editText = subtypeInput,
                onClear = {
                    currentItem.subtype = null
                }
            )
            .setTitle(title = getString(R.string.apprehension_subtype))
            .setShowCancelButton(showButton = true)
            .allowSearch(allow = true)
            .setSelectedItem(selectedItem = if (currentItem.subtype != null) ObjectSubtype(currentItem.subtype) else null)
            .build()
    }

    /**
     * relatedPerson stores the chosen item's itemId. Preselection reads it as a 1-based position,
     * so 3 selects individualList[2], and null or 0 selects nothing.
     */
    private fun setIndividualsOnIndividualInput(bogcmLoadDto: BogcmLoadDto) {
        SelectionDialog.Builder(
            context = requireContext(),
            items = bogcmLoadDto.bogcm.data.individualList,
            onItemSelected = { selected, _ ->
                currentItem.relatedPerson = selected.itemId
            }
        )
            .bindToEditText(
                editText = individualInput,
                onClear = {
                    currentItem.relatedPerson = null
                }
            )
            .setTitle(title = getString(R.string.individual))
            .setShowCancelButton(showButton = true)
            .setSelectedItem(if ((currentItem.relatedPerson ?: 0) > 0) bogcmLoadDto.bogcm.data.individualList[currentItem.relatedPerson!! - 1] else null)
            .allowSearch(allow = true)
            .build()
    }

    /**
     * Offers every OccurrenceObjectUnits value. It is rebuilt after unit changes made in code so
     * that its preselection matches currentItem.unit.
     */
    private fun setUnitsOnUnitInput() {
        SelectionDialog.Builder(
            context = requireContext(),
            items = OccurrenceObjectUnits.values().toList(),
            onItemSelected = { selected, _ ->
                currentItem.unit = selected
            }
        )
            .bindToEditText(
                editText = unitInput,
                onClear = {
                    currentItem.unit = null
                }
            )
            .setTitle(title = getString(R.string.apprehension_unit))
            .setShowCancelButton(showButton = true)
            .setSelectedItem(currentItem.unit)
            .allowSearch(allow = true)
            .build()
    }

    /**
     * A tap opens the picture in the viewer that fits its source; a missing file is only logged.
     * An empty slot opens the add options only when the item is editable, using the same rule as
     * the remove button.
     */
    private fun setPictureBehavior(bogcmLoadDto: BogcmLoadDto) {
        pictureIv.setOnClickListener {
            if (attachList.isNotEmpty()) {
                val attach = attachList[0]

                val attachSource = getAttachSource(attach)
                when {
                    attachSource == AttachSource.GED -> {
                        PictureUtils.openCachedImageFile(requireContext(), attach)
                    }

                    attachSource is AttachSource.Local -> {
                        PictureUtils.openImageFile(requireContext(), attachSource.file)
                    }

                    attachSource is AttachSource.Synced -> {
                        PictureUtils.openCachedSyncImageFile(requireContext(), attachSource.syncId, attach)
                    }

                    attachSource == AttachSource.NotFound -> {
                        Logger.e(TAG, "Attach file not found")
                    }
                }
            } else {
                if (isBogcmBeingEdited || apprehensionIsEditableWhileAdjusting(bogcmLoadDto)) showAddPictureOptions()
            }
        }
    }

    /**
     * Type selection drives the dependent fields. A cell phone clears the subtype and swaps to
     * IMEI. Any other type clears IMEI and shows the subtype. Currency locks and clears the unit,
     * while other types unlock it. The subtype is cleared only when the type really changes, and
     * types that require UNITY override the unit last. currentItem.type is assigned at the end, so
     * the comparison at the subtype check still sees the previous type.
     */
    private fun setObjectTypesOnTypeInput() {
        SelectionDialog.Builder(
            context = requireContext(),
            items = AppCache.getObjectTypeList(),
            onItemSelected = { selected, _ ->
                val cellPhoneOptionsNeeded = Apprehension.objectTypeIsCellphone(selected)
                if (cellPhoneOptionsNeeded) {
                    currentItem.subtype = null
                    subtypeInput.setText(null)
                    changeTypeDependentViewsVisibility(View.GONE, View.VISIBLE)
                } else {
                    if (Apprehension.objectTypeIsCurrency(selected)) {
                        unitInput.isEnabled = false
                        currentItem.unit = null
                        setUnitsOnUnitInput()
                    } else {
                        unitInput.isEnabled = true
                    }

                    currentItem.imei = null
                    changeTypeDependentViewsVisibility(View.VISIBLE, View.GONE)
                    imeiInput.setText(null)

                    if (selected.name != currentItem.type) {
                        currentItem.subtype = null
                        subtypeInput.setText(null)
                    }

                    setSubtypesOnSubtypeInput(selected.subTypes)
                }

                if (selected.isUnityMandatory()) {
                    currentItem.unit = OccurrenceObjectUnits.UNITY
                    setUnitsOnUnitInput()
                    unitInput.isEnabled = false
                }

                currentItem.type = selected.name
            }
        )
            .bindToEditText(
                editText = typeInput,
                onClear = {
                    if (currentItem.isCellPhone || currentItem.isCurrency) {
                        // isCellPhone and isCurrency are read while currentItem.type still holds
                        // the type being cleared, so the unit is unlocked only if that type had
                        // locked it.
                        unitInput.isEnabled = true
                    }
                    currentItem.type = null
                    currentItem.imei = null
                    currentItem.subtype = null
                    subtypeInput.setText(null)
                    imeiInput.setText(null)
                    changeTypeDependentViewsVisibility(View.VISIBLE, View.GONE)
                    setSubtypesOnSubtypeInput(listOf())
                }
            )
            .setTitle(title = getString(R.string.apprehension_type))
            .setShowCancelButton(showButton = true)
            .setSelectedItem(selectedItem = if (currentItem.type != null) ObjectType(currentItem.type) else null)
            .allowSearch(allow = true)
            .build()
    }

    /**
     * Allows at most one decimal separator. Once the text contains "," or ".", only digits can be
     * typed; deleting the separator lets one be typed again. At start, "12" allows digits plus
     * ",." and "12,5" allows digits only. The watcher keeps this rule as the user types.
     */
    private fun setSeparatorControlOnQuantityInput() {
        if (quantityInput.text.toString().contains(",")) {
            if (!quantityInput.text.toString().contains(".")) {
                setQuantityInputOnlyDigits()
            } else {
                setQuantityInputDigitsWithSeparator()
            }
        } else {
            setQuantityInputDigitsWithSeparator()
        }

        quantityInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().contains(",") || editable.toString().contains(".")) {
                    setQuantityInputOnlyDigits()
                } else {
                    setQuantityInputDigitsWithSeparator()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun setQuantityInputDigitsWithSeparator() {
        quantityInput.keyListener = DigitsKeyListener.getInstance("0123456789,.")
    }

    private fun setQuantityInputOnlyDigits() {
        quantityInput.keyListener = DigitsKeyListener.getInstance("0123456789")
    }

    /**
     * In ADJUSTING mode, items from the originally loaded list keep a visible but disabled add
     * button, so no picture can be added to them.
     */
    private fun setAdjustingFormBehavior(bogcmLoadDto: BogcmLoadDto) {
        if (bogcmLoadDto.mode == BogcmMode.ADJUSTING && !apprehensionIsEditableWhileAdjusting(bogcmLoadDto)) {
            addPictureBtn.visibility = View.VISIBLE
            addPictureBtn.isEnabled = false
        }
    }
}
