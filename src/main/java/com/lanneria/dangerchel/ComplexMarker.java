package com.lanneria.dangerchel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.ui.IconGenerator;

/**
 * Класс расширенного маркера карты, который позволяет хранить ссылку на фото,
 * ссылку на строку (заголовок) и заголовк описательной части (спиппет)
 * Ссылка на фото - это ссылка на файл фото в БД Firebase Storage
 * В случае когда ссылка не пуста, метод LoadPhoto загружает файл,
 * после его загрузки, фото может быть использовано на сплывающей
 * информационной нарейке маркера и в качестве собственно иконки маркера
 */

public class ComplexMarker implements ClusterItem {

    /**
     * As a ClusterItem, the marker's position is fixed at construction and cannot be changed
     * later.
     */
    private final LatLng mPosition;   //Позиция маркера
    private String mTitle;            //Заголовк строки даных о НМУ
    private String mSnippet;          //Текстовая часть информации о НМУ на диапазона дат
    private String mLink;             //Ссылка на хранимое в Firebase Storage фото
    /**
     * The icon is applied once both the photo has arrived and a map marker is attached, whichever
     * happens last.
     */
    private boolean mPhotoLoaded = false;    //Присутствует ли уже загруженное фото
    /**
     * This flag ensures the icon is set on the marker only once per object.
     */
    private boolean mMarkerHasIcon = false;

    private Context mContext;         //Контекст
    public ImageView mIconView;       //Изображение, из которого строится иконка маркера
    private Bitmap mBitmap;           //Битовая копия фото
    private IconGenerator mGen;       //Генератор иконки метки
    private Marker mMarker;           //Выводимый на карту Маркер

    private final String TAG = getClass().getSimpleName();


    /**
     * Конструктор расширенного маркера
     * @param lat широта
     * @param lng долгота
     */
    public ComplexMarker(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
    }


    /**
     * Конструктор расширенного маркера
     * @param lat широта
     * @param lng долгота
     * @param title заголовск информационного сплывающего сообщения
     * @param snippet текстовая часть информационного сплывающего сообщения
     * @param link ссылка на существующий в Firebase Storage файл фото
     */

    public ComplexMarker(double lat, double lng, String title, String snippet, String link) {
        this.mPosition = new LatLng(lat, lng);
        this.mTitle = title;
        this. mSnippet = snippet;
        mLink = link;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public String getLink() {
        return  mLink;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setSnippet(String snippet) {
        this.mSnippet = snippet;
    }

    public void setLink(String vLink) {
        this.mLink = vLink;
    }

    /**
     * Сохранение контекста
     * @param vContext ссылка на контекст
     */
    public void SetContext(Context vContext) {
        mContext = vContext;
    }

    /**
     * Метод - генерирует ImageView на основе которого будет строиться маленькая иконка
     * маркера
     * @return ссылка на ImageView
     */
    private ImageView CreateIconView() {

        // mContext must already be set; here it is set by LoadPhoto before GetIconView is reached.
        try {

            if (mIconView == null ) {

                // mIconView is assigned before the dimensions are read, so a missing dimension
                // still leaves a view, only without size or padding.
                mIconView = new ImageView(mContext);

                int mDimension = (int) mContext.getResources().getDimension(R.dimen.marker_image);
                mIconView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
                int padding = (int) mContext.getResources().getDimension(R.dimen.marker_padding);
                mIconView.setPadding(padding, padding, padding, padding);

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка создания IconView в классе маркера.");
            FirebaseCrash.report(e);

        } finally {
            // The return in finally hands back mIconView whatever happened in the try block.
            return mIconView;
        }

    }

    /**
     * Признак того загружено ли фото
     * @return фото загружено
     */
    public Boolean PhotoLoaded() { return mPhotoLoaded; }

    /**
     * Признак того представлено ли маркрер фото
     * @return фото имеется
     */
    public Boolean HasPhoto() { return  (getLink() == null || getLink().equals("")) ? false : true; }


    /**
     *  Сервисный метод - возвращающий ImageView иконки маркера,
     *  при необходимости создающий его
     *
     * @return ImageView
     */
    private ImageView GetIconView() {
        if (mIconView == null) CreateIconView();
        return mIconView;
    }


    /**
     * Метод загружает фото из Firebase Storage непосредственно в ImageView иконки маркера.
     * После загрузки фото присваивается иконке маркера.
     * @param vContext контекст приложения
     * @return true, если загрузка не требуется (фото уже загружено или отсутствует)
     */
    public boolean LoadPhoto(Context vContext) {

        // The result is true only when no download is needed. It is false while a download has
        // been started or after an error.
        boolean result = false;

        try {
            // mPhotoLoaded is set only in the Glide callback, so a second call before the photo
            // arrives starts another request.
            if (!PhotoLoaded() && HasPhoto()) {

                SetContext(vContext);

                mGen = new IconGenerator(mContext);
                // The generator renders the same ImageView that Glide fills, so makeIcon later
                // draws the downloaded photo.
                mGen.setContentView(GetIconView());

                StorageReference mImageRef = FirebaseStorage.getInstance().getReferenceFromUrl(getLink());

                Glide.with(mContext)
                        .using(new FirebaseImageLoader())
                        .load(mImageRef)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(GetIconView()) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                // The bitmap must be placed in the ImageView first, because
                                // OnFotoLoaded renders that view into the marker icon.
                                super.onResourceReady(resource, glideAnimation);

                                mBitmap = resource;

                                OnFotoLoaded();

                            }
                        });

            }   else {
                result = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка метода загрузки фото маркера.");
            FirebaseCrash.report(e);
        }
        return result;

    }


    /**
     * This needs a context from SetContext or LoadPhoto. Before the photo arrives, mBitmap is null
     * and the view shows no image.
     */
    public ImageView CreateInfoView() {

        ImageView mView = new ImageView(mContext);

        int mDimension = (int) mContext.getResources().getDimension(R.dimen.marker_info_image);
        mView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
        int padding = (int) mContext.getResources().getDimension(R.dimen.marker_padding);
        mView.setPadding(padding, padding, padding, padding);

        mView.setImageBitmap(mBitmap);

        return mView;

    }

    /**
     * Сервисный метод - вызываемый при получении фото от Firebase Storage
     * Основное назначение - присваивание иконки маркеру
     *
     */
    private void OnFotoLoaded() {
        mPhotoLoaded = true;  //Фото загружено
        SetMarkerIcon();
    }

    private void SetMarkerIcon(){
        try {
            // Skipped until both the photo and the marker exist; this runs from both OnFotoLoaded
            // and SetMarker, so the order of arrival does not matter.
            if (PhotoLoaded() && mMarker != null && !mMarkerHasIcon) {
                mMarker.setIcon(MakeIconDescriptor());
                mMarkerHasIcon = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка метода присовения иконки маркеру.");
            FirebaseCrash.report(e);
        }
    }

    public void SetMarker(Marker vMarker) {
        try {
            // Only a different marker triggers an icon attempt. A null marker throws on equals,
            // and the error is only logged.
            if (!vMarker.equals(mMarker)) {
                mMarker = vMarker;
                SetMarkerIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка метода присвоения ссылки на маркер.");
            FirebaseCrash.report(e);
        }

    }

    /**
     * Сервисный метод, формирующий иконку для маркера
     */
    public BitmapDescriptor MakeIconDescriptor() {

        // The result is null if LoadPhoto never created mGen or if rendering the icon fails.
        BitmapDescriptor mIconDescriptor = null;
        try {

            Bitmap mMarkerIcon = mGen.makeIcon();
            mIconDescriptor = BitmapDescriptorFactory.fromBitmap(mMarkerIcon);
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка метода получения BitmapDescriptor для иконки маркера.");
            FirebaseCrash.report(e);
        }

        return mIconDescriptor;

    }


}
