// Заглушка рекламного сервиса Google Mobile Ads: полноэкранное объявление. Ничего не загружает
// и не показывает: загруженное объявление при показе только пишется в logcat и расходуется.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private boolean mLoaded = false;

    public InterstitialAd(Context vContext) {
    }

    public void loadAd(AdRequest vRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            Log.i("InterstitialAd", "show");
        }
    }
}
