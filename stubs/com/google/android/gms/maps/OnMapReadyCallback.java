// Заглушка Google Maps (часть сервисов Google Play): колл-бек готовности карты.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap vMap);
}
