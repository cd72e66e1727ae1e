/*
 * One member of a composition. It links a contingent person record to a position and to display
 * and conductor flags; CompositionModel reads the display flag to choose whose war name to show.
 */
package br.com.welvitor.dispatch.model.garrison;

public class IntegrantModel {
    private ContingentModel contingent;
    private Long id;
    private boolean display = false;
    private boolean conductor = false;
    private String position;

    public String getPosition() {
        return position;
    }

    public boolean isDisplay() {
        return display;
    }

    public ContingentModel getContingent() {
        return contingent;
    }

    public boolean isConductor() {
        return conductor;
    }
}
