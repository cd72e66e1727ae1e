/*
 * Holds one immutable location report for a garrison: user and garrison ids, coordinates, device
 * time as text, metadata, phone number and battery level. The public final fields are set once by
 * the constructor, and the nested Builder gathers the same values through setters before build()
 * hands them all to that constructor in one call.
 */
package br.com.welvitor.dispatch.model.tracking;

public class GarrisonLocationModel {

    public final long userId;
    public final long garrisonId;
    public final double latitude;
    public final double longitude;
    public final String deviceTime;
    public final Metadata metadata;
    public final String phoneNumber;
    /**
     * Boxed so it can stay null when the battery level is unknown or was never set on the Builder.
     */
    public final Integer batteryLevel;

    public GarrisonLocationModel(final long userId,
                                 final long garrisonId,
                                 final double latitude,
                                 final double longitude,
                                 final String deviceTime,
                                 final Metadata metadata,
                                 final String phoneNumber,
                                 final Integer batteryLevel) {
        this.userId = userId;
        this.garrisonId = garrisonId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceTime = deviceTime;
        this.metadata = metadata;
        this.phoneNumber = phoneNumber;
        this.batteryLevel = batteryLevel;
    }

    public long getGarrisonId() {
        return garrisonId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Mutable collector for the eight values; userId and garrisonId default to 0 and the object
     * fields to null until their setters run.
     */
    public static final class Builder {

        private long userId;
        private long garrisonId;
        /**
         * Boxed, unlike the model's double field; build() unboxes it, so latitude and longitude
         * must both be set first or build() throws NullPointerException.
         */
        private Double latitude;
        private Double longitude;
        private String deviceTime;
        private Metadata metadata;
        private String phoneNumber;
        private Integer batteryLevel;

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setGarrisonId(long garrisonId) {
            this.garrisonId = garrisonId;
            return this;
        }

        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setDeviceTime(String deviceTime) {
            this.deviceTime = deviceTime;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot sit inside a setter chain and must
         * be called as its own statement.
         */
        public void setBatteryLevel(Integer batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public Builder setMetadata(Metadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Each call makes a new model from the current values, so one Builder can produce several
         * reports, and later setter calls leave models already built unchanged.
         */
        public GarrisonLocationModel build() {
            return new GarrisonLocationModel(
                    this.userId,
                    this.garrisonId,
                    this.latitude,
                    this.longitude,
                    this.deviceTime,
                    this.metadata,
                    this.phoneNumber,
                    this.batteryLevel);
        }
    }
}
