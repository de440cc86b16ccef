// Заглушка модели Google Maps (часть сервисов Google Play): параметры нового маркера.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    String mSnippet;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng vPosition) {
        mPosition = vPosition;
        return this;
    }

    public MarkerOptions title(String vTitle) {
        mTitle = vTitle;
        return this;
    }

    /**
     * Marker never reads this snippet, unlike real Google Maps markers, which keep it.
     */
    public MarkerOptions snippet(String vSnippet) {
        mSnippet = vSnippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor vIcon) {
        mIcon = vIcon;
        return this;
    }
}
