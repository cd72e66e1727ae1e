/*
 * Holds a single draft GarrisonModel that the create-garrison screen fills through setters before
 * it is checked and submitted. Compositions form a positional list in which the screen's index
 * selects a slot. Deleting a slot leaves a null entry, so the indexes of later slots stay the
 * same. Edits to the list read it, change it and write it back to the draft. isValid walks the
 * same list to find the first problem. getGarrisonToSubmit builds a separate model with the null
 * slots dropped and the positions renumbered.
 */
package br.com.welvitor.dispatch.ui.activity.creategarrison;

import android.content.Context;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.garrison.CompositionModel;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.garrison.cache.GarrisonVehicleModel;
import br.com.welvitor.dispatch.model.user.UserModel;

import java.util.ArrayList;
import java.util.List;

class Garrison {

    /**
     * The one draft shared by every method here; the field is final, so the object is only ever
     * mutated, never replaced.
     */
    private final GarrisonModel garrison = new GarrisonModel();
    private static final String COMPOSITION_NUMBER_IS_NOT_AN_INDEX_EXCEPTION = "Composition number must be greater than or equal to 0 (it's an index)";

    /**
     * Returns a new model, so the draft keeps its null slots and the screen's indexes. The
     * renumbering below also writes the new positions into the draft's own CompositionModel
     * objects.
     */
    GarrisonModel getGarrisonToSubmit() {
        List<CompositionModel> composition = garrison.getComposition();
        // Deleted compositions are kept as null entries; skip them and renumber the
        // remaining ones so their positions are consecutive again.
        List<CompositionModel> filteredList = new ArrayList<>();
        // For slots [A, null, B], A gets position 0 and B gets position 1, and the list sent is
        // [A, B].
        int index = 0;
        for (CompositionModel composition_ : composition) {
            if (composition_ != null) {
                composition_.setPositionVehicleToPrepend(index);
                filteredList.add(composition_);
                index += 1;
            }
        }

        final GarrisonModel garrisonToReturn = new GarrisonModel();
        garrisonToReturn.setComposition(filteredList);
        garrisonToReturn.setName();
        garrisonToReturn.setLeaderId(garrison.getLeaderId());
        garrisonToReturn.setTeam(garrison.getTeam());
        garrisonToReturn.setIntendedFunction(garrison.getIntendedFunction());
        garrisonToReturn.setPlace(garrison.getPlace());
        garrisonToReturn.setSectors(garrison.getSectors());
        garrisonToReturn.setInitialObservation(garrison.getInitialObservation());
        // A user must be logged in. The submitter id comes from app state, not from the draft.
        garrisonToReturn.setUserSystemId(AppState.getLoggedUser().getId());
        return garrisonToReturn;
    }

    /**
     * The index must point to an existing, non-deleted composition; the mileage is stored on that
     * composition object.
     */
    void setCompositionInitialMileage(int composition, Long initialMileage) {
        CompositionModel compositionModel = garrison.getComposition().get(composition);
        compositionModel.setInitialMileage(initialMileage);
    }

    /**
     * Inserts rather than replaces, so later slots move up by one. For example, [A, B] with
     * position 1 becomes [A, new, B]. The new composition has no vehicle and function 0. A
     * position larger than the list size is rejected by List.add.
     */
    void newComposition(int position) {
        if (position < 0)
            throw new RuntimeException(COMPOSITION_NUMBER_IS_NOT_AN_INDEX_EXCEPTION);
        List<CompositionModel> composition = garrison.getComposition();
        composition.add(position, new CompositionModel(position, null, 0));
        garrison.setComposition(composition);
    }

    /**
     * Nulls the slot instead of removing it so later indexes do not move. Null slots are skipped
     * by isValid and dropped when submitting.
     */
    void deleteComposition(int position) {
        if (position < 0)
            throw new RuntimeException(COMPOSITION_NUMBER_IS_NOT_AN_INDEX_EXCEPTION);
        List<CompositionModel> composition = garrison.getComposition();
        composition.set(position, null);
        garrison.setComposition(composition);
    }

    List<Long> getIntegrantIds(int composition) {
        return garrison.getComposition().get(composition).getIntegrantIds();
    }

    /**
     * Replaces the whole composition at this slot, so any integrants or mileage set earlier for it
     * are discarded.
     */
    void setVehicle(int position, GarrisonVehicleModel vehicleModel, int intendedFunction) {
        if (position < 0)
            throw new RuntimeException(COMPOSITION_NUMBER_IS_NOT_AN_INDEX_EXCEPTION);
        List<CompositionModel> composition = garrison.getComposition();
        composition.set(position, new CompositionModel(position, vehicleModel, intendedFunction));
        garrison.setComposition(composition);
    }

    void setIntegrantNull(int composition, int compositionNumber) {
        garrison.getComposition().get(composition).setIntegrantNull(compositionNumber);
    }

    /**
     * Changes one integrant inside the existing composition and then writes the composition and
     * the list back to the draft.
     */
    void setIntegrant(int composition, int compositionNumber, UserModel userModel, String function) {
        List<CompositionModel> compositionList = garrison.getComposition();
        CompositionModel compositionModel = compositionList.get(composition);
        compositionModel.setIntegrant(compositionNumber, userModel, function);
        compositionList.set(composition, compositionModel);
        garrison.setComposition(compositionList);
    }

    void setLeader(Long leaderMilitaryId) { garrison.setLeaderId(leaderMilitaryId); }

    void setTeam(String team) { garrison.setTeam(team); }

    void setIntendedFunction(String intendedFunction) { garrison.setIntendedFunction(intendedFunction); }

    void setPlace(String place) { garrison.setPlace(place); }

    void setSectors(ArrayList<String> sectors) { garrison.setSectors(sectors); }

    void setInitialObservation(String initialObservation) { garrison.setInitialObservation(initialObservation); }

    /**
     * Stops at the first problem, checked in this order: the leader, then for each present
     * composition its integrants and mileage, and finally whether the logged user is in the
     * garrison.
     */
    UserFillValidation isValid(Context context, List<GarrisonVehicleModel> availableVehicles) {
        boolean userIsInGarrison = false;
        if (garrison.getLeaderId() == null) {
            return new UserFillValidation(false, context.getString(R.string.create_garrison_leader_cannot_be_empty, context.getString(R.string.garrison_leader)));
        }
        for (CompositionModel composition : garrison.getComposition()) {
            if (composition != null) {
                UserFillValidation isCompositionValid;
                isCompositionValid = composition.validIntegrants(context);
                if (!isCompositionValid.isValid()) {
                    return isCompositionValid;
                }
                // Membership is tracked across all compositions; it is enough for the user to be
                // in any one of them.
                if (composition.hasContingentId(AppState.getLoggedUser().getId()))
                    userIsInGarrison = true;
                // Check if the vehicle controls mileage; if it does, then check for mileage
                for (GarrisonVehicleModel vehicle : availableVehicles) {
                    if (vehicle.getId() == composition.getVehicleId()) {
                        // Mileage is required only when the matching available vehicle controls
                        // mileage. A composition whose vehicle is not in availableVehicles is not
                        // checked for mileage.
                        if (vehicle.isControlMileage()) {
                            if (composition.getInitialMileage() == null)
                                return new UserFillValidation(false, context.getString(R.string.create_garrison_all_mileages_must_be_filled));
                        }
                    }
                }
            }
        }
        // This check runs only after every composition has passed.
        if (!userIsInGarrison) {
            return new UserFillValidation(false, context.getString(R.string.create_garrison_user_must_be_in_garrison));
        }
        return new UserFillValidation(true);
    }

}
