// Заглушка Google Maps (часть сервисов Google Play): создание перемещений камеры.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Needs no map initialization first, unlike the real factory.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng vLatLng) {
        return new CameraUpdate(vLatLng, Float.NaN, null, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng vLatLng, float vZoom) {
        return new CameraUpdate(vLatLng, vZoom, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds vBounds, int vPadding) {
        return new CameraUpdate(vBounds.getCenter(), Float.NaN, vBounds, vPadding);
    }
}
