/*
 * Fills one garrison card view from a GarrisonCardModel in a fixed order: shared text fields
 * first, then the mobile status icons, then either the active-dispatch section or the available
 * state, and last a panic override of the colours. setDirectionsBtn wires the navigation button
 * and returns the address text that the dispatch section shows, so it runs before that branch.
 * Fields filled through setTextOnTV are made visible and fields cleared through unsetTextOnTv are
 * hidden, so a view bound again for another card drops the earlier card's dispatch fields.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.DispatchTypes;
import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel;
import br.com.welvitor.dispatch.model.garrison.enums.DispatchSource;
import br.com.welvitor.dispatch.ui.compat.MWDrawableCompat;
import br.com.welvitor.lib.utils.DateTimeUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Locale;

public class GarrisonCardFiller {

    /**
     * The view must be the MaterialCardView root of the card layout, since it is cast to that
     * type, and every id looked up here must exist in it, or the calls on the found views fail.
     */
    public static void setGarrisonCardInfoOnView(View view, GarrisonCardModel garrisonCard, Activity activity){
        setTextOnTV(R.id.garrison_card_intendedfunction, garrisonCard.getGarrisonIntendedFunction(), view);
        setTextOnTV(R.id.garrison_card_dtstart, DateTimeUtils.formatDateString(garrisonCard.getGarrisonStart(), "dd/MM/yyyy HH:mm"),view);
        setTextOnTV(R.id.garrison_card_sector, garrisonCard.getGarrisonSectors(), view);

        setTextOnTV(R.id.garrison_card_vehicle_clazz,garrisonCard.getGarrisonVehicleClazz(), view);
        setTextOnTV(R.id.garrison_card_contingent,garrisonCard.getContingentDisplay(), view);
        setTextOnTV(R.id.garrison_card_team,garrisonCard.getGarrisonTeam(), view);
        // Identification and plate are joined with " | ": "VTR-12" and "ABC1234" give "VTR-12 |
        // ABC1234", a plate alone gives " | ABC1234", and neither gives an empty but visible text.
        setTextOnTV(R.id.garrison_card_vehicle,(garrisonCard.getGarrisonIdentification() != null && !garrisonCard.getGarrisonIdentification().isEmpty() ? garrisonCard.getGarrisonIdentification() : "") +
                (garrisonCard.getGarrisonVehiclePlate() != null && !garrisonCard.getGarrisonVehiclePlate().isEmpty() ?  " | " + garrisonCard.getGarrisonVehiclePlate() : ""), view);

        final MaterialCardView materialCardView = (MaterialCardView) view;
        View parent = view.findViewById(R.id.dashboard_garrison_card_constraintlayout);
        View header = view.findViewById(R.id.dashboard_garrison_card_header);
        TextView intendedFunctionTv = view.findViewById(R.id.garrison_card_intendedfunction);
        MaterialButton addressDirectionsBtn = view.findViewById(R.id.garrison_card_address_directions_btn);
        View separatorView = view.findViewById(R.id.dashboard_garrison_card_separator);
        ImageView dispatchHasMobileIv = view.findViewById(R.id.dispatch_has_mobile);
        ImageView mobileProblemIv = view.findViewById(R.id.mobile_problem);

        // The separator starts hidden on every bind and only the dispatch branch shows it again;
        // the panic colours change its background but not its visibility.
        separatorView.setVisibility(View.GONE);

        // Runs for every card, dispatch or not, so the directions button appears whenever
        // coordinates or a maps address exist.
        String dispatchAddress = setDirectionsBtn(activity, addressDirectionsBtn, garrisonCard);
        View occurrenceIcon = view.findViewById(R.id.garrison_card_dispatch_occurrence_icon);

        // Three outcomes: no mobile hides both icons, a mobile with GPS off or no signal shows
        // only the problem icon, and any other mobile shows only the has-mobile icon.
        if (garrisonCard.hasMobile()){
            if (garrisonCard.isGpsOff() || !garrisonCard.hasMobileSignal()){
                dispatchHasMobileIv.setVisibility(View.GONE);
                mobileProblemIv.setVisibility(View.VISIBLE);
            } else {
                dispatchHasMobileIv.setVisibility(View.VISIBLE);
                mobileProblemIv.setVisibility(View.GONE);
            }
        } else {
            dispatchHasMobileIv.setVisibility(View.GONE);
            mobileProblemIv.setVisibility(View.GONE);
        }

        DispatchTypes dispatchType = garrisonCard.getDispatchType();
        if (dispatchType != null){ // PLANTÃO EM EXECUÇÃO
            intendedFunctionTv.setVisibility(View.GONE);
            setTextOnTV(R.id.dashboard_garrison_card_dispatch_dtstart_count, garrisonCard.getCountString(activity), view);

            setTextOnTV(R.id.garrison_card_dispatch_info_address, dispatchAddress, view);
            setTextOnTV(R.id.garrison_card_dispatch_numbercheckbook, garrisonCard.getCheckbookNumber(), view);

            final DispatchSource dispatchSource = garrisonCard.getDispatchSource();
            if (dispatchSource != null){
                // The enum holds a string resource id, resolved here against the activity.
                setTextOnTV(R.id.dispatch_source, activity.getString(dispatchSource.getText()), view);
            } else {
                unsetTextOnTv(R.id.dispatch_source, view);
            }
            if (garrisonCard.getOccurrenceNumber() != null && !garrisonCard.getOccurrenceNumber().isEmpty()){
                occurrenceIcon.setVisibility(View.VISIBLE);
                setTextOnTV(R.id.garrison_card_dispatch_occurrence_number, garrisonCard.getOccurrenceNumber(), view);
            } else {
                occurrenceIcon.setVisibility(View.GONE);
                unsetTextOnTv(R.id.garrison_card_dispatch_occurrence_number, view);
            }

            String dispatchNature = garrisonCard.getDispatchNature();
            // SUPPORT replaces the model's nature with a fixed string; ACTIVITY and any other type
            // keep the model's nature, and types other than SUPPORT and ACTIVITY get the dispatch
            // colours.
            if (dispatchType == DispatchTypes.SUPPORT){
                dispatchNature = activity.getString(R.string.dispatch_support_nature);
                separatorView.setBackgroundColor(activity.getColor(R.color.garrison_support_border));
                MWDrawableCompat.setColorFilter(header.getBackground(),activity.getColor(R.color.garrison_support_header));
                parent.setBackgroundColor(activity.getColor(R.color.garrison_support_body));
                materialCardView.setStrokeColor(activity.getColor(R.color.garrison_support_border));
            } else if (dispatchType == DispatchTypes.ACTIVITY){
                separatorView.setBackgroundColor(activity.getColor(R.color.garrison_activity_border));
                MWDrawableCompat.setColorFilter(header.getBackground(),activity.getColor(R.color.garrison_activity_header));
                parent.setBackgroundColor(activity.getColor(R.color.garrison_activity_body));
                materialCardView.setStrokeColor(activity.getColor(R.color.garrison_activity_border));
            } else {
                separatorView.setBackgroundColor(activity.getColor(R.color.garrison_dispatch_border));
                MWDrawableCompat.setColorFilter(header.getBackground(),activity.getColor(R.color.garrison_dispatch_header));
                parent.setBackgroundColor(activity.getColor(R.color.garrison_dispatch_body));
                materialCardView.setStrokeColor(activity.getColor(R.color.garrison_dispatch_border));
            }

            setTextOnTV(R.id.garrison_card_dispatch_nature, dispatchNature, view);
            separatorView.setVisibility(View.VISIBLE);
        } else {
            // The separator colour is not touched here because it stays hidden in the available
            // state.
            MWDrawableCompat.setColorFilter(header.getBackground(),activity.getColor(R.color.garrison_available_header));
            parent.setBackgroundColor(activity.getColor(R.color.garrison_available_body));
            materialCardView.setStrokeColor(activity.getColor(R.color.garrison_available_border));

            intendedFunctionTv.setVisibility(View.VISIBLE);

            // Every dispatch-only field is hidden so a view last bound to a dispatch card shows
            // none of them.
            unsetTextOnTv(R.id.dashboard_garrison_card_dispatch_dtstart_count, view);
            unsetTextOnTv(R.id.garrison_card_dispatch_nature, view);
            unsetTextOnTv(R.id.garrison_card_dispatch_info_address, view);
            unsetTextOnTv(R.id.garrison_card_dispatch_numbercheckbook, view);
            unsetTextOnTv(R.id.dispatch_source, view);
            unsetTextOnTv(R.id.garrison_card_dispatch_occurrence_number, view);

            occurrenceIcon.setVisibility(View.GONE);
        }

        // Checked last so panic colours override whichever header, body and stroke colours either
        // branch set.
        if (garrisonCard.isPanicking()){
            separatorView.setBackgroundColor(activity.getColor(R.color.garrison_panic_border));
            MWDrawableCompat.setColorFilter(header.getBackground(),activity.getColor(R.color.garrison_panic_header));
            parent.setBackgroundColor(activity.getColor(R.color.garrison_panic_body));
            materialCardView.setStrokeColor(activity.getColor(R.color.garrison_panic_border));
        }
    }

    /**
     * Picks the shown address as the dispatch address, falling back to the maps address.
     * Coordinates win for navigation: with both present the button targets the coordinates, and if
     * no address text exists the coordinates placeholder string is returned. Without coordinates a
     * non-empty maps address is used as the query text as it stands. With neither, the button is
     * hidden and the returned address may be null or empty.
     */
    private static String setDirectionsBtn(Activity activity, MaterialButton addressDirectionsBtn, GarrisonCardModel card){

        final Double lat = card.getDisplacementLatitude();
        final Double lng = card.getDisplacementLongitude();
        final String mapsAddress = card.getAddressForGoogleMaps();
        String dispatchAddress = card.getDispatchAddress();
        dispatchAddress = dispatchAddress == null || dispatchAddress.isEmpty() ? mapsAddress : dispatchAddress;

        Uri googleMapsUri = null;
        if (lat != null && lng != null){
            // Locale.ENGLISH keeps "." as the decimal mark; a comma-decimal locale would turn
            // "-23.500000,-46.600000" into an ambiguous "-23,500000,-46,600000". For lat -23.5 and
            // lng -46.6 this yields "google.navigation:q=-23.500000,-46.600000".
            googleMapsUri = Uri.parse(String.format(Locale.ENGLISH, "%1$s%2$f,%3$f","google.navigation:q=",lat,lng));
            dispatchAddress = dispatchAddress == null || dispatchAddress.isEmpty() ? activity.getString(R.string.dispatch_address_coordinates) : dispatchAddress;
        } else if (mapsAddress != null && !mapsAddress.isEmpty()){
            googleMapsUri = Uri.parse("google.navigation:q=" + mapsAddress);
        }

        if (googleMapsUri != null){
            addressDirectionsBtn.setVisibility(View.VISIBLE);
            final Intent mapsIntent = new Intent(Intent.ACTION_VIEW, googleMapsUri);
            // The intent is limited to the Google Maps app, and whether that app can handle it is
            // checked at tap time, falling back to a long toast.
            mapsIntent.setPackage("com.google.android.apps.maps");
            addressDirectionsBtn.setOnClickListener(v ->{
                if (mapsIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(mapsIntent);
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.garrison_card_maps_not_installed), Toast.LENGTH_LONG);
                }
            });
        } else {
            addressDirectionsBtn.setVisibility(View.GONE);
            // Listeners are cleared so a hidden button on a reused view keeps no intent from an
            // earlier card.
            addressDirectionsBtn.setOnLongClickListener(null);
            addressDirectionsBtn.setOnClickListener(null);
        }

        return dispatchAddress;
    }

    /**
     * Forces the view visible because unsetTextOnTv may have hidden it in an earlier bind; a null
     * text shows as empty.
     */
    private static void setTextOnTV(int resourceId, String text, View view){
        TextView tv = view.findViewById(resourceId);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
    }

    /**
     * Only hides the view; its old text stays until setTextOnTV replaces it.
     */
    private static void unsetTextOnTv(int resourceId, View view){
        view.findViewById(resourceId).setVisibility(View.GONE);
    }

}
