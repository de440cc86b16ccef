// Заглушка Google Maps (часть сервисов Google Play): фрагмент карты с простым видом без
// отрисовки; getMapAsync отдаёт модель карты GoogleMap в главном потоке после текущего вызова.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private FrameLayout mMapView;
    private GoogleMap mGoogleMap;

    @Override
    public View onCreateView(LayoutInflater vInflater, ViewGroup vContainer, Bundle vSavedInstanceState) {
        mMapView = new FrameLayout(vInflater.getContext());
        mMapView.setBackgroundColor(Color.rgb(0xE0, 0xF2, 0xF1));
        mGoogleMap = null;  // новый вид - новая карта
        return mMapView;
    }

    public void getMapAsync(final OnMapReadyCallback vCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mGoogleMap == null) {
                    View mView = (mMapView != null) ? mMapView : new View(getActivity());
                    mGoogleMap = new GoogleMap(mView);
                }
                vCallback.onMapReady(mGoogleMap);
            }
        });
    }
}
