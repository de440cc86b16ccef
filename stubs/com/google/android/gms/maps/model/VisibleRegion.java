// Заглушка модели Google Maps (часть сервисов Google Play): видимая область карты.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds vBounds) {
        latLngBounds = vBounds;
    }
}
