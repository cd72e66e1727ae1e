/*
 * Holds the data one garrison card shows, read from JSON: the garrison, its current dispatch, the
 * parts of the displacement address and several status flags. getAddressForGoogleMaps,
 * getDispatchType and getCountString turn those raw fields into text or an enum. getDispatchType
 * compares the garrisonType string against the CARD_COLOR constants. getCountString uses Android
 * string resources to format the time elapsed since dispatchStart. isFree treats a null dispatchId
 * as no active dispatch.
 */
package br.com.welvitor.dispatch.model.garrison;

import android.content.Context;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.DispatchTypes;
import br.com.welvitor.dispatch.model.garrison.enums.DispatchSource;
import br.com.welvitor.lib.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class GarrisonCardModel {

    /**
     * These four strings are the only garrisonType values getDispatchType recognizes; any other
     * value maps to null.
     */
    public static final String CARD_COLOR_ACTIVITY = "dispatchActivity";
    public static final String CARD_COLOR_DISPATCH = "dispatch";
    public static final String CARD_COLOR_SUPPORT = "dispatchSupport";
    public static final String CARD_COLOR_PANIC = "panic";

    private String checkbookNumber;
    private String garrisonName;
    private String garrisonStart;
    private String garrisonSectors;
    private String garrisonTeam;
    private List<String> garrisonIntegrants;
    private String garrisonIntendedFunction;
    private String garrisonVehicleType;
    private String garrisonVehicleClazz;
    private String garrisonVehiclePlate;
    private String garrisonIdentification;
    private DispatchSource dispatchSource;
    private Long dispatchId;
    private String dispatchStart;
    private String dispatchNatureType;

    private String place;
    private String dispatchNature;
    private String occurrenceNumber;

    private String displacementStreet;
    private String displacementNumber;
    private String displacementNeighborhood;
    private String displacementCity;
    private String displacementDistrict;

    private String dispatchAddress;
    private Double displacementLatitude;
    private Double displacementLongitude;

    private boolean gpsOff;
    private boolean panic;
    /**
     * The default "available" matches none of the CARD_COLOR constants, so a card that keeps this
     * value gets a null dispatch type.
     */
    private String garrisonType = "available";
    private String identifyVehicleType;
    private String contingentDisplay;
    private Integer amountOfSupport;
    /**
     * Defaults to -1 rather than null, so the getter returns a number even when nothing assigns
     * this field.
     */
    private Long supportForGarrisonDispatchId = -1L;
    private boolean dispatchStatus;
    private boolean garrisonStatus;
    private boolean garrisonHasMobile;
    private boolean mobileSignal;
    private boolean principal = true;

    private Long attendanceId;

    // Garrison Information
    private Long garrisonId;
    private GarrisonModel supportForGarrison;

    private Date byMobileAckDt;
    private Date systemDtRead;
    private Date systemDtReceive;
    private Date systemDtSend;

    private boolean createdByMobile;

    public Long getGarrisonId() {
        return garrisonId;
    }

    public String getGarrisonName() {
        return garrisonName;
    }

    public String getGarrisonStart() {
        return garrisonStart;
    }

    public String getGarrisonSectors() {
        return garrisonSectors;
    }

    public String getGarrisonTeam() {
        return garrisonTeam;
    }

    public List<String> getGarrisonIntegrants() {
        return garrisonIntegrants;
    }

    public String getGarrisonIntendedFunction() {
        return garrisonIntendedFunction;
    }

    public String getGarrisonVehicleClazz() {
        return garrisonVehicleClazz;
    }

    public String getGarrisonVehiclePlate() {
        return garrisonVehiclePlate;
    }

    public String getGarrisonIdentification() {
        return garrisonIdentification;
    }

    public String getContingentDisplay() {
        return contingentDisplay;
    }

    public DispatchSource getDispatchSource() {
        return dispatchSource;
    }

    public Long getDispatchId() {
        return dispatchId;
    }

    public String getDispatchStart() {
        return dispatchStart;
    }

    public String getDispatchAddress() {
        // Maps null to an empty string, so this getter and the fallback in getAddressForGoogleMaps
        // never return null.
        return dispatchAddress == null ? "" : dispatchAddress;
    }

    /**
     * Builds "street, number - neighborhood" and skips any part that is null or empty, together
     * with its separator. If street, number and neighborhood are all blank, it returns
     * getDispatchAddress() and ignores city and district. Otherwise it appends " - city -
     * district" from whichever of those two are present. Example: street S, empty number,
     * neighborhood N, city C and null district give "S - N - C".
     */
    public String getAddressForGoogleMaps() {

        String address = "";

        if (displacementStreet != null && !displacementStreet.isEmpty()) {
            address += displacementStreet;
        }

        if (displacementNumber != null && !displacementNumber.isEmpty()) {
            if (!address.isEmpty()) {
                address += ", ";
            }
            address += displacementNumber;
        }

        if (displacementNeighborhood != null && !displacementNeighborhood.isEmpty()) {
            if (!address.isEmpty()) {
                address += " - ";
            }
            address += displacementNeighborhood;
        }

        // City and district alone are not used as an address; the free-text dispatch address takes
        // over.
        if (address.isEmpty()) {
            return this.getDispatchAddress();
        }

        String complement = "";

        if (displacementCity != null && !displacementCity.isEmpty()) {
            complement += displacementCity;
        }

        if (displacementDistrict != null && !displacementDistrict.isEmpty()) {
            if (!complement.isEmpty()) {
                complement += " - ";
            }
            complement += displacementDistrict;
        }

        // The joining dash is added only when there is a complement, so the result never ends with
        // a dangling separator.
        if (!complement.isEmpty()) {
            address += " - " + complement;
        }

        return address;
    }

    public String getDispatchNature() {
        return dispatchNature;
    }

    public String getCheckbookNumber() {
        return checkbookNumber;
    }

    public Double getDisplacementLatitude() {
        return displacementLatitude;
    }

    public Double getDisplacementLongitude() {
        return displacementLongitude;
    }

    public boolean isPanicking() {
        return this.panic;
    }

    public boolean isGpsOff() {
        return gpsOff;
    }

    public String getOccurrenceNumber() {
        return occurrenceNumber;
    }

    public Long getSupportForGarrisonDispatchId() {
        return supportForGarrisonDispatchId;
    }

    public boolean hasMobile() {
        return this.garrisonHasMobile;
    }

    public boolean hasMobileSignal() {
        return this.mobileSignal;
    }

    /**
     * Returns null when garrisonType is null or unknown. "panic" maps to DANGER only while
     * dispatchStatus is true, and otherwise to null.
     */
    public DispatchTypes getDispatchType() {
        if (this.garrisonType != null) {
            switch (this.garrisonType) {
                case CARD_COLOR_ACTIVITY:
                    return DispatchTypes.ACTIVITY;
                case CARD_COLOR_SUPPORT:
                    return DispatchTypes.SUPPORT;
                case CARD_COLOR_DISPATCH:
                    return DispatchTypes.WITH_OR_WITHOUT_ATTENDANCE;
                case CARD_COLOR_PANIC:
                    if (dispatchStatus) {
                        return DispatchTypes.DANGER;
                    } else {
                        return null;
                    }
                default:
                    return null;
            }
        }

        return null;
    }

    /**
     * Returns null when dispatchStart cannot be parsed. It splits the elapsed milliseconds into
     * whole days, the hours left over, and the minutes left over, truncating at each step.
     * Example: 26 h 30 min gives days=1, hours=2 and minutes=30. Minutes are dropped because a day
     * has passed, so only the day and hour texts remain.
     */
    public String getCountString(Context context) {

        final Date startDateTime = DateTimeUtils.getDateFromString(this.dispatchStart);
        if (startDateTime == null) {
            return null;
        }

        // Measured against the device clock at call time. A start time in the future makes every
        // part negative.
        final long current = new Date().getTime() - startDateTime.getTime();
        final long seconds = current / 1000;
        final long minutesTotal = seconds / 60;
        final long hoursTotal = minutesTotal / 60;

        final long days = hoursTotal / 24;

        // Keeps the minutes left within the current hour. Example: 150 total minutes gives
        // hoursTotal=2, so minutes=150-120=30.
        final long minutes = minutesTotal - hoursTotal * 60;
        final long hours = hoursTotal - days * 24;

        String count = "";

        if (days > 0) {
            count += context.getString(R.string.dispatch_count_day, days);
        }

        if (hours > 0) {
            count += " " + context.getString(R.string.dispatch_count_hour, hours);
        }

        // Once at least one day has passed, the minute part is left out and the text stops at
        // hours.
        if (minutes > 0 && days == 0) {
            count += " " + context.getString(R.string.dispatch_count_minute, minutes);
        }

        // Reached when less than a minute has elapsed, or when the start lies in the future and
        // every part is zero or negative.
        if (count.isEmpty()) {
            return context.getString(R.string.dispatch_count_less_than_a_minute);
        }

        return count;
    }

    @Override
    public String toString() {
        return garrisonName;
    }

    /**
     * A card counts as free only while it has no dispatch id.
     */
    public boolean isFree() {
        return this.dispatchId == null;
    }
}
