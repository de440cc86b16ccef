package com.lanneria.dangerchel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

/**
 * Класс пользовательского фрагмента, который предназначен
 * для расширенной работы с картограферм
 * Переменные и соответствующий код обеспечивают доступ
 * к картографическим объектам Google Map
 */
public class CustomMapFragment extends SupportMapFragment {

    /**
     * Объект Google Map
     */
    public GoogleMap mMap;

    /**
     * Сервисная переменная - Location Mаnager
     */
    private LocationManager mManager = null;
    /**
     * Сервисная переменная содержит имя провайдера является ли наиболее
     * подходящим - на текущий момент для определения текущего местоположения
     */
    String mBestEnabledProvider = null;
    /**
     * Сервисная переменная хранится текущее местоположение
     * в объекте LatLng
     */
    LatLng mCurrentLatLng = null;

    /**
     * Firebase Analytics
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is not obtained here. mMap must be assigned before AddMarker, MoveCamera or
        // AnimateCamera, because they all dereference it.
        mMap = null;
    }

    /**
     * Сохранение местоположения в приватной переменной mCurrentLatLng
     * в специально для этого предназначенной сервисной процедуре
     *
     * @param vLatLng текущее местоположение представленное в LatLng
     */
    public void SetCurrentLatLng(LatLng vLatLng) {
        mCurrentLatLng = vLatLng;
    }

    /**
     * Сохранение местоположения в приватной переменной mCurrentLatLng
     * Перообразует Location в LatLng
     *
     * @param vLocation текущее местоположение представленное в Location
     */
    public void SetCurrentLatLng(Location vLocation) {
        SetCurrentLatLng(ConvertLocationToLatLng(vLocation));
    }

    /**
     * @return текущее местоположение представленное в LatLng
     */
    public LatLng GetCurrentLatLng() {
        return mCurrentLatLng;
    }

    /**
     * Преобразование Location в LatLng
     * @return местоположение представленное в LatLng или null при ошибке
     */
    public LatLng ConvertLocationToLatLng(Location vLocation) {
        // A null location throws inside the try block, and the method then returns null.
        LatLng mLatLng = null;

        try {
            mLatLng = new LatLng(vLocation.getLatitude(), vLocation.getLongitude());
        } catch (Exception e) {
            String TAG = getClass().getSimpleName();

            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка преобразования Location в LatLng.");
            FirebaseCrash.report(e);
        } finally {
            return mLatLng;
        }
    }


    public void ShowOnToast(String vMessage) {
        Toast toast = Toast.makeText(getContext(), vMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Менеджер геолокации - отложенная инициализация
     */
    public LocationManager GetLocationManager() {
        // This needs the fragment to be attached, because getContext() is null otherwise.
        if (mManager == null)
            mManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return mManager;
    }

    /**
     * Имя наиболее подходящего из включенных провайдеров данных о местоположении
     */
    public String BestEnabledProvider() {
        // The result is cached after the first non-null answer. Passing true considers only
        // enabled providers, and null comes back when none is enabled, so the lookup repeats next
        // time.
        if (mBestEnabledProvider == null)
            mBestEnabledProvider = GetLocationManager().getBestProvider(new Criteria(), true);

        return mBestEnabledProvider;
    }

    /**
     * Получение последнего известного местоположения
     * @return последнее местоположение
     */
    public Location getLastLocation() {

        // The result is null without permission, when the provider has no last fix, or after an
        // error.
        Location mResult = null;

        try {
            // Данные о местоположении отсутсвуют, если пользователь не разрешил это делать
            if (LocatePermissionGranted()) {

                mResult = GetLocationManager().getLastKnownLocation(BestEnabledProvider());

            }
        } catch (Exception e) {
            String TAG = getClass().getSimpleName();

            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка определения последнего известного местоположения.");
            FirebaseCrash.report(e);
        } finally {
            return mResult;
        }
    }

    /**
     * В случае если известно что пользователь уже дал разрешение
     * на использования локатора, а также учитывая что местоположение в
     * контексте текущей задачи достаточно достаточно знать приблизительно
     * мы используем BestEnabledPriver, в противном случае можно использовьать
     * LocationManager - GPS_PROVIDER, NETWORK_PROVIDER, PASSIVE_PROVIDER
     * @param vListener Listener для предоставления местоположения
     */
    public void RegisterLocationListener(LocationListener vListener) {

        try {

            // Данные о местоположении отсутсвуют, если пользователь не разрешил это делать
            if (LocatePermissionGranted()) {
                // Only one fix is delivered. A null looper means the callback runs on the calling
                // thread's looper, so that thread must have one.
                GetLocationManager().requestSingleUpdate(BestEnabledProvider(), vListener, null);
            }   else {
                ShowOnToast("Приложению не даны права на определение местоположения!");
            }

        } catch (SecurityException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Передача запроса на разрешение не производится
     * @return Признак того - определяются ли данные о местоположении
     */
    public boolean LocatePermissionGranted() {

        // Only ACCESS_FINE_LOCATION is checked, and no permission request is shown to the user.
        return (ContextCompat.checkSelfPermission(
                getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED);

    }



    /**
     * @param vLatLng  Местоположение маркера
     * @param vTitle   Текст, который появляется при нажатии на основной значок маркера
     * @return Объект маркера
     */
    public Marker AddMarker(LatLng vLatLng, String vTitle) {

        Marker mMarker = mMap.addMarker(new MarkerOptions()
                .position(vLatLng)
                .title(vTitle));

        return mMarker;
    }

    /**
     * Перемещение камеры к заданному маркеру
     * @param vLatLng Местоположение маркера
     */
    public void MoveCamera(LatLng vLatLng) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(vLatLng));
    }

    /**
     * Анимированное перемещение камеры к заданной области
     * @param vBounds Границы области
     */
    public void MoveCamera(LatLngBounds vBounds) {
        // The 100 px padding is kept between the bounds and the map edge. This bounds form needs
        // the map view to be laid out already, otherwise the map raises an error.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(vBounds, 100));
    }


    /**
     * Анимированный переход к заданной точке с заданным масштабом
     * @param vLatLng Местоположение маркера
     */
    public void AnimateCamera(LatLng vLatLng) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(vLatLng, 14));
    }

    /**
     * Анимированный переход к заданной области
     * @param vBounds Границы области
     */
    public void AnimateCamera(LatLngBounds vBounds) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(vBounds, 100));
    }


}
