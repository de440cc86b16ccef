package com.lanneria.dangerchel;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Firebase database model: the empty constructor and the getter/setter pairs map the fields as
 * lat, lng and link; stored fields without a matching property are ignored.
 */
@IgnoreExtraProperties
public class SimpleMarker {

    // значения от -90 до 90 градусов (southerly and northerly latitudes, respectively)
    private Double mLat;
    // значение от -180 до 180 градусов (westerly and easterly longitudes, respectively)
    private Double mLng;
    // связанная ссылка
    private String mLink;

    // Пустой для Firebase
    public SimpleMarker() {
    }

    // Строим объект с указанием значений
    public SimpleMarker(Double vLat, Double vLng, String vLink) {
        mLat = vLat;
        mLng = vLng;
        mLink = vLink;
    }

    // Строим объект с указанием значений
    public SimpleMarker(LatLng vLatLng, String vLink) {
        mLat = vLatLng.latitude;
        mLng = vLatLng.longitude;
        mLink = vLink;
    }

    public Double getLat() {
        return mLat;
    }

    public Double getLng() {
        return mLng;
    }

    public String getLink() {
        return mLink;
    }

    public void setLat(Double vLat) {
        mLat = vLat;
    }

    public void setLng(Double vLng) {
        mLng = vLng;
    }

    public void setLink(String vLink) {
        mLink = vLink;
    }

    // Получаем координаты
    public LatLng AsLatLng() {
        // Unboxes both coordinates, so a marker read without lat or lng throws
        // NullPointerException; LatLng clamps latitude to [-90, 90] and wraps longitude.
        return new LatLng(mLat, mLng);
    }

    // Возвращаем отметку с переданным заголовком и телом
    public ComplexMarker AsComplexMarker(String vTitle, String vSnippet) {
        return new ComplexMarker(getLat(), getLng(), vTitle, vSnippet, getLink());
    }

}
