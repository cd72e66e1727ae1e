package br.com.welvitor.dispatch.model.occurrence;

/**
 * The occurrence sketch: its attachments (map snapshot, audio, video, photos) and an observation.
 */
public class Croqui extends AttachListObject {

    private String observation;

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }
}
