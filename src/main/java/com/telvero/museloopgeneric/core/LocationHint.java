package com.telvero.museloopgeneric.core;

public class LocationHint {

    /**
     * Coordinates are stored as given, without range checks.
     */
    public LocationHint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude;
    public double longitude;
}
