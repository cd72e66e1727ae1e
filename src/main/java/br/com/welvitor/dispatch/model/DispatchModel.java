/*
 * Gson-mapped dispatch record that turns its raw fields into display text and decisions: joined
 * address strings, a start time in local form, an elapsed-time label, occurrence workflow checks
 * and the dispatch category. setStartDate parses the UTC start string into dtStart, so it has to
 * run after deserialization and before getStart or getCountString, which both read dtStart. The
 * occurrence predicates build on hasOccurrence and the stored OccurrenceStatus, and
 * occurrenceCanBeAdjusted also consults the logged-in user from AppState.
 */
package br.com.welvitor.dispatch.model;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.model.attachment.DispatchAttachment;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;

import com.google.gson.annotations.SerializedName;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DispatchModel {
    @SerializedName("dispatch_id")
    private long id;
    /**
     * Parsed form of start, assigned by setStartDate; null until then or when the text did not
     * parse.
     */
    private Date dtStart;
    @SerializedName("attendance")
    private AttendanceModel attendance;
    @SerializedName("dispatch_nature")
    private String nature;
    @SerializedName("dispatch_factcrossroads")
    private String crossroads;
    @SerializedName("dispatch_factreferencepoint")
    private String referencePoint;
    @SerializedName("dispatch_factneighborhood")
    private String neighborhood;
    @SerializedName("dispatch_factplace")
    private String place;
    @SerializedName("dispatch_factnumber")
    private String number;
    @SerializedName("city")
    private String city;
    @SerializedName("dispatch_factstreet")
    private String street;
    /**
     * Raw start timestamp as text in yyyy-MM-dd HH:mm:ss, read as UTC by setStartDate.
     */
    @SerializedName("dispatch_start")
    private String start;
    @SerializedName("dispatch_source")
    private DispatchSources source;
    @SerializedName("dispatch_occurrencenumber")
    private String occurrenceId;
    @SerializedName("dispatch_occurrencenumber_code")
    private String occurrenceCode;
    @SerializedName("occurrence_status")
    private OccurrenceStatus occurrenceStatus;
    @SerializedName("occurrence_user_id")
    private Long occurrenceUserId;
    @SerializedName("encounter_id")
    private Long encounterId;
    @SerializedName("supportforgarrisondispatch_id")
    private Long supportedDispatchId;
    @SerializedName("supportedgarrisondispatchnature")
    private String supportedGarrisonDispatchNature;
    @SerializedName("supportedgarrisondispatchactivity")
    private boolean supportedGarrisonDispatchActivity;
    /**
     * Text flag; getStatus treats only the exact value t as true.
     */
    @SerializedName("dispatch_status")
    private String status;
    @SerializedName("dispatch_numbercheckbook")
    private String numberCheckbook;
    @SerializedName("displacement_latitude")
    private Double displacementLatitude;
    @SerializedName("displacement_longitude")
    private Double displacementLongitude;
    @SerializedName("displacement_destiny")
    private String displacementDestiny;
    @SerializedName("displacement_street")
    private String displacementStreet;
    @SerializedName("displacement_number")
    private String displacementNumber;
    @SerializedName("displacement_neighborhood")
    private String displacementNeighborhood;
    @SerializedName("displacement_city")
    private String displacementCity;
    @SerializedName("displacement_district")
    private String displacementDistrict;
    /**
     * Leads getDispatchType to ACTIVITY only when supportedDispatchId is null.
     */
    @SerializedName("dispatch_activity")
    private boolean isActivity;
    @SerializedName("dispatch_finalobservation")
    private String finalObservation;
    @SerializedName("dispatch_initialobservation")
    private String initialObservation;
    @SerializedName("system_dt_send")
    private String systemDtSend;
    @SerializedName("system_dt_receive")
    private String systemDtReceive;
    @SerializedName("system_dt_read")
    private String systemDtRead;
    /**
     * Null means no going mileage has been recorded yet, which is what needsGoingMileage reports.
     */
    @SerializedName("first_displacement_going_mileage")
    private Long firstDisplacementGoingMileage;

    /**
     * Starts empty and is handed out by getAttachments itself, so callers add to or clear this
     * same list.
     */
    private final List<DispatchAttachment> attachments = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getNature() {
        return nature;
    }

    @SuppressLint("SimpleDateFormat")
    public String getStart() {
        // Reformats dtStart as dd/MM/yyyy HH:mm in the device's default zone, so a start stored as
        // 13:05 UTC shows as 10:05 on a device set three hours behind UTC.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        df.setTimeZone(TimeZone.getDefault());
        return df.format(dtStart);
    }

    public List<DispatchAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Joins destiny, street, number and neighborhood in that order, skipping null or empty parts
     * and adding a separator only when text already precedes; destiny Base, street Main St, number
     * 10 and neighborhood Center give Base - Main St, 10 - Center, while number 10 alone gives
     * just 10.
     */
    public String getStringifiedAddress() {
        String stringifiedAddress = "";

        if (displacementDestiny != null && !displacementDestiny.isEmpty()) {
            stringifiedAddress += displacementDestiny;
        }

        if (displacementStreet != null && !displacementStreet.isEmpty()) {
            if (!stringifiedAddress.isEmpty()) {
                stringifiedAddress += " - ";
            }
            stringifiedAddress += displacementStreet;
        }

        if (displacementNumber != null && !displacementNumber.isEmpty()) {
            if (!stringifiedAddress.isEmpty()) {
                stringifiedAddress += ", ";
            }
            stringifiedAddress += displacementNumber;
        }

        if (displacementNeighborhood != null && !displacementNeighborhood.isEmpty()) {
            if (!stringifiedAddress.isEmpty()) {
                stringifiedAddress += " - ";
            }
            stringifiedAddress += displacementNeighborhood;
        }

        return stringifiedAddress;
    }

    public Double getLatitude() {
        return displacementLatitude;
    }

    public Double getLongitude() {
        return displacementLongitude;
    }

    /**
     * Builds the street, number and neighborhood part like getStringifiedAddress but without the
     * destiny, then appends city and district only if that part is non-empty; street Main St with
     * city Lakeside and district North gives Main St - Lakeside - North, and a city alone gives an
     * empty string.
     */
    public String getAddressForGoogleMaps() {
        String stringifiedAddress = "";

        if (displacementStreet != null && !displacementStreet.isEmpty()) {
            stringifiedAddress += displacementStreet;
        }

        if (displacementNumber != null && !displacementNumber.isEmpty()) {
            if (!stringifiedAddress.isEmpty()) {
                stringifiedAddress += ", ";
            }
            stringifiedAddress += displacementNumber;
        }

        if (displacementNeighborhood != null && !displacementNeighborhood.isEmpty()) {
            if (!stringifiedAddress.isEmpty()) {
                stringifiedAddress += " - ";
            }
            stringifiedAddress += displacementNeighborhood;
        }

        // This guard keeps a bare city or district from being returned when no street-level detail
        // exists.
        if (!stringifiedAddress.isEmpty()) {
            String districtAndCity = "";

            if (displacementCity != null && !displacementCity.isEmpty()) {
                districtAndCity += displacementCity;
            }

            if (displacementDistrict != null && !displacementDistrict.isEmpty()) {
                if (!districtAndCity.isEmpty()) {
                    districtAndCity += " - ";
                }
                districtAndCity += displacementDistrict;
            }

            if (!districtAndCity.isEmpty()) {
                stringifiedAddress += " - " + districtAndCity;
            }
        }

        return stringifiedAddress;
    }

    @SuppressLint("SimpleDateFormat")
    public void setStartDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Interprets the text as UTC so getStart can later shift it to local time.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The ParsePosition overload returns null instead of throwing when start does not match
        // the pattern, which leaves dtStart null.
        this.dtStart = df.parse(start, new ParsePosition(0));
    }

    /**
     * Splits the time since dtStart into whole days, hours and minutes and joins the non-zero
     * parts with spaces using the count string resources; 90061 seconds gives 1501 minutes, 25
     * hours and 1 day, reduced to 1 day, 1 hour and 1 minute.
     */
    public String getCountString(Context context) {
        Date now = new Date();
        long difInSeconds = (now.getTime() - this.dtStart.getTime()) / 1000;
        long minutes = (difInSeconds / 60);
        long hours = (minutes / 60);
        long days = (hours / 24);

        // Remainders are taken only after all three totals exist, because hours and days are
        // derived from the unreduced minutes and hours.
        minutes = minutes - (hours * 60);
        hours = hours - (days * 24);

        String countString = "";

        if (days > 0) {
            countString += context.getString(R.string.dispatch_count_day, days);
        }

        if (hours > 0) {
            if (!countString.isEmpty()) {
                countString += " ";
            }

            countString += context.getString(R.string.dispatch_count_hour, hours);
        }

        if (minutes > 0) {
            if (!countString.isEmpty()) {
                countString += " ";
            }

            countString += context.getString(R.string.dispatch_count_minute, minutes);
        }

        // Reached when under a minute has passed, and also when dtStart lies in the future, since
        // negative parts fail every greater-than-zero check.
        if (countString.isEmpty()) {
            countString = context.getString(R.string.dispatch_count_less_than_a_minute);
        }

        return countString;
    }

    public String getOccurrenceId() {
        return occurrenceId;
    }

    public void setOccurrenceId(String occurrenceId) {
        this.occurrenceId = occurrenceId;
    }

    public String getOccurrenceCode() {
        return occurrenceCode;
    }

    public void setOccurrenceCode(String occurrenceCode) {
        this.occurrenceCode = occurrenceCode;
    }

    private OccurrenceStatus getOccurrenceStatus() {
        return occurrenceStatus;
    }

    /**
     * True for a null status and for every status other than pending, approved, rejected and file
     * sent, such as INVALIDATED.
     */
    public boolean occurrenceHasNotBeenSent() {
        return !(
                this.occurrenceStatus == OccurrenceStatus.PENDING ||
                        this.occurrenceStatus == OccurrenceStatus.APPROVED ||
                        this.occurrenceStatus == OccurrenceStatus.REJECTED ||
                        this.occurrenceStatus == OccurrenceStatus.FILE_SENT
        );
    }

    public void setOccurrenceStatus(OccurrenceStatus occurrenceStatus) {
        this.occurrenceStatus = occurrenceStatus;
    }

    public Long getOccurrenceUserId() {
        return occurrenceUserId;
    }

    public Long getEncounterId() {
        return encounterId;
    }

    public String getNumberCheckbook() {
        return numberCheckbook;
    }

    public AttendanceModel getAttendance() {
        return attendance;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getCrossroads() {
        return crossroads;
    }

    public String getReferencePoint() {
        return referencePoint;
    }

    public String getCity() {
        return city;
    }

    public String getFinalObservation() {
        return finalObservation;
    }

    public String getInitialObservation() {
        return initialObservation;
    }

    public Long getSupportedDispatchId() {
        return supportedDispatchId;
    }

    /**
     * Null or any text other than t yields false.
     */
    public boolean getStatus() {
        return status != null && status.equals("t");
    }

    public String getSupportedGarrisonDispatchNature() {
        return supportedGarrisonDispatchNature;
    }

    public DispatchSources getSource() {
        return source;
    }

    /**
     * Null and empty occurrence ids both count as having no occurrence.
     */
    public boolean hasOccurrence() {
        return (this.getOccurrenceId() != null && !this.getOccurrenceId().isEmpty());
    }

    public boolean occurrenceHasFileSent() {
        return (this.getOccurrenceStatus() == OccurrenceStatus.FILE_SENT);
    }

    public boolean occurrenceIsInvalidated() {
        return (this.getOccurrenceStatus() == OccurrenceStatus.INVALIDATED);
    }

    /**
     * Editable means an occurrence exists and its status is not one of the four sent states.
     */
    public boolean occurrenceCanBeEdited() {
        return (this.hasOccurrence() && this.occurrenceHasNotBeenSent());
    }

    /**
     * Allows adjustment only for a rejected occurrence owned by the logged-in user; the owner id
     * is null-checked before the comparison, so a missing owner yields false without reaching it.
     */
    public boolean occurrenceCanBeAdjusted() {
        return (this.hasOccurrence() &&
                this.getOccurrenceStatus() == OccurrenceStatus.REJECTED &&
                this.getOccurrenceUserId() != null && this.getOccurrenceUserId() == AppState.getLoggedUser().getId()
        );
    }

    public boolean occurrenceIsPending() {
        return (this.hasOccurrence() && this.getOccurrenceStatus() == OccurrenceStatus.PENDING);
    }

    public boolean occurrenceIsApproved() {
        return (this.hasOccurrence() && this.getOccurrenceStatus() == OccurrenceStatus.APPROVED);
    }

    /**
     * Needs marking when the dispatch was sent but has no read time, with null and empty strings
     * both treated as missing.
     */
    public boolean shouldMarkAsRead() {
        return this.systemDtSend != null && !this.systemDtSend.isEmpty() && (this.systemDtRead == null || this.systemDtRead.isEmpty());
    }

    /**
     * A support link wins over the activity flag, so a dispatch with both is SUPPORT; DANGER is
     * never returned here.
     */
    public DispatchTypes getDispatchType() {
        if (this.supportedDispatchId != null) {
            return DispatchTypes.SUPPORT;
        } else if (this.isActivity) {
            return DispatchTypes.ACTIVITY;
        } else {
            return DispatchTypes.WITH_OR_WITHOUT_ATTENDANCE;
        }
    }

    public boolean needsGoingMileage() {
        return this.firstDisplacementGoingMileage == null;
    }

    public String getPlace() {
        return place;
    }
}
