// Заглушка Google Maps (часть сервисов Google Play): перемещение камеры: точка, масштаб
// (NaN - прежний) или область с отступом, вписываемая в размер карты.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng mTarget;
    final float mZoom;
    final LatLngBounds mBounds;
    final int mPadding;

    CameraUpdate(LatLng vTarget, float vZoom, LatLngBounds vBounds, int vPadding) {
        mTarget = vTarget;
        mZoom = vZoom;
        mBounds = vBounds;
        mPadding = vPadding;
    }
}
