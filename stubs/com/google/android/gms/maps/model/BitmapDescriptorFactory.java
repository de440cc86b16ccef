// Заглушка модели Google Maps (часть сервисов Google Play): создание значков маркеров.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap vImage) {
        return new BitmapDescriptor(vImage);
    }
}
