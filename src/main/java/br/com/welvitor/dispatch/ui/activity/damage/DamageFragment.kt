/*
 * Lets the user write one damage report per vehicle of a garrison, with a tab for each vehicle
 * allowed for inspection and damage, an observation text and picture attachments. The view model
 * holds the reports and drives the screen through LiveData. The garrison builds the tabs,
 * currentVehicle loads one vehicle's text, cards and previous inspection answers, validVehicles
 * sets tab icons, and damageEvent reports submission and file-copy progress. The tab position is
 * the shared key: selecting a tab sends it to the view model, and currentVehicle brings it back to
 * refresh the form. Pictures come from the camera, after a permission check, or from a document
 * picker, and leaving the screen deletes every attachment file.
 */
package br.com.welvitor.dispatch.ui.activity.damage

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.AttachCardBinding
import br.com.welvitor.dispatch.databinding.FragmentDamageBinding
import br.com.welvitor.dispatch.databinding.InspectionItemDialogBinding
import br.com.welvitor.dispatch.model.garrison.GarrisonModel
import br.com.welvitor.dispatch.model.inspection.InspectionDto
import br.com.welvitor.dispatch.ui.activity.image.ImageActivity
import br.com.welvitor.dispatch.ui.activity.inspection.InspectionAdapter
import br.com.welvitor.dispatch.ui.activity.occurrence.MediaSourceBottomSheetFragment
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.contract.camera.TakePicture
import br.com.welvitor.dispatch.ui.contract.camera.TakePictureRequest
import br.com.welvitor.dispatch.ui.contract.camera.TakePictureResult
import br.com.welvitor.dispatch.ui.utils.GarrisonUtils
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.ToastUtils

/**
 * Also acts as the tab listener, so tab selection feeds straight into the view model rather than
 * into local state.
 */
class DamageFragment : Fragment(R.layout.fragment_damage), TabLayout.OnTabSelectedListener {

    companion object {
        private const val TAG = "DamageFragment"
    }

    private val viewModel: DamageViewModel by viewModels()

    private lateinit var binding: FragmentDamageBinding

    /**
     * Keyed by tab position in insertion order, not by index in the garrison composition, so keys
     * match the positions reported by onTabSelected and emitted by currentVehicle.
     */
    private val vehicleTabs: MutableMap<Int, TabLayout.Tab> = HashMap()
    /**
     * Stays -1 until the first currentVehicle emission, and is used as the target vehicle for
     * text, camera and picker results.
     */
    private var currentVehicle = -1

    private var loadingDialog: LoadingDialog? = null

    private var dialog: AlertDialog? = null
    /**
     * Dismisses the previously held dialog before replacing it, so at most one inspection dialog
     * is tracked and onDestroy can close it.
     */
    private fun setDialog(dialog: AlertDialog?) {
        this.dialog?.dismiss()
        this.dialog = dialog
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Only forwards the position; the form is refreshed later, when currentVehicle emits.
        viewModel.setCurrentVehicle(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}

    //#region File Pickers and Camera Stuff
    private val supportedMimeTypes = arrayOf(
        SupportedMimeTypes.IMAGE.mime,
    )

    /**
     * Launchers are created as property initializers because the Activity Result API requires
     * registration before the fragment is started.
     */
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), ::processMultipleFilePickerResult)

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // When granted, takePicture runs again, now passes the permission check and opens the
            // camera.
            if (it) {
                takePicture()
            } else {
                showPermissionsNeededDialog()
            }
        }

    private val cameraLauncher = registerForActivityResult(TakePicture(), ::onTakePictureResult)
    //#endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to the fragment's lifecycle and always enabled, so system back always goes through
        // onBackPressed while this fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onBackPressed()
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle and limited to RESUMED, so the finish item shows only while
        // the view is resumed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding = FragmentDamageBinding.bind(view)

        // The listener is attached before the observers so that selections made while building
        // tabs reach the view model.
        binding.damageVehicleTabs.addOnTabSelectedListener(this)

        setObservationBehavior()
        setPictureBehavior()

        viewModel.getGarrison().observe(viewLifecycleOwner, ::onGarrison)
        viewModel.currentVehicle.observe(viewLifecycleOwner, ::onCurrentVehicle)
        viewModel.validVehicles.observe(viewLifecycleOwner, ::onValidVehicles)
        viewModel.damageEvent.observe(viewLifecycleOwner, ::onEvent)
    }

    override fun onDestroy() {
        // Both dialogs are dismissed here so that none outlives the fragment's window.
        loadingDialog?.dismiss()

        dialog?.dismiss()

        super.onDestroy()
    }

    private fun onBackPressed() {
        // Any emitted validVehicles value, even an empty list, triggers the confirmation; only a
        // value that was never emitted exits at once.
        if (viewModel.validVehicles.value != null) {
            exitConfirmation()
        } else {
            exit()
        }
    }

    //#region Back from view alerts
    private fun exitConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.damage_report_exit_title)
            .setMessage(R.string.damage_report_exit_message)
            .setPositiveButton(R.string.damage_report_continue, null)
            .setNegativeButton(R.string.all_exit) { _, _ -> exit() }
            .show()
    }

    private fun exit() {
        // Runs on a confirmed exit and after a successful submit, so attachment files are deleted
        // in both cases before the activity closes.
        viewModel.deleteAllAttachmentFiles()
        requireActivity().finish()
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.actionbar_damage_menu, menu)
        }

        /* Returns false: the event is not consumed here. */
        override fun onMenuItemSelected(item: MenuItem): Boolean {
            // Only the finish item is handled; the view model answers with a SubmitConfirmation or
            // NoSubmittableVehicles event.
            if (item.itemId == R.id.damage_finish) {
                viewModel.submitConfirmation()
            }

            return false
        }
    }
    //#endregion Back from view alerts

    private var firstVehicleFocused = false

    private fun setObservationBehavior() {
        val observation = binding.damageObservation

        observation.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // onCurrentVehicle calls setText, which fires this watcher. The flag blocks
                    // the first load, when currentVehicle may still be -1. Later loads write the
                    // loaded text back to the vehicle that was just selected.
                    if (firstVehicleFocused) {
                        viewModel.setObservation(currentVehicle, s?.toString())
                    }
                }
            },
        )
    }

    private fun setPictureBehavior() {
        binding.pictureBtn.setOnClickListener {
            // Two of the four callbacks are given: the first opens the document picker and the
            // last takes a picture.
            MediaSourceBottomSheetFragment({ openMultipleFilePicker() }, null, null, { takePicture() })
                .show(requireActivity().supportFragmentManager, null)
        }
    }

    private fun onGarrison(garrison: GarrisonModel) {
        // Returns indexes into garrison.composition; only vehicles at those indexes get tabs.
        val validVehicles = GarrisonUtils.getVehiclesAllowedForInspectionAndDamage(garrison)

        // A JSON list of InspectionDto passed by the launching activity; it may be absent.
        val inspections = requireActivity().intent.getStringExtra("damage_inspections_items")

        binding.damageVehicleTabs.removeAllTabs()
        garrison.composition.forEachIndexed { index, it ->
            if (index in validVehicles) {
                val tab = binding.damageVehicleTabs.newTab().setText(it.vehiclePrefix)
                binding.damageVehicleTabs.addTab(tab)
                // Example: a composition of three where indexes 0 and 2 are valid gives two tabs,
                // stored under keys 0 and 1.
                vehicleTabs[vehicleTabs.size] = tab

                if (inspections.isNullOrEmpty().not()) {
                    val inspectionList: List<InspectionDto> =
                        Gson().fromJson(inspections, object : TypeToken<List<InspectionDto>>() {}.type)
                    // The string is parsed again for each valid vehicle, and the last entry with a
                    // matching vehicleId wins.
                    val vehicleInspection = inspectionList.lastOrNull { inspection -> inspection.vehicleId == it.vehicleId }

                    if (vehicleInspection != null) {
                        viewModel.setInspectionInfo(vehicleInspection)
                    }
                }
            }
        }

        // Always starts on the first tab, whatever tab was selected before the garrison emitted.
        viewModel.setCurrentVehicle(0)
    }

    private fun onCurrentVehicle(it: Int) {
        // -1 means no vehicle selected; nothing is loaded.
        if (it == -1) return

        currentVehicle = it

        binding.damageVehicleTabs.selectTab(vehicleTabs[it])

        // The same position indexes vehicleTabs, damageReports and oldAnswers, so all three must
        // keep the tab order built in onGarrison.
        val damageReport = viewModel.damageReports[it]

        binding.damageObservation.setText(damageReport.observation)

        // Cards are rebuilt from scratch because the container holds only the current vehicle's
        // attachments.
        binding.observationImages.removeAllViews()
        damageReport.attachments.forEach { imagePath ->
            addAttachmentView(imagePath)
        }

        // Hidden first so that a vehicle without previous answers does not keep the button shown
        // for the vehicle before it.
        binding.inspectionBtn.visibility = View.GONE

        val answers = viewModel.oldAnswers[it]
        if (!answers.isNullOrEmpty()) {
            binding.inspectionBtn.visibility = View.VISIBLE
            // The listener is replaced on each vehicle change and captures this vehicle's answers.
            binding.inspectionBtn.setOnClickListener {
                val dialogBinding = InspectionItemDialogBinding.inflate(LayoutInflater.from(requireContext()))
                // The item callback is a no-op, so the list in the dialog only displays the
                // answers.
                val adapter = InspectionAdapter(
                    { _, _ -> },
                    true
                )
                adapter.setAnswers(answers)

                dialogBinding.inspectionList.adapter = adapter

                setDialog(
                    AlertDialog.Builder(requireContext())
                        .setView(dialogBinding.root)
                        .setNeutralButton(getText(R.string.all_ok), null)
                        .setTitle(requireContext().getString(R.string.damage_inspection_items))
                        .setCancelable(false)
                        .show()
                )
            }
        }

        // Set only after setText above, so the first load does not echo back into the view model.
        firstVehicleFocused = true
        // Posted with a 50 ms delay so the scroll runs after the rebuilt cards and text have been
        // laid out.
        Handler(Looper.getMainLooper()).postDelayed(
            { binding.damageReportScroll.smoothScrollTo(0, 0) },
            50,
        )
    }

    /**
     * Tabs whose key is in the list get the warning icon, loaded only if the tab has none yet;
     * every other tab has its icon cleared.
     */
    private fun onValidVehicles(it: List<Int>) {
        vehicleTabs.forEach { (vehicleIndex, tab) ->
            if (vehicleIndex in it) {
                if (tab.icon == null) {
                    tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning)
                }
            } else {
                tab.icon = null
            }
        }
    }

    private fun onEvent(it: DamageEvent) {
        // Any event closes the current loading dialog first; Submitting and CopyingFile then open
        // a new one.
        loadingDialog?.dismiss()

        when (it) {
            DamageEvent.SubmitConfirmation -> submitDamageReportConfirmation()
            DamageEvent.NoSubmittableVehicles -> showNoSubmittableVehiclesDialog()
            DamageEvent.Submitting -> showLoadingDialog(R.string.damage_finishing)
            DamageEvent.SubmitError -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.damage_finish_failed)
                    .setPositiveButton(R.string.all_retry) { _, _ -> submitDamageReport() }
                    .setNegativeButton(R.string.all_cancel, null)
                    .show()
            }
            DamageEvent.SubmitSuccess -> {
                // The toast is shown before exit, which deletes the attachment files and finishes
                // the activity.
                ToastUtils.showToast(requireContext(), getString(R.string.damage_finish_success), Toast.LENGTH_LONG)
                exit()
            }

            DamageEvent.CopyingFile -> showLoadingDialog(R.string.attach_image_adding)
            is DamageEvent.AddFileAttempt -> onFileCopyAttempt(it.attempt)
        }
    }

    private fun addAttachmentView(attachment: String) {
        // Captured now so that the delete button removes the attachment from the vehicle this card
        // was built for.
        val vehicleNr = currentVehicle

        val attachmentBinding = AttachCardBinding.inflate(layoutInflater, binding.observationImages, false)
        val attachmentFile = viewModel.getAttachmentFile(attachment)

        attachmentBinding.attachCardImageview.setOnClickListener {
            startActivity(
                Intent(requireActivity(), ImageActivity::class.java)
                    .putExtra("br.com.welvitor.dispatch.IMAGE_PATH", attachmentFile.absolutePath)
            )
        }

        // The file is center-cropped with a cross-fade, and the broken-image drawable is shown if
        // loading fails.
        Glide.with(requireContext())
            .load(attachmentFile)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(R.drawable.ic_broken_image)
            .into(attachmentBinding.attachCardImageview)

        // Hide and disable description item
        attachmentBinding.attachCardDescriptionLayout.visibility = View.GONE

        // Show and enable delete attachment button
        attachmentBinding.attachCardDeleteBtn.visibility = View.VISIBLE
        attachmentBinding.attachCardDeleteBtn.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.remove_picture_question)
                .setPositiveButton(R.string.all_remove) { _, _ ->
                    viewModel.removeAttachment(vehicleNr, attachment)
                    // The view model entry and the card are removed together, so the list and the
                    // screen stay in step without a full rebuild.
                    binding.observationImages.removeView(attachmentBinding.root)
                }.setNegativeButton(R.string.all_cancel, null)
                .show()
        }

        binding.observationImages.addView(attachmentBinding.root)
    }

    // #region Camera
    internal fun takePicture() {
        // Called from the bottom sheet and again from the permission callback once the permission
        // is granted.
        if (needsToAskForCameraPermission()) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            openCamera()
        }
    }

    private fun needsToAskForCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
    }

    private fun openCamera() {
        // The target file is created before launch so the camera has a path to write to.
        val file = viewModel.createAttachmentFile()
        try {
            cameraLauncher.launch(TakePictureRequest(requireContext(), "damage", file))
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to open camera", e)
            // Deleting the file when the launch throws means a failed launch leaves no empty
            // attachment file behind.
            file.delete()
            ToastUtils.showToast(requireContext(), getString(R.string.unable_to_create_picture_file_try_again), Toast.LENGTH_SHORT)
        }
    }

    private fun onTakePictureResult(it: TakePictureResult) {
        // A cancelled or failed capture deletes the file created in openCamera, so only successful
        // pictures become attachments.
        if (it.success) {
            viewModel.addAttachment(currentVehicle, it.file)
        } else {
            it.file.delete()
        }
    }
    //#endregion

    // #region File Picker
    internal fun openMultipleFilePicker() {
        // Only the MIME types in supportedMimeTypes can be picked; at present that is images only.
        filePickerLauncher.launch(supportedMimeTypes)
    }

    private fun processMultipleFilePickerResult(contentList: List<Uri>) {
        // A cancelled picker yields an empty list, which still shows the dialog and is still
        // passed to copyFiles.
        showLoadingDialog(R.string.copying_files)

        // Files are copied for the vehicle shown at the time the result arrives.
        viewModel.copyFiles(currentVehicle, contentList)
    }

    private fun onFileCopyAttempt(it: FileCopyAttempt) {
        if (it is FileCopyAttempt.Finished) {
            loadingDialog?.addLoadedRequest()
            // Cards are added for each copied file, so successes appear even when some files fail.
            it.copiedFiles.forEach(::addAttachmentView)

            if (it.failures > 0) {
                // The plural form follows the failure count. Example: failures 2 and overByteLimit
                // 1 pick the plural form for 2, formatted with 2, 1 and megaByteLimit.
                val errorMessage = if (it.overByteLimit > 0) {
                    resources.getQuantityString(R.plurals.failed_to_add_file_over_byte_limit, it.failures, it.failures, it.overByteLimit, it.megaByteLimit)
                } else {
                    resources.getQuantityString(R.plurals.failed_to_add_file, it.failures, it.failures)
                }

                AlertDialog.Builder(requireContext())
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.all_ok, null)
                    .show()
            }
        } else if (it is FileCopyAttempt.Error) {
            // An Error reports its failures and closes the loading dialog; no cards are added.
            loadingDialog?.dismiss()

            AlertDialog.Builder(requireContext())
                .setMessage(resources.getQuantityString(R.plurals.failed_to_add_file, it.failures, it.failures))
                .setPositiveButton(R.string.all_ok, null)
                .show()
        }
    }
    //#endregion

    //#region Dialogs
    private fun showLoadingDialog(@StringRes text: Int) {
        // Replaces any existing loading dialog so that only one is held at a time.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(requireActivity(), 1, text)
    }

    private fun showPermissionsNeededDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_no_permission)
            .setMessage(R.string.all_app_does_not_have_permission_camera)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    private fun showNoSubmittableVehiclesDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.all_warning_fillerror)
            .setMessage(R.string.damage_no_submittable_vehicles)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    private fun submitDamageReportConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.damage_finish_title)
            .setMessage(R.string.all_operation_cannot_be_undone)
            .setPositiveButton(R.string.damage_finish) { _, _ -> submitDamageReport() }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }
    //#endregion

    private fun submitDamageReport() {
        // Shared by the confirmation dialog and the retry button; the results arrive as
        // damageEvent emissions.
        viewModel.submit()
    }
}
