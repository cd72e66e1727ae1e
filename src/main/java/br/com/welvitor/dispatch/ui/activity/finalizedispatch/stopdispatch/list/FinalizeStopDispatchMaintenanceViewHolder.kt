/*
 * Binds one maintenance card in a recycler list to a MaintenanceDto and writes user edits straight
 * back into that DTO through text watchers and check listeners. One OptionalValue row is built for
 * each cached maintenance item when the holder is constructed, keyed by item id, and every bind
 * reuses those rows. On each bind, the previous watchers are removed first, then the field text is
 * set, then new watchers are attached. That order keeps a recycled holder from writing into an
 * earlier DTO, and the bind's own setText never fires a watcher. The attach button passes the
 * adapter position to a camera or gallery callback, and the attach card shows, deletes or opens
 * the DTO's file.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.widget.doAfterTextChanged
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.databinding.MaintenanceCardLayoutBinding
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.MaintenanceDto
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.dispatch.ui.view.OptionalValue
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.util.HashMap

/**
 * The showFirstVehiclePrefix flag decides whether the vehicle title may stay visible. Both
 * callbacks receive only the adapter position of the card that was tapped.
 */
class FinalizeStopDispatchMaintenanceViewHolder(
    val view: View,
    private val showFirstVehiclePrefix: Boolean,
    val activity: Activity,
    maintenanceAttachCallback: RefuellingMaintenanceAttachCallback,
    maintenanceAttachFileCallback: RefuellingMaintenanceAttachCallback
) : MWViewHolder(view) {
    private val binding = MaintenanceCardLayoutBinding.bind(view)
    /**
     * Keys are maintenance item ids from AppCache, and DTO items are matched to them through
     * descriptionId. A DTO item whose id has no row here is skipped.
     */
    private val maintenanceItems = HashMap<Long, OptionalValue>()
    /**
     * Holds the watchers currently attached to the OptionalValue edit texts, by item id, so the
     * next bind can detach them.
     */
    private val itemWatchers = HashMap<Long, TextWatcher>()
    /**
     * Holds one watcher per field so it can be removed on rebind; each is null before the first
     * bind.
     */
    private var kmStartWatcher: TextWatcher? = null
    private var kmEndWatcher: TextWatcher? = null
    private var valuePayWatcher: TextWatcher? = null
    private var descriptionWatcher: TextWatcher? = null

    init {
        binding.attachBtn.setOnClickListener {
            // The position is read when a button is pressed, not when the listener is set, because
            // the holder is reused for other positions.
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.all_add_attach_title)
                .setMessage(R.string.add_picture_dialog_text)
                .setPositiveButton(R.string.add_picture_dialog_camera) { _, _ ->
                    maintenanceAttachCallback.onAddFile(absoluteAdapterPosition)
                }
                .setNegativeButton(R.string.add_picture_dialog_gallery) { _, _ ->
                    maintenanceAttachFileCallback.onAddFile(absoluteAdapterPosition)
                }
                .setNeutralButton(R.string.all_cancel, null).create()
            dialog.show()
        }

        // Rows are created once per holder from the list cached at that moment, so later cache
        // changes don't reach an existing holder.
        val maintenanceItemList = AppCache.getMaintenanceItemList()
        maintenanceItemList.forEach {
            val maintenanceItemView = OptionalValue(activity, null)
            maintenanceItemView.setBtnText(it.description)
            maintenanceItemView.setInputText(activity.getString(R.string.maintenance_km_item, it.description))
            binding.maintenanceLayout.addView(maintenanceItemView)

            maintenanceItems.put(it.id, maintenanceItemView)
        }
    }

    fun setInfoOnViews(maintenanceDto: MaintenanceDto) {
        binding.vehicleTitle.text = maintenanceDto.vehicleName

        // Can only hide the title; it does not make it visible again.
        setMaintenanceVehicleTitle(maintenanceDto)
        setNotMaintenance(maintenanceDto)
        setKmStart(maintenanceDto)
        setKmEnd(maintenanceDto)
        setValuePay(maintenanceDto)
        setDescription(maintenanceDto)
        setAttachVisibility(maintenanceDto, maintenanceDto.notMaintenance)
        setAttach(maintenanceDto)

        // Old watchers must go before the setText below, or filling in the new DTO's values would
        // write into the previous DTO's items.
        itemWatchers.forEach { (id, watcher) ->
            maintenanceItems[id]?.editText?.removeTextChangedListener(watcher)
        }
        itemWatchers.clear()

        maintenanceDto.maintenanceItems.forEach {
            maintenanceItems[it.descriptionId]?.also { optionalValue ->
                optionalValue.setInputVisible(it.km)
                // A null nextKm clears the field.
                optionalValue.editText.setText(it.nextKm?.toString())
                optionalValue.setChangeListener { changeValue ->
                    it.km = changeValue
                }

                itemWatchers[it.descriptionId] = optionalValue.editText.doAfterTextChanged { editable ->
                    it.nextKm = try {
                        editable.toString().toInt()
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }

    private fun setMaintenanceVehicleTitle(maintenanceDto: MaintenanceDto) {
        if (!showFirstVehiclePrefix) {
            binding.vehicleTitle.visibility = View.GONE
            return
        }

        binding.vehicleTitle.text = maintenanceDto.vehicleName
    }

    private fun setNotMaintenance(maintenanceDto: MaintenanceDto) {
        // The checkbox is set to the opposite state without a listener, then set again after this
        // bind's listener is attached, so the field visibility below is applied on every bind.
        binding.notMaintenance.setOnCheckedChangeListener(null)
        binding.notMaintenance.isChecked = !maintenanceDto.notMaintenance
        binding.notMaintenance.setOnCheckedChangeListener { _, isChecked ->
            maintenanceDto.notMaintenance = isChecked
            binding.kmStartLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.kmEndLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.valuePayLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.descriptionLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.attachTitle.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.attachBtn.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.maintenanceLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            // Checking the box already hid attachBtn above. Unchecking needs the file state to
            // choose between the add button and the attach card.
            setAttachVisibility(maintenanceDto, isChecked)
        }
        binding.notMaintenance.isChecked = maintenanceDto.notMaintenance
    }

    /**
     * Uses the same remove, set, reattach order as the item rows, so the kmStart of the previous
     * DTO is never overwritten.
     */
    private fun setKmStart(maintenanceDto: MaintenanceDto) {
        kmStartWatcher?.let { binding.kmStart.removeTextChangedListener(it) }
        binding.kmStart.setText(maintenanceDto.kmStart?.toString())
        kmStartWatcher = binding.kmStart.doAfterTextChanged {
            maintenanceDto.kmStart = try {
                it.toString().toInt()
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun setKmEnd(maintenanceDto: MaintenanceDto) {
        kmEndWatcher?.let { binding.kmEnd.removeTextChangedListener(it) }
        binding.kmEnd.setText(maintenanceDto.kmEnd?.toString())
        kmEndWatcher = binding.kmEnd.doAfterTextChanged {
            maintenanceDto.kmEnd = try {
                it.toString().toInt()
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun setValuePay(maintenanceDto: MaintenanceDto) {
        valuePayWatcher?.let { binding.valuePay.removeTextChangedListener(it) }
        binding.valuePay.setText(maintenanceDto.valuePay?.toString())
        valuePayWatcher = binding.valuePay.doAfterTextChanged {
            maintenanceDto.valuePay = try {
                it.toString().toDouble()
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun setDescription(maintenanceDto: MaintenanceDto) {
        descriptionWatcher?.let { binding.description.removeTextChangedListener(it) }
        binding.description.setText(maintenanceDto.description)
        descriptionWatcher = binding.description.doAfterTextChanged {
            // An empty field stores an empty string here, not null.
            maintenanceDto.description = try {
                it.toString()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * With notMaintenance true, everything to do with attaching is hidden. The default of false is
     * what the delete button relies on when it redraws.
     */
    private fun setAttachVisibility(
        maintenanceDto: MaintenanceDto,
        notMaintenance: Boolean = false
    ) {
        if (notMaintenance) {
            binding.attachLayout.visibility = View.GONE
            binding.attach.attachCardDeleteBtn.visibility = View.GONE
            binding.attachBtn.visibility = View.GONE
            return
        }

        // When a file is present, the card is shown and the add button hidden. Images are loaded
        // center-cropped with a cross-fade, and a broken-image icon appears on error. Any other
        // type gets the PDF icon.
        if (maintenanceDto.file != null) {
            binding.attachLayout.visibility = View.VISIBLE
            binding.attach.attachCardDescriptionLayout.visibility = View.GONE
            binding.attach.attachCardDeleteBtn.visibility = View.VISIBLE
            binding.attachBtn.visibility = View.GONE
            if (maintenanceDto.mime == SupportedMimeTypes.IMAGE) {
                Glide.with(binding.attach.root)
                    .load(maintenanceDto.file)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.ic_broken_image)
                    .into(binding.attach.attachCardImageview)
            } else {
                binding.attach.attachCardImageview.setImageResource(R.drawable.ic_pdf)
            }
        } else {
            binding.attachLayout.visibility = View.GONE
            binding.attach.attachCardDeleteBtn.visibility = View.GONE
            binding.attachBtn.visibility = View.VISIBLE
        }
    }

    private fun setAttach(maintenanceDto: MaintenanceDto) {
        // These listeners capture the DTO of the current bind and are replaced on every bind.
        // Delete removes the file from storage, clears the reference and redraws the card as if
        // maintenance is active.
        binding.attach.attachCardDeleteBtn.setOnClickListener {
            maintenanceDto.file?.also {
                it.delete()
            }
            maintenanceDto.file = null
            setAttachVisibility(maintenanceDto)
        }

        binding.attach.attachCardImageview.setOnClickListener {
            if (maintenanceDto.mime == SupportedMimeTypes.IMAGE) {
                maintenanceDto.file?.also {
                    PictureUtils.openImageFile(activity, it)
                }
            } else {
                maintenanceDto.file?.also {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        // The read grant lets the viewer that is chosen open the content URI.
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        // The FileProvider authority is the app's package name. Only
                        // ActivityNotFoundException is caught here, so any other exception from
                        // this block propagates.
                        val uri = FileProvider.getUriForFile(activity, activity.packageName, it)
                        intent.setDataAndType(uri, maintenanceDto.mime?.mime)
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger.e(TAG, "Failed to open file", e)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tag used for Logger output from this holder.
         */
        private const val TAG = "FinalizeStopDispatchMaintenanceViewHolder"
    }
}
