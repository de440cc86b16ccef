// Заглушка Google Maps (часть сервисов Google Play): проекция карты на экран.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion mRegion;

    Projection(VisibleRegion vRegion) {
        mRegion = vRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return mRegion;
    }
}
