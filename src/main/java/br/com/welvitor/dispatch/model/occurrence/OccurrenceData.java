/*
 * Holds the factual part of an occurrence and checks it through validate: reasons, address, fact,
 * place and end times kept as text, area and administrative penalty. validate first walks the
 * reason list, then parses the date strings with fixed patterns and compares them with each other
 * and with the current time. It returns the first problem found as a Status, whose string resource
 * id gives the message to show. Dates stay strings here and only become Date values inside
 * validate.
 */
package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.enums.AdminImposedPenalties;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceAreas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OccurrenceData {
    /**
     * Created empty in the constructor and never reassigned, so callers add reasons through
     * getReason() rather than through a setter.
     */
    private final List<OccurrenceReason> reason;
    private final OccurrenceDataAddress address;
    private String dtFact;
    /**
     * When true, dtFact holds only a day in dd/MM/yyyy, and validate parses it with the day-only
     * pattern.
     */
    private boolean dtFactUncertain;
    private String dtPlace;
    private String dtEnd;
    private OccurrenceAreas area;
    private AdminImposedPenalties adminPenalty;

    public OccurrenceData() {
        reason = new ArrayList<>();
        address = new OccurrenceDataAddress();
    }

    public List<OccurrenceReason> getReason() {
        return reason;
    }

    public OccurrenceDataAddress getAddress() {
        return address;
    }

    public String getDtFact() {
        return dtFact;
    }

    public void setDtFact(String dtFact) {
        this.dtFact = dtFact;
    }

    public boolean isDtFactUncertain() {
        return dtFactUncertain;
    }

    public void setDtFactUncertain(boolean dtFactUncertain) {
        this.dtFactUncertain = dtFactUncertain;
    }

    public String getDtPlace() {
        return dtPlace;
    }

    public void setDtPlace(String dtPlace) {
        this.dtPlace = dtPlace;
    }

    public String getDtEnd() {
        return dtEnd;
    }

    public void setDtEnd(String dtEnd) {
        this.dtEnd = dtEnd;
    }

    public OccurrenceAreas getArea() {
        return area;
    }

    public void setArea(OccurrenceAreas area) {
        this.area = area;
    }

    public AdminImposedPenalties getAdminPenalty() {
        return adminPenalty;
    }

    public void setAdminPenalty(AdminImposedPenalties adminPenalty) {
        this.adminPenalty = adminPenalty;
    }

    /**
     * Checks run in a fixed order (reasons, fact date presence, then date order and future
     * checks), and only the first failure is reported.
     */
    public Status validate() {

        boolean hasReasons = false;
        boolean hasEmptyReason = false;
        // A blank name marks an empty reason and any named one sets hasReasons; for names "A" and
        // "" both flags end true, which gives ONE_REASON_EMPTY.
        if (getReason() != null && getReason().isEmpty() == false) {
            for (int i = 0; i < getReason().size(); i++) {
                OccurrenceReason occurrenceReason = getReason().get(i);

                if (occurrenceReason.getName() != null && occurrenceReason.getName().isEmpty() == false) {
                    hasReasons = true;
                } else {
                    hasEmptyReason = true;
                }
            }
        }

        // An empty list, or one holding only blank names, counts as no reason; with no fact date
        // as well, both messages merge into one status.
        if (hasReasons == false && getDtFact() == null) {
            return Status.MISSING_REASON_AND_DT_FACT;
        }

        if (hasReasons == false) {
            return Status.MISSING_REASON;
        }

        if (hasEmptyReason) {
            return Status.ONE_REASON_EMPTY;
        }

        // validate dates
        if (getDtFact() == null) {
            return Status.MISSING_DT_FACT;
        }

        // Used for dtPlace, dtEnd and a certain dtFact; strings parse in the device's default time
        // zone and are then compared with now as epoch milliseconds.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

        try {
            final Date now = new Date();
            final Date dtFact;

            // an uncertain fact date carries only the day, without the time
            if (dtFactUncertain) {
                final SimpleDateFormat sdfCertainty = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // A day-only fact parses to midnight of that day, so a place or end time later the
                // same day still passes the order checks.
                dtFact = sdfCertainty.parse(getDtFact());
            } else {
                dtFact = sdf.parse(getDtFact());
            }

            // Place and end dates are optional; a null string skips every check that involves
            // them.
            final Date dtPlace = getDtPlace() != null ? sdf.parse(getDtPlace()) : null;
            final Date dtEnd = getDtEnd() != null ? sdf.parse(getDtEnd()) : null;

            if (dtFact == null) {
                return Status.MISSING_DT_FACT;
            }

            // All future checks compare against the single now taken above, so they share one
            // instant.
            if (dtFact.getTime() > now.getTime()) {
                return Status.DT_FACT_FUTURE;
            }

            if (dtPlace != null) {
                if (dtFact.getTime() > dtPlace.getTime()) {
                    return Status.DT_FACT_GREATER_THAN_DT_PLACE;
                }

                if (dtPlace.getTime() > now.getTime()) {
                    return Status.DT_PLACE_FUTURE;
                }
            }

            if (dtEnd != null) {
                // dt fact > dt end
                if (dtFact.getTime() > dtEnd.getTime()) {
                    return Status.DT_FACT_GREATER_THAN_DT_END;
                }

                if (dtEnd.getTime() > now.getTime()) {
                    return Status.DT_END_FUTURE;
                }
            }

            // dt place > dt end
            if (dtPlace != null && dtEnd != null) {
                if (dtPlace.getTime() > dtEnd.getTime()) {
                    return Status.DT_PLACE_GREATER_THAN_DT_END;
                }
            }
        } catch (Exception e) {
            return Status.INVALID_DATES;
        }

        return Status.VALID;
    }

    /**
     * getStringRes returns null only for VALID, so callers must handle VALID before using the
     * value as a message resource id.
     */
    public enum Status {
        VALID(null),
        INVALID_DATES(R.string.occurrencedata_date_invalid),
        DT_FACT_GREATER_THAN_DT_PLACE(R.string.occurrencedata_date_fact_place),
        DT_FACT_GREATER_THAN_DT_END(R.string.occurrencedata_date_fact_end),
        DT_PLACE_GREATER_THAN_DT_END(R.string.occurrencedata_date_place_end),
        DT_FACT_FUTURE(R.string.occurrencedata_date_fact_future),
        DT_PLACE_FUTURE(R.string.occurrencedata_date_place_future),
        DT_END_FUTURE(R.string.occurrencedata_date_end_future),
        MISSING_REASON_AND_DT_FACT(R.string.occurrence_mandatory_fields_warning),
        MISSING_REASON(R.string.occurrence_mandatory_reason_warning),
        ONE_REASON_EMPTY(R.string.occurrence_empty_reason),
        MISSING_DT_FACT(R.string.occurrence_no_dt_fact_warning);

        private final Integer stringRes;

        Status(final Integer stringRes) {
            this.stringRes = stringRes;
        }

        public Integer getStringRes() {
            return stringRes;
        }
    }
}
