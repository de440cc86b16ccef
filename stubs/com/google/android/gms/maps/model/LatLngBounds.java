// Заглушка модели Google Maps (часть сервисов Google Play): прямоугольная область карты.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Nothing is checked here; the real constructor rejects a south latitude above the north one.
     */
    public LatLngBounds(LatLng vSouthwest, LatLng vNortheast) {
        southwest = vSouthwest;
        northeast = vNortheast;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Ignores boxes crossing the 180th meridian, which the real class handles.
     */
    public boolean contains(LatLng vPoint) {
        return southwest.latitude <= vPoint.latitude && vPoint.latitude <= northeast.latitude
                && southwest.longitude <= vPoint.longitude && vPoint.longitude <= northeast.longitude;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    public static final class Builder {
        private double mSouth = Double.POSITIVE_INFINITY, mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.POSITIVE_INFINITY, mEast = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng vPoint) {
            mSouth = Math.min(mSouth, vPoint.latitude);
            mNorth = Math.max(mNorth, vPoint.latitude);
            mWest = Math.min(mWest, vPoint.longitude);
            mEast = Math.max(mEast, vPoint.longitude);
            return this;
        }

        // Как и у настоящего, без единой точки - IllegalStateException
        public LatLngBounds build() {
            if (mSouth > mNorth) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
