/*
 * Represents a garrison on duty: its crew compositions, schedules, sectors and panic events. Most
 * members are plain getters and setters for building or reading the record. A few helpers derive
 * values: a comma-joined sector text, a start time reformatted for display, facts about the first
 * composition, and whether any panic is still unacknowledged. The panic list carries the project's
 * Exclude annotation.
 */
package br.com.welvitor.dispatch.model.garrison;

import br.com.welvitor.dispatch.gson.Exclude;
import br.com.welvitor.dispatch.model.garrison.cache.GarrisonVehicleModel;
import br.com.welvitor.dispatch.model.garrison.enums.GARRISON_INTENDED_FUNCTIONS;
import br.com.welvitor.dispatch.model.schedulegarrison.ScheduleGarrisonModel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GarrisonModel {
    private Long id;
    private String name;
    private String team;
    private long userSystemId;
    private String initialObservation;
    private String start;
    private Long leaderId;
    private String place;
    private List<CompositionModel> composition = new ArrayList<>();
    private List<ScheduleGarrisonModel> schedules = new ArrayList<>();
    private GARRISON_INTENDED_FUNCTIONS intendedFunction;
    /**
     * These defaults (hasMobile and createdByMobile true, finalized false) apply to any instance
     * built directly in code.
     */
    private boolean hasMobile = true;
    private boolean createdByMobile = true;
    private boolean finalized = false;
    private ArrayList<String> sectors;

    @Exclude
    private List<PanicModel> panic = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public GARRISON_INTENDED_FUNCTIONS getIntendedFunction() {
        return intendedFunction;
    }

    public void setIntendedFunction(GARRISON_INTENDED_FUNCTIONS intendedFunction) {
        this.intendedFunction = intendedFunction;
    }

    public String getInitialObservation() {
        return initialObservation;
    }

    public void setInitialObservation(String initialObservation) {
        this.initialObservation = initialObservation;
    }

    public void setUserSystemId(long userSystemId) {
        this.userSystemId = userSystemId;
    }

    public ArrayList<String> getSectors() {
        return sectors;
    }

    /**
     * Joins the sectors with ", ", so a list of A and B gives "A, B". A null list or an empty list
     * gives "".
     */
    public String getStringifiedSectors() {
        if (this.sectors != null) {
            StringBuilder strSectors = new StringBuilder();

            for (String sector : this.sectors) {
                if (strSectors.length() > 0) {
                    strSectors.append(", ");
                }

                strSectors.append(sector);
            }

            return strSectors.toString();
        } else {
            return "";
        }
    }

    public void setSectors(ArrayList<String> sectors) {
        this.sectors = sectors;
    }

    public List<CompositionModel> getComposition() {
        return composition;
    }

    public void setComposition(List<CompositionModel> composition) {
        this.composition = composition;
    }

    public Long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    /**
     * Rewrites start from the "yyyy-MM-dd'T'HH:mm:ss.SSSX" pattern to "dd/MM/yyyy HH:mm". Parsing
     * with a ParsePosition returns null on a mismatch instead of throwing, so an unparseable start
     * is left unchanged. A second call finds the display pattern, fails to parse it and changes
     * nothing.
     */
    public void reviewStartFormat() {
        // Both patterns use the device's default locale.
        final SimpleDateFormat viewDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        final Date calendarDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault()).parse(this.start, new ParsePosition(0));
        if (calendarDate != null) {
            this.start = viewDateFormat.format(calendarDate);
        }
    }

    /**
     * Requires at least one composition, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public String getFirstCompositionName() {
        return getComposition().get(0).getName();
    }

    public boolean getHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }

    public void setCreatedByMobile(boolean createdByMobile) {
        this.createdByMobile = createdByMobile;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    /**
     * True as soon as any panic event has no acknowledgment date. It is false for an empty list.
     */
    public boolean isPanicking() {
        for (PanicModel panicModel : this.panic) {
            if (panicModel.isActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Also requires a non-empty composition list. Returns false when the first composition has no
     * vehicle.
     */
    public boolean firstCompositionControlsKm() {
        final GarrisonVehicleModel vehicle = this.composition.get(0).getVehicle();
        return vehicle != null ? vehicle.isKmControl() : false;
    }

    public List<ScheduleGarrisonModel> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleGarrisonModel> schedules) {
        this.schedules = schedules;
    }
}
