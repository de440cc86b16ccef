package com.lanneria.dangerchel;

import android.content.Intent;
import android.support.v4.app.Fragment;

// Контракт, реализуя который, активити позволяет фрагменту обращаться к некоторым своим ее методам
public interface ParentActivityService {

    // Вызвать активити для активити своего результата
    void StartActivityForChild(Fragment vFragment, Intent vIntent, int vRequestCode);

    /**
     * Lets a fragment show the activity's interstitial and ask for the next one to load.
     */
    void ShowInterstitialAdvert();
    void requestNewInterstitial();

}
