package br.com.welvitor.dispatch.model.panic;

/**
 * Body of the panic notification: the garrison's last known position. Both stay null (and are
 * left out of the JSON) when there is no location fix.
 */
public class NotifyPanicObject {

    private Double lat;
    private Double lng;

    public void setLatitude(double latitude) {
        this.lat = latitude;
    }

    public void setLongitude(double longitude) {
        this.lng = longitude;
    }
}
