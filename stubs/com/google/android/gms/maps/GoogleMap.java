// Заглушка Google Maps (часть сервисов Google Play): модель карты без отрисовки - маркеры,
// камера (цель и масштаб в проекции Меркатора по размеру вида карты) и отступы.
// Каждое перемещение камеры заканчивается колл-беком onCameraIdle в главном потоке.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker vMarker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker vMarker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker vMarker);

        void onMarkerDrag(Marker vMarker);

        void onMarkerDragEnd(Marker vMarker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker vMarker);

        View getInfoContents(Marker vMarker);
    }

    private static final double TILE = 256.0;  // ширина мира в dp при масштабе 0

    private final View mView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private OnCameraIdleListener mCameraIdleListener;

    GoogleMap(View vView) {
        mView = vView;
    }

    public Marker addMarker(MarkerOptions vOptions) {
        Marker mMarker = new Marker(mMarkers, vOptions);
        mMarkers.add(mMarker);
        return mMarker;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public Projection getProjection() {
        double mHalfLng = Width(0) / 2 / (TILE * Math.pow(2, mZoom)) * 360.0;
        double mHalfY = Height(0) / 2 / (TILE * Math.pow(2, mZoom)) * 2 * Math.PI;
        double mY = MercatorY(mTarget.latitude);
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(Latitude(mY - mHalfY), mTarget.longitude - mHalfLng),
                new LatLng(Latitude(mY + mHalfY), mTarget.longitude + mHalfLng))));
    }

    public void moveCamera(CameraUpdate vUpdate) {
        mTarget = vUpdate.mTarget;
        // Before layout, the fit here uses the screen size through Width and Height; the real map
        // instead throws IllegalStateException when a bounds update is applied before its view has
        // a size.
        if (vUpdate.mBounds != null) {
            LatLngBounds mBounds = vUpdate.mBounds;
            double mLngFraction = Math.max(1e-9, (mBounds.northeast.longitude - mBounds.southwest.longitude) / 360.0);
            double mLatFraction = Math.max(1e-9, (MercatorY(mBounds.northeast.latitude) - MercatorY(mBounds.southwest.latitude)) / (2 * Math.PI));
            double mZoomX = Math.log(Width(vUpdate.mPadding) / TILE / mLngFraction) / Math.log(2);
            double mZoomY = Math.log(Height(vUpdate.mPadding) / TILE / mLatFraction) / Math.log(2);
            mZoom = (float) Math.max(2, Math.min(21, Math.min(mZoomX, mZoomY)));
        } else if (!Float.isNaN(vUpdate.mZoom)) {
            mZoom = Math.max(2, Math.min(21, vUpdate.mZoom));
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraIdleListener != null) mCameraIdleListener.onCameraIdle();
            }
        });
    }

    /**
     * Jumps at once, as moveCamera does; the real map moves over time and calls onCameraIdle only
     * when the animation ends.
     */
    public void animateCamera(CameraUpdate vUpdate) {
        moveCamera(vUpdate);
    }

    public void setPadding(int vLeft, int vTop, int vRight, int vBottom) {
        mPaddingLeft = vLeft;
        mPaddingTop = vTop;
        mPaddingRight = vRight;
        mPaddingBottom = vBottom;
    }

    // Точки местоположения, нажатий и информационных окон без отрисовки нет: эти настройки не хранятся.
    // Как и настоящая карта, слой местоположения без разрешения на геолокацию не включается.
    public void setMyLocationEnabled(boolean vEnabled) {
        if (vEnabled && mView.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && mView.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener vListener) {
        mCameraIdleListener = vListener;
    }

    /**
     * This setter and the next two drop their argument, so these callbacks never run here; the
     * real map keeps them and calls them on marker taps and when showing info windows.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener vListener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener vListener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter vAdapter) {
    }

    // Размеры карты в dp без отступов; до разметки вида - по размеру экрана
    private double Width(int vPadding) {
        int mWidth = mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, mWidth - mPaddingLeft - mPaddingRight - 2 * vPadding) / mView.getResources().getDisplayMetrics().density;
    }

    private double Height(int vPadding) {
        int mHeight = mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
        return Math.max(1, mHeight - mPaddingTop - mPaddingBottom - 2 * vPadding) / mView.getResources().getDisplayMetrics().density;
    }

    private static double MercatorY(double vLatitude) {
        double mSin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, vLatitude))));
        return 0.5 * Math.log((1 + mSin) / (1 - mSin));
    }

    private static double Latitude(double vMercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(vMercatorY)));
    }
}
