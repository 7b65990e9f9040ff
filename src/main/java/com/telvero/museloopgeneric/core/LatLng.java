/*
 * Holds a latitude and longitude as two public, mutable double fields.
 */
package com.telvero.museloopgeneric.core;

public class LatLng {

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude;
    public double longitude;
}
