/*
 * Shows the details of one dispatch by observing an activity-scoped view model and writing each
 * emitted value into the bound layout: the initial observation, the attendance transcription and
 * observation, attachment cards, and the garrison support list. Tapping an attachment asks the
 * view model to load it. The view model answers with an event that shows a loading dialog, shows a
 * failure message, opens the file, or navigates to the add-attachments screen. Views whose text
 * can be resized are kept in one list so the action bar font buttons scale them together. The
 * binding is set in onViewCreated before setupBehavior registers observers, because every handler
 * writes into it.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.application.MWApplication
import br.com.welvitor.dispatch.databinding.AttachCardBinding
import br.com.welvitor.dispatch.databinding.FragmentDispatchDetailsBinding
import br.com.welvitor.dispatch.model.AttendanceModel
import br.com.welvitor.dispatch.model.DispatchModel
import br.com.welvitor.dispatch.model.attachment.DispatchAttachment
import br.com.welvitor.dispatch.model.garrison.enums.SimplifiedGarrisonModel
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.dispatch.ui.view.AdjustableTextSize
import br.com.welvitor.dispatch.ui.view.ItemGarrisonSupport
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.FileUtils
import java.io.File

class DispatchDetailsFragment : Fragment(R.layout.fragment_dispatch_details) {

    /**
     * Scoped to the host activity, so the same instance is shared and outlives this fragment's
     * view; LiveData redelivers its latest value when the view is recreated.
     */
    private val viewModel: DispatchDetailsViewModel by activityViewModels()
    private lateinit var binding: FragmentDispatchDetailsBinding
    /**
     * Both dialog references hold the last dialog shown, so onEvent and onDestroy can dismiss it;
     * creating a new dialog overwrites the reference.
     */
    private var loadingDialog: LoadingDialog? = null
    private var dialog: AlertDialog? = null
    /**
     * Filled by setupBehavior and by addGarrisonToList, and cleared in onDestroyView so views of a
     * destroyed layout are neither kept nor resized.
     */
    private val adjustableTextSizeViews: MutableList<AdjustableTextSize> = arrayListOf()
    private val menuProvider = object : MenuProvider {

        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.actionbar_details_font_actions, menu)
        }

        // Only home returns true, after finishing the activity. The font items run their action
        // and then fall through to return false.
        override fun onMenuItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                android.R.id.home -> {
                    requireActivity().finish()
                    return true
                }
                R.id.actionbar_details_font_increase -> increaseTextSize()
                R.id.actionbar_details_font_decrease -> decreaseTextSize()
            }

            return false
        }
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        adjustableTextSizeViews.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentDispatchDetailsBinding.bind(view)

        setupBehavior()
    }

    private fun setupBehavior() {
        viewModel.event.observe(viewLifecycleOwner) {

            onEvent(it)
        }

        viewModel.dispatch.observe(viewLifecycleOwner) {

            onDispatch(it)
        }

        viewModel.attendance.observe(viewLifecycleOwner) {

            onAttendance(it)
        }

        viewModel.supportedGarrison.observe(viewLifecycleOwner) {

            onSupportedGarrison(it)
        }

        viewModel.garrisonSupporters.observe(viewLifecycleOwner) {

            onGarrisonSupporters(it)
        }

        adjustableTextSizeViews.add(binding.initialObservation)
        adjustableTextSizeViews.add(binding.transcription)
        adjustableTextSizeViews.add(binding.observation)
        adjustableTextSizeViews.add(binding.supports)

        binding.addAttachmentsBtn.setOnClickListener {

            viewModel.openAddDispatchAttachmentsFragment()
        }

        // Tied to the view lifecycle at RESUMED, so the font actions appear while the fragment is
        // resumed and are removed with the view.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun onEvent(event: DispatchDetailsEvent) {
        // Runs before every event, so LoadingAttachment followed by AttachmentLoaded or
        // AttachmentFailure replaces the spinner with the outcome.
        loadingDialog?.dismiss()

        when (event) {
            is DispatchDetailsEvent.LoadingAttachment -> showLoadingDialog()
            is DispatchDetailsEvent.AttachmentFailure -> showAttachmentFailureDialog()
            is DispatchDetailsEvent.AttachmentLoaded -> openAttachment(event)
            is DispatchDetailsEvent.ToAddDispatchAttachmentsFragment -> toAddDispatchAttachmentsFragment(event)
        }
    }

    private fun showLoadingDialog() {

        // The instance is kept so the next event's dismiss call can close it.
        loadingDialog = LoadingDialog(requireActivity(), 1)
    }

    private fun showAttachmentFailureDialog() {

        val message = getString(R.string.attachment_open_failed)

        showMessageDialog(message)
    }

    private fun showMessageDialog(message: String) {

        dialog = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    private fun openAttachment(event: DispatchDetailsEvent.AttachmentLoaded) {

        // Images are opened through PictureUtils; any other MIME type is handed to an external app
        // through a view intent.
        if (event.attachment.mimeType == SupportedMimeTypes.IMAGE)
            PictureUtils.openImageFile(requireContext(), event.file)
        else
            openAttachmentFile(event.attachment, event.file)
    }

    private fun openAttachmentFile(attachment: DispatchAttachment, file: File) {
        try {
            startFileViewActivity(attachment.type, file)
        } catch (e: ActivityNotFoundException) {
            val extension = FileUtils.getFileExtensionFromFileName(file.name)

            Logger.e(TAG, "Activity not found to open attachment. Extension: $extension")

            val message = getString(R.string.attachment_open_activity_failed, extension)

            showMessageDialog(message)
        }
    }

    private fun startFileViewActivity(type: String, file: File) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Lets the receiving app read the content URI built below.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The authority is the package name, so the manifest's FileProvider must declare that
        // authority and the file must lie under one of its configured paths, or getUriForFile
        // throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName,
            file
        )
        // The intent type comes from attachment.type, while the image check in openAttachment uses
        // mimeType.
        intent.setDataAndType(uri, type)

        startActivity(intent)
    }

    private fun onDispatch(dispatch: DispatchModel) {
        binding.initialObservation.content = dispatch.initialObservation

        // Cards are appended without clearing the container, so a repeated emission adds the same
        // attachments again after the existing ones.
        dispatch.attachments.forEach {

            addAttachmentToList(it, binding.dispatchAttachmentList)
        }
    }

    /**
     * A null attendance leaves the transcription, observation and attendance attachment list
     * unchanged.
     */
    private fun onAttendance(attendance: AttendanceModel?) {

        attendance?.let {

            bindAttendance(it)
        }
    }

    private fun bindAttendance(attendance: AttendanceModel) {
        binding.transcription.content = attendance.transcription
        binding.observation.content = attendance.observation

        // Like onDispatch, this appends to the container without clearing it first.
        attendance.attachments.forEach {

            addAttachmentToList(it, binding.attendanceAttachmentList)
        }
    }

    private fun addAttachmentToList(attachment: DispatchAttachment, listLayout: LinearLayout) {

        // This local binding shadows the fragment's binding; the card is inflated without a parent
        // and attached to listLayout at the end.
        val binding = AttachCardBinding.inflate(layoutInflater)
        val mime = attachment.mimeType

        // Non-image types get an icon chosen from the MIME type; images are loaded from their URL
        // by the application's image loader.
        if (mime != SupportedMimeTypes.IMAGE) {
            PictureUtils.setDrawableBasedOnMime(requireContext(), mime, binding.attachCardImageview)
        } else {
            val photoUrl = attachment.url
            MWApplication.getImageLoader().displayImage(photoUrl, binding.attachCardImageview, MWApplication.getDisplayImageOptions(true))
        }
        binding.attachCardDescriptionInput.setText(attachment.description)
        // The description row is hidden when the description is null or empty.
        binding.attachCardDescriptionLayout.visibility = if (!attachment.description.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Desabilitar campo descrição
        binding.attachCardDescriptionInput.isEnabled = false

        // Only starts the load; the result comes back through the event observer as
        // AttachmentLoaded or AttachmentFailure.
        binding.attachCardImageview.setOnClickListener {
            viewModel.loadAttachment(attachment)
        }
        listLayout.addView(binding.root)
    }

    private fun onSupportedGarrison(supportedGarrison: SimplifiedGarrisonModel) {

        // The same supports section serves both roles, and its title names the role. If both
        // observers fire, the one that runs last sets the title.
        binding.supports.title = getString(R.string.dispatch_details_header_supporting)

        addGarrisonToList(supportedGarrison)
    }

    private fun onGarrisonSupporters(garrisonSupporters: List<SimplifiedGarrisonModel>) {
        binding.supports.title = getString(R.string.dispatch_details_header_being_supported)

        garrisonSupporters.forEach {

            addGarrisonToList(it)
        }
    }

    private fun addGarrisonToList(garrison: SimplifiedGarrisonModel) {
        val context = requireContext()
        // Each row is appended at index childCount, which is the end of the list. It is also
        // registered for font sizing, so rows added later scale along with the fixed views.
        val listItem = ItemGarrisonSupport(context, null)

        listItem.garrisonName = garrison.name
        binding.supportList.addView(listItem, binding.supportList.childCount)

        adjustableTextSizeViews.add(listItem)
    }

    private fun decreaseTextSize() {

        // Applies to every registered view, fixed text blocks and garrison rows alike.
        adjustableTextSizeViews.forEach {

            it.decreaseTextSize()
        }
    }

    private fun increaseTextSize() {

        adjustableTextSizeViews.forEach {

            it.increaseTextSize()
        }
    }

    private fun toAddDispatchAttachmentsFragment(event: DispatchDetailsEvent.ToAddDispatchAttachmentsFragment) {

        // The generated directions carry the dispatch id from the event as the destination's
        // argument.
        findNavController().navigate(DispatchDetailsFragmentDirections.toAddDispatchAttachmentsFragment(event.dispatchId))
    }

    companion object {
        private const val TAG = "DispatchDetailsFragment"
    }
}
