/*
 * Binds one refuelling card in a list to a mutable RefuellingDto, so edits in the card's text
 * fields, check boxes and fuel-type picker are written straight back into that object.
 * setInfoOnViews runs one setter per field. Each text setter removes the watcher from the last
 * bind before it fills the field, so filling the field cannot write into a previously bound dto.
 * The not-refuelling box hides most inputs, and setAttachVisibility chooses between the attach
 * button and an attachment preview. Adding attachments and extra refuellings is handed to
 * callbacks, which receive this card's position.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.list

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.databinding.RefuellingCardLayoutBinding
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.RefuellingDto
import br.com.welvitor.dispatch.ui.activity.finalizedispatch.stopdispatch.enums.FuelType
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes
import br.com.welvitor.dispatch.ui.utils.PictureUtils
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The two attach callbacks are constructor parameters without val because only the attach dialog
 * built in init captures them.
 */
class FinalizeStopDispatchRefuellingViewHolder(
    val view: View,
    private val showFirstVehiclePrefix: Boolean,
    val activity: Activity,
    attachCallback: RefuellingMaintenanceAttachCallback,
    attachFileCallback: RefuellingMaintenanceAttachCallback,
    private val moreRefuellingCallback: MoreRefuellingCallback) : MWViewHolder(view) {

    private val binding: RefuellingCardLayoutBinding = RefuellingCardLayoutBinding.bind(view)
    /**
     * Each watcher field holds the listener added at the latest bind so the next bind can remove
     * it. It is null before the first bind.
     */
    private var authorizationCodeWatcher: TextWatcher? = null
    private var valuePayWatcher: TextWatcher? = null
    private var fuelQuantWatcher: TextWatcher? = null
    private var currentKmWatcher: TextWatcher? = null

    init {
        // The listener is set once per holder, and absoluteAdapterPosition is read only when a
        // dialog button is pressed, so the callbacks get the holder's current position after it
        // has been rebound or moved. Camera goes to attachCallback, gallery to attachFileCallback,
        // and cancel only dismisses.
        binding.attachBtn.setOnClickListener {
            val alertDialog = AlertDialog.Builder(activity)
                    .setTitle(R.string.all_add_attach_title)
                    .setMessage(R.string.add_picture_dialog_text)
                    .setPositiveButton(R.string.add_picture_dialog_camera) { _, _ ->
                        attachCallback.onAddFile(absoluteAdapterPosition)
                    }
                    .setNegativeButton(R.string.add_picture_dialog_gallery) { _, _ ->
                        attachFileCallback.onAddFile(absoluteAdapterPosition)
                    }
                    .setNeutralButton(R.string.all_cancel, null)
            alertDialog.create()
                    .show()
        }
    }

    /**
     * Each bind replaces the text watchers and the check and click listeners so they write
     * into this refuellingDto.
     */
    fun setInfoOnViews(refuellingDto: RefuellingDto, position: Int) {
        setRefuellingVehicleTitle(refuellingDto)
        setAuthorizationCode(refuellingDto)
        setFuelType(refuellingDto)
        setValuePay(refuellingDto)
        setFuelQuant(refuellingDto)
        setCurrentKm(refuellingDto)
        setFullTank(refuellingDto)
        setNotRefuelling(refuellingDto)
        // setNotRefuelling has already applied the attachment visibility through its listener, and
        // this call applies it again with the same flag.
        setAttachVisibility(refuellingDto, refuellingDto.notRefuelling)
        setAttach(refuellingDto)
        setMoreRefuelling(refuellingDto, position)
    }

    private fun setRefuellingVehicleTitle(refuellingDto: RefuellingDto) {
        // showFirstVehiclePrefix is fixed for the holder, so a hidden title stays hidden for every
        // dto bound to it.
        if (!showFirstVehiclePrefix) {
            binding.refuellingVehicleTitle.visibility = View.GONE
            return
        }

        binding.refuellingVehicleTitle.setText(refuellingDto.name)
    }

    private fun setFuelType(refuellingDto: RefuellingDto) {
        // A new picker is built on every bind. It stores the chosen constant's name, and the
        // stored name is turned back with FuelType.valueOf. valueOf throws
        // IllegalArgumentException for a string that matches no constant, and a null fuelType
        // selects nothing.
        SelectionDialog.Builder(view.context, FuelType.values().asList(),
                fun(item: FuelType, _: Int) {
                    refuellingDto.fuelType = item.name
                })
                .setSelectedItem(refuellingDto.fuelType?.let { FuelType.valueOf(it) })
                .bindToEditText(binding.fuelType)
                .allowSearch(true)
                .setTitle(view.context.getString(R.string.refuelling_fuel_type))
                .setShowCancelButton(true)
                .build()
    }

    private fun setAuthorizationCode(refuellingDto: RefuellingDto) {
        authorizationCodeWatcher?.let { binding.authorizationCode.removeTextChangedListener(it) }
        // The text is set while no watcher is attached, so filling the field does not write back
        // into the dto.
        binding.authorizationCode.setText(refuellingDto.authorizationCode)
        // The layout is made visible only when the AppCache flag is set; otherwise this method
        // leaves the layout's visibility as it is.
        if (AppCache.isAuthorizationCodeRefuelling()) {
            binding.authorizationCodeLayout.visibility = View.VISIBLE
        }
        authorizationCodeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank input is stored as null rather than as an empty string. For example, "  "
                // gives null and "AB12" gives "AB12".
                if (s.isNullOrBlank()) {
                    refuellingDto.authorizationCode = null
                } else {
                    refuellingDto.authorizationCode = s.toString()
                }
            }
        }.also { binding.authorizationCode.addTextChangedListener(it) }
    }

    private fun setValuePay(refuellingDto: RefuellingDto) {

        valuePayWatcher?.let { binding.refuellingValuePay.removeTextChangedListener(it) }
        // A stored 12.0 is shown as "12.0", and a null value gives an empty field.
        binding.refuellingValuePay.setText(refuellingDto.valuePay?.toString())
        valuePayWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Any text that does not parse stores null instead of keeping the last number. For
                // example, "12.5" gives 12.5, but "" or "12,5" throws NumberFormatException, which
                // is caught here.
                refuellingDto.valuePay = try {
                    s.toString().toDouble()
                } catch (e: Exception) {
                    null
                }
            }
        }.also { binding.refuellingValuePay.addTextChangedListener(it) }
    }

    private fun setFuelQuant(refuellingDto: RefuellingDto) {

        fuelQuantWatcher?.let { binding.fuelQuantity.removeTextChangedListener(it) }
        binding.fuelQuantity.setText(refuellingDto.fuelQuant?.toString())
        fuelQuantWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Parsed the same way as the pay value, so "40" gives 40.0, while a comma decimal
                // or an empty field stores null.
                refuellingDto.fuelQuant = try {
                    s.toString().toDouble()
                } catch (e: Exception) {
                    null
                }
            }
        }.also { binding.fuelQuantity.addTextChangedListener(it) }
    }

    private fun setCurrentKm(refuellingDto: RefuellingDto) {

        currentKmWatcher?.let { binding.currentKm.removeTextChangedListener(it) }
        binding.currentKm.setText(refuellingDto.currentKm?.toString())
        currentKmWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                refuellingDto.currentKm = try {
                    // Integer parsing means "123456" gives 123456, while "123456.7" or a value
                    // beyond the Int range, such as "3000000000", stores null.
                    s.toString().toInt()
                } catch (e: Exception) {
                    null
                }
            }
        }.also { binding.currentKm.addTextChangedListener(it) }
    }

    private fun setFullTank(refuellingDto: RefuellingDto) {
        // A null fullTank shows the checkbox unchecked.
        binding.fullTank.setOnCheckedChangeListener(null)
        binding.fullTank.isChecked = refuellingDto.fullTank ?: false
        binding.fullTank.setOnCheckedChangeListener { _, isChecked ->
            refuellingDto.fullTank = isChecked
        }
    }

    private fun setNotRefuelling(refuellingDto: RefuellingDto) {
        // The listener is removed before isChecked is set, so the programmatic change does not run
        // the previous bind's listener.
        binding.notRefuelling.setOnCheckedChangeListener(null)
        binding.notRefuelling.isChecked = refuellingDto.notRefuelling
        // The field visibilities below are applied when the card is bound and when the box is
        // toggled.
        val onNotRefuellingChanged = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            refuellingDto.notRefuelling = isChecked

            binding.fuelTypeLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.refuellingValuePayLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.fuelQuantityLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.currentKmLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.fullTank.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.attachBtn.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.attachTitle.visibility = if (isChecked) View.GONE else View.VISIBLE
            // This runs after the attach button has been shown above, so a card that already has a
            // file hides the button again and shows the preview.
            setAttachVisibility(refuellingDto, isChecked)
            if (AppCache.isAuthorizationCodeRefuelling()) {
                binding.authorizationCodeLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
            }

            binding.moreRefuellingBtn.visibility = if (isChecked) View.GONE else View.VISIBLE
            binding.listview.visibility = if (isChecked) View.GONE else View.VISIBLE
        }
        binding.notRefuelling.setOnCheckedChangeListener(onNotRefuellingChanged)
        // Setting isChecked while detached fired nothing, so the listener is called directly to
        // apply the visibilities for the bound value. It also writes that same value back into the
        // dto.
        onNotRefuellingChanged.onCheckedChanged(binding.notRefuelling, refuellingDto.notRefuelling)
    }

    /**
     * The default false is what the delete button relies on. A card is only deletable while it is
     * refuelling, so the attachment is then redrawn from the file alone.
     */
    private fun setAttachVisibility(refuellingDto: RefuellingDto, notRefuelling: Boolean = false) {
        if (notRefuelling) {
            binding.attachLayout.visibility = View.GONE
            binding.attach.attachCardDeleteBtn.visibility = View.GONE
            binding.attachBtn.visibility = View.GONE
            return
        }

        if (refuellingDto.file != null) {
            binding.attachLayout.visibility = View.VISIBLE
            // With a file present, only the preview and its delete button are shown. The
            // description area stays hidden and no second attachment can be added.
            binding.attach.attachCardDescriptionLayout.visibility = View.GONE
            binding.attach.attachCardDeleteBtn.visibility = View.VISIBLE
            binding.attachBtn.visibility = View.GONE

            // Only the IMAGE type is loaded as a picture, cropped and shown with a broken-image
            // icon if loading fails. Every other type, including a null mime, shows the PDF icon.
            if (refuellingDto.mime == SupportedMimeTypes.IMAGE) {

                Glide
                        .with(binding.attach.root)
                        .load(refuellingDto.file)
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

    private fun setAttach(refuellingDto: RefuellingDto) {
        binding.attach.attachCardDeleteBtn.setOnClickListener {
            // The file is removed from storage before the reference is dropped. The card is then
            // redrawn in the empty state with the attach button.
            refuellingDto.file?.delete()
            refuellingDto.file = null

            setAttachVisibility(refuellingDto)
        }

        binding.attach.attachCardImageview.setOnClickListener {
            // Images open through PictureUtils. Other files open in an external viewer, and a null
            // file does nothing in either branch.
            if (refuellingDto.mime == SupportedMimeTypes.IMAGE) {
                refuellingDto.file?.let {
                    PictureUtils.openImageFile(activity, it)
                }
            } else {
                try {
                    refuellingDto.file?.let {
                        val intent = Intent()

                        intent.action = Intent.ACTION_VIEW
                        // The content URI comes from FileProvider with the package name as
                        // authority. The read-grant flag lets the receiving app open it without
                        // storage permission.
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        val fileUri =
                            FileProvider.getUriForFile(activity, activity.packageName, it)
                        intent.setDataAndType(fileUri, refuellingDto.mime?.mime)
                        activity.startActivity(intent)
                    }
                } catch (e: ActivityNotFoundException) {
                    Logger.e(TAG, "Failed to open file", e)
                }
            }
        }
    }

    private fun setMoreRefuelling(refuellingDto: RefuellingDto, position: Int) {
        // A new adapter over the dto's moreRefuelling list is set on every bind. Its callbacks
        // report the clicked inner row together with this card's position.
        binding.listview.adapter = FinalizeStopDispatchMoreRefuellingAdapter(
                refuellingDto.moreRefuelling,
                onMoreRefuellingClickListener = { moreRefuellingModel, positionClick ->
                    moreRefuellingCallback.onMoreRefuellingClickListener(moreRefuellingModel, positionClick, position)
                },
                onDeleteClickListener = { positionClick ->
                    moreRefuellingCallback.onMoreRefuellingDeleteClickListener(positionClick, position)
                }
        )

        binding.moreRefuellingBtn.setOnClickListener {
            moreRefuellingCallback.onMoreRefuellingAddClickListener(position)
        }
    }

    companion object {
        /**
         * Log tag for the error raised when no app can open an attached file.
         */
        private const val TAG = "FinalizeStopDispatchRefuellingViewHolder"
    }
}
