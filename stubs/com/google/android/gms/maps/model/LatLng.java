// Заглушка модели Google Maps (часть сервисов Google Play): точка на карте.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double vLatitude, double vLongitude) {
        latitude = Math.max(-90.0, Math.min(90.0, vLatitude));
        // долгота приводится к [-180, 180)
        longitude = (-180.0 <= vLongitude && vLongitude < 180.0) ? vLongitude
                : ((vLongitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object vOther) {
        return vOther instanceof LatLng && ((LatLng) vOther).latitude == latitude
                && ((LatLng) vOther).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
