/*
 * Records the highest index reached in each of an occurrence's four item lists (individuals,
 * apprehensions, vehicles, other documents), with -1 meaning unset. All four fields are written
 * together, by the constructors, set or unset, and read one at a time through the getters.
 */
package br.com.welvitor.dispatch.model.occurrence;

/**
 * Holds the highest index of each item list of an occurrence; -1 means unset.
 */
public class OccurrenceOriginalListItems {
    private int individualsMaxIndex;
    private int apprehensionsMaxIndex;
    private int vehiclesMaxIndex;
    private int otherDocumentsMaxIndex;

    /**
     * Starts unset, in the same state unset() produces.
     */
    public OccurrenceOriginalListItems() {
        individualsMaxIndex = -1;
        apprehensionsMaxIndex = -1;
        vehiclesMaxIndex = -1;
        otherDocumentsMaxIndex = -1;
    }

    /**
     * Values are highest indexes, so a list of three items is recorded as 2.
     */
    public OccurrenceOriginalListItems(final int individualsMaxIndex, final int apprehensionsMaxIndex,
                                       final int vehiclesMaxIndex, final int otherDocumentsMaxIndex) {
        this.individualsMaxIndex = individualsMaxIndex;
        this.apprehensionsMaxIndex = apprehensionsMaxIndex;
        this.vehiclesMaxIndex = vehiclesMaxIndex;
        this.otherDocumentsMaxIndex = otherDocumentsMaxIndex;
    }

    /**
     * Replaces all four values at once; there is no way to change a single one.
     */
    public void set(final int individualsMaxIndex, final int apprehensionsMaxIndex,
                    final int vehiclesMaxIndex, final int otherDocumentsMaxIndex) {
        this.individualsMaxIndex = individualsMaxIndex;
        this.apprehensionsMaxIndex = apprehensionsMaxIndex;
        this.vehiclesMaxIndex = vehiclesMaxIndex;
        this.otherDocumentsMaxIndex = otherDocumentsMaxIndex;
    }

    public int getIndividualsMaxIndex() {
        return individualsMaxIndex;
    }

    public int getApprehensionsMaxIndex() {
        return apprehensionsMaxIndex;
    }

    public int getVehiclesMaxIndex() {
        return vehiclesMaxIndex;
    }

    public int getOtherDocumentsMaxIndex() {
        return otherDocumentsMaxIndex;
    }

    /**
     * Puts all four back to -1, matching the no-argument constructor.
     */
    public void unset() {
        individualsMaxIndex = -1;
        apprehensionsMaxIndex = -1;
        vehiclesMaxIndex = -1;
        otherDocumentsMaxIndex = -1;
    }
}
