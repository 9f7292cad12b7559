// Stand-in for Google Maps' LatLng (play-services-maps is not served here): a plain pair of
// coordinates in degrees, as the address form keeps a location picked on the map.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
