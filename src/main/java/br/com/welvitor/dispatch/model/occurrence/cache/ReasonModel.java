package br.com.welvitor.dispatch.model.occurrence.cache;

import br.com.welvitor.dispatch.model.occurrence.enums.ReasonOccurrenceMode;

import java.util.Objects;

/**
 * A dispatch or occurrence reason, the "nature" (cache "reasonList"). Its name is what dispatches
 * and occurrences store; activity tells reasons of activities registered by the garrison from
 * those of attendances; occurrenceMode tells whether a BOGCM may, must or may not be made for it.
 * Equality uses the name only.
 */
public class ReasonModel {

    /**
     * The reasons of maintenance and refuelling stops, which the app treats specially. Their names
     * are the server's reason names.
     */
    public static final ReasonModel MAINTENANCE = new ReasonModel("Manutenção");
    public static final ReasonModel REFUELLING = new ReasonModel("Abastecimento");

    private long id;
    private final String name;
    private String groupReason;
    private boolean activity;
    private ReasonOccurrenceMode occurrenceMode;

    public ReasonModel(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupReason() {
        return groupReason;
    }

    public boolean isActivity() {
        return activity;
    }

    public ReasonOccurrenceMode getOccurrenceMode() {
        return occurrenceMode;
    }

    /**
     * The text stored as the nature of dispatches and as the occurrence reason name.
     */
    public String getStringToSave() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReasonModel that = (ReasonModel) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
