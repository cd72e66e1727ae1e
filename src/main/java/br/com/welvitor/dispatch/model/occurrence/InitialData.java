/*
 * Holds the creation date, garrison prefix and occurrence number of an occurrence.
 */
package br.com.welvitor.dispatch.model.occurrence;

public class InitialData {

    private String creationDate;
    private String garrisonPrefix;
    private String occurrenceNumber;

    public String getCreationDate() {
        return creationDate;
    }

    public String getGarrisonPrefix() {
        return garrisonPrefix;
    }

    /**
     * Package-private, so only classes in this package can change the prefix and number;
     * creationDate has no setter here.
     */
    void setGarrisonPrefix(String garrisonPrefix) {
        this.garrisonPrefix = garrisonPrefix;
    }

    void setOccurrenceNumber(String occurrenceNumber) {
        this.occurrenceNumber = occurrenceNumber;
    }
}
