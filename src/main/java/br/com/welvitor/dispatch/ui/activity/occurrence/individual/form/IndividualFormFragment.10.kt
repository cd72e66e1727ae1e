package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import br.com.kamarugosan.selectiondialog.SelectionDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppCache
import br.com.welvitor.dispatch.model.occurrence.Individual
import br.com.welvitor.dispatch.model.occurrence.cache.CityModel
import br.com.welvitor.dispatch.model.occurrence.cache.NeighborhoodModel
import br.com.welvitor.dispatch.model.occurrence.cache.StreetModel
import br.com.welvitor.dispatch.ui.activity.occurrence.AttachFormFragment
import com.google.android.material.textfield.TextInputEditText

class IndividualFormFragment : AttachFormFragment() {

    /**
     * Must be assigned before any set…Input method runs. Each one reads it when building its
     * dialog, and a lateinit read before assignment throws.
     */
    lateinit var currentItem: Individual
    private lateinit var addressInput: TextInputEditText
    private lateinit var neighborhoodInput: TextInputEditText
    private lateinit var cityInput: TextInputEditText
    private lateinit var companyAddressInput: TextInputEditText
    private lateinit var companyNeighborhoodInput: TextInputEditText
    private lateinit var companyCityInput: TextInputEditText

    /**
     * The stored value is a plain String: the chosen model's toString() or the raw search text.
     * The preselected item is rebuilt from that String.
     */
    private fun setStreetsOnAddressInput() {
        SelectionDialog.Builder(requireContext(), AppCache.streetList) { model, _ ->
            currentItem.address.address = model.toString()
        }
            .bindToEditText(addressInput) {
                // Clearing the bound field writes null rather than an empty string, so "no value"
                // is always null.
                currentItem.address.address = null
            }
            .setTitle(getString(R.string.all_address))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.address.address?.let { StreetModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.address.address = searchText }
            .build()
    }

    private fun setNeighborhoodsOnNeighborhoodInput() {
        SelectionDialog.Builder(requireContext(), AppCache.neighborhoodList) { model, _ ->
            currentItem.address.neighborhood = model.toString()
        }
            .bindToEditText(neighborhoodInput) {
                currentItem.address.neighborhood = null
            }
            .setTitle(getString(R.string.all_neighborhood))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.address.neighborhood?.let { NeighborhoodModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.address.neighborhood = searchText }
            .build()
    }

    /**
     * Unlike street and neighborhood, city has no search-text fallback, so only an entry from
     * AppCache.cityList can be stored as the city.
     */
    private fun setCitiesOnCityInput() {
        SelectionDialog.Builder(requireContext(), AppCache.cityList) { model, _ ->
            currentItem.address.city = model.toString()
        }
            .bindToEditText(cityInput) {
                currentItem.address.city = null
            }
            .setTitle(getString(R.string.all_city))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.address.city?.let { CityModel(it) })
            .allowSearch(true)
            .build()
    }

    /**
     * Shares AppCache.streetList with the home address but writes only to companyAddress. The two
     * addresses never affect each other.
     */
    private fun setStreetsOnCompanyAddressInput() {
        SelectionDialog.Builder(requireContext(), AppCache.streetList) { model, _ ->
            currentItem.companyAddress.address = model.toString()
        }
            .bindToEditText(companyAddressInput) {
                currentItem.companyAddress.address = null
            }
            .setTitle(getString(R.string.all_address))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.companyAddress.address?.let { StreetModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.companyAddress.address = searchText }
            .build()
    }

    private fun setNeighborhoodsOnCompanyNeighborhoodInput() {
        SelectionDialog.Builder(requireContext(), AppCache.neighborhoodList) { model, _ ->
            currentItem.companyAddress.neighborhood = model.toString()
        }
            .bindToEditText(companyNeighborhoodInput) {
                currentItem.companyAddress.neighborhood = null
            }
            .setTitle(getString(R.string.all_neighborhood))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.companyAddress.neighborhood?.let { NeighborhoodModel(it) })
            .allowSearch(true)
            .allowSearchTextAsSelection { searchText -> currentItem.companyAddress.neighborhood = searchText }
            .build()
    }

    /**
     * As with the home city, only an entry from AppCache.cityList can be stored here; typed search
     * text is not kept.
     */
    private fun setCitiesOnCompanyCityInput() {
        SelectionDialog.Builder(requireContext(), AppCache.cityList) { model, _ ->
            currentItem.companyAddress.city = model.toString()
        }
            .bindToEditText(companyCityInput) {
                currentItem.companyAddress.city = null
            }
            .setTitle(getString(R.string.all_city))
            .setShowCancelButton(true)
            .setSelectedItem(currentItem.companyAddress.city?.let { CityModel(it) })
            .allowSearch(true)
            .build()
    }

}
