// Заглушка модели Google Maps (часть сервисов Google Play): маркер на карте, без отрисовки.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMapMarkers;
    private LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;

    public Marker(List<Marker> vMapMarkers, MarkerOptions vOptions) {
        mMapMarkers = vMapMarkers;
        mPosition = vOptions.mPosition;
        mTitle = vOptions.mTitle;
        mIcon = vOptions.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng vPosition) {
        mPosition = vPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor vIcon) {
        mIcon = vIcon;
    }

    /**
     * Only drops this marker from the list given at construction, unlike Google Maps, which takes
     * it off the drawn map.
     */
    public void remove() {
        mMapMarkers.remove(this);
    }
}
