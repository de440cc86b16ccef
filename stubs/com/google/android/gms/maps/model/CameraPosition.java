// Заглушка модели Google Maps (часть сервисов Google Play): положение камеры.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng vTarget, float vZoom) {
        target = vTarget;
        zoom = vZoom;
    }
}
