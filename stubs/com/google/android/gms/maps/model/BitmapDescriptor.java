// Заглушка модели Google Maps (часть сервисов Google Play): картинка значка маркера.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap mBitmap;

    BitmapDescriptor(Bitmap vBitmap) {
        mBitmap = vBitmap;
    }
}
