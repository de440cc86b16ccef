/*
 * Shows smog reports stored in Firebase Realtime Database under Markers/<date key> as clustered
 * map markers, and lets the user add a report at their current location, with or without a camera
 * photo uploaded to Firebase Storage. onCreate asks for the map asynchronously. onMapReady then
 * builds the cluster manager and renderer, wires the map listeners and loads today's node through
 * ChangeDateNode. The options-menu date picker calls ChangeDateNode again, which clears the
 * clusters and reads the chosen node once. A report runs SetUserMarker, then the TakePhoto dialog,
 * then either WriteSimpleMarker directly or the camera, onActivityResult, the upload and
 * WriteSimpleMarker; the new child is read back once by dbNewChildListener and added to the
 * clusters. mMap and mClusterManager are shared by all these paths and are set only in onMapReady.
 */
package com.lanneria.dangerchel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives the map-ready callback from getMapAsync and the cluster clicks from the cluster
 * manager; markers are ComplexMarker items built from stored SimpleMarker values.
 */
public class NMUMapFragment extends CustomMapFragment implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<ComplexMarker> {

    /**
     * Taken from the runtime class, so crash logs carry the fragment's simple class name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Request code passed to startActivityForResult in StartCamera; onActivityResult handles only
     * results carrying this code.
     */
    static final Integer MARKER_PHOTO = 2;
    /**
     * Date key of the node now shown; ChangeDateNode compares against it to skip reloading the
     * same date, and ShowDatePicker parses it for the dialog's starting date.
     */
    private String mDateNodeName = "";
    /**
     * Fixed rectangle from south-west (52.06, 56.86) to north-east (56.34, 63.4), built in
     * onCreate; the camera moves to it each time the date node changes.
     */
    private LatLngBounds CHEL_OBL;
    /**
     * Root database reference, created lazily by GetDbRef and reused afterwards.
     */
    private DatabaseReference mDbRef = null;
    private ClusterManager<ComplexMarker> mClusterManager;
    private NMUMarkerRenderer mRenderer;
    /**
     * Set through RegisterParentActivityService; dbNewChildListener calls it after a newly written
     * marker is read back.
     */
    private ParentActivityService mPS;
    /**
     * Set by SheduleUserMark and cleared by SetSheduledMark, so a report requested early runs at
     * most once.
     */
    private Boolean mUserMarkSheduled = false;
    FirebaseStorage mStorage;
    /**
     * Storage root; SaveFileIntoCloud builds upload paths beneath it.
     */
    StorageReference mStorageRef;

    public void RegisterParentActivityService(ParentActivityService vService) {
        mPS = vService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the date-picker item never appears.
        setHasOptionsMenu(true);
        try {
            mStorage = FirebaseStorage.getInstance();
            mStorageRef = mStorage.getReference();
            CHEL_OBL = new LatLngBounds(
                    new LatLng(52.06, 56.86), new LatLng(56.34, 63.4));
            // The map is delivered later, so every step that needs mMap or the cluster manager is
            // done in onMapReady, not here.
            getMapAsync(this); //колл-бек на готовность объекта в методе onMapReady
            // Seeds the current position early; onMapReady refreshes it and the location listener
            // keeps it current.
            SetCurrentLatLng(getLastLocation());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка реакции на создание фрагмента с картой смога.");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A scheduled report is tried both here and at the end of onMapReady; the flag is cleared
        // after the first attempt, so only one of them starts the dialog.
        SetSheduledMark();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.map_fragment, menu);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка наполнения меню опций");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_pickdate:
                // The picker opens on the date currently shown, not on today.
                ShowDatePicker(mDateNodeName);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Keeps the current position updated; SetUserMarker checks it and the upload success path
     * writes it into the new marker.
     */
    private LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            SetCurrentLatLng(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap; //сохраняем ссылку на карту в объекте карты.
            mMap.setPadding(0, 0, 0, 200); //ставим нижний отступ карты в 200 пикселей
            SetCurrentLatLng(getLastLocation());
            // From here on, location updates flow into SetCurrentLatLng through the listener
            // above.
            RegisterLocationListener(listener);
            // The GPS dot layer is turned on only with location permission; enabling it without
            // permission throws SecurityException.
            mMap.setMyLocationEnabled(LocatePermissionGranted()); //слой с точкой GPS включён.

            // The renderer is set before any items are added, so every marker is drawn by
            // NMUMarkerRenderer.
            mClusterManager = new ClusterManager<>(getContext(), mMap);
            mRenderer = new NMUMarkerRenderer(getActivity().getApplicationContext(), mMap, mClusterManager);
            mClusterManager.setRenderer(mRenderer);

            mClusterManager.setOnClusterClickListener(this);

            // The cluster manager re-clusters when the camera stops moving and routes marker and
            // info-window clicks to its items; the renderer supplies info-window content.
            mMap.setOnCameraIdleListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            mMap.setOnInfoWindowClickListener(mClusterManager);
            mMap.setInfoWindowAdapter(mRenderer);

            // Needs the cluster manager created above, because ChangeDateNode clears it and the
            // database listener adds items into it.
            ChangeDateNode(DateProcessor.GetCurrentDateAsShortString()); //ставим слушатель на текущую дату
            // Second chance to run a report scheduled before the map existed.
            SetSheduledMark();
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка отработки реакции на готовность карты.");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Draws single markers with the item's photo as icon when available and supplies the photo
     * view for info windows.
     */
    private class NMUMarkerRenderer extends DefaultClusterRenderer<ComplexMarker> implements GoogleMap.InfoWindowAdapter {
        private final Context mContext;

        public NMUMarkerRenderer(Context context, GoogleMap map, ClusterManager<ComplexMarker> clusterManager) {
            super(context, map, clusterManager);
            mContext = context;
        }


        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Groups of five or fewer are drawn as separate markers; a group of six becomes one
            // cluster icon.
            return cluster.getSize() > 5; // if markers count is more than 5
        }

        @Override
        protected void onBeforeClusterItemRendered(ComplexMarker item, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions);
            try {
                // Photo loading is tried before the marker is drawn; if it fails to load, the
                // default marker icon is kept and only the title is set.
                item.LoadPhoto(mContext);
                if (item.PhotoLoaded()) {
                    markerOptions.icon(item.MakeIconDescriptor()).title(item.getTitle());
                }
                markerOptions.title(item.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка метода подготовки к прорисовке маркера");
                FirebaseCrash.report(e);
            }
        }

        @Override
        protected void onClusterItemRendered(ComplexMarker clusterItem, Marker marker) {
            try {
                super.onClusterItemRendered(clusterItem, marker);
                // Links the drawn map Marker back to its item.
                clusterItem.SetMarker(marker);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка метода реакции на прорисованный маркер");
                FirebaseCrash.report(e);
            }
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null makes the map keep its default frame and ask getInfoContents for the
            // inner view.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = null;
            try {
                // getClusterItem maps a map Marker back to its item; it yields null for markers
                // that are not single items.
                ComplexMarker mItem = getClusterItem(marker);
                if (mItem != null) {
                    // Without a loaded photo the view stays null, and the map then shows its
                    // default info window with the title.
                    if (mItem.PhotoLoaded()) {
                        view = mItem.CreateInfoView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка создания контента для информационного окна маркера");
                FirebaseCrash.report(e);
            }
            return view;
        }
    }

    @Override
    public boolean onClusterClick(Cluster<ComplexMarker> cluster) {
        try {
            // Get the LatLngBounds
            final LatLngBounds.Builder builder = LatLngBounds.builder();
            // The bounds grow to enclose every item in the cluster, so the camera zooms until all
            // of them are visible.
            for (ComplexMarker item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            final LatLngBounds bounds = builder.build();
            AnimateCamera(bounds);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка отработки клика по кластеру.");
            FirebaseCrash.report(e);
        }
        // Returning true consumes the click, so the map does not also run its default marker-click
        // behaviour.
        return true;
    }

    //снимок камеры сохраняется в кэш в формате JPEG и отправляется в облако.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Needs an attached activity because the cache directory comes from its application
            // context.
            if (getActivity() != null && requestCode == MARKER_PHOTO) {
                if (resultCode == Activity.RESULT_OK) {
                    // Without an output file in the capture intent, the camera returns a small
                    // Bitmap in the "data" extra; that Bitmap is what gets saved.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    // File name is the current time string; a second photo with the same string
                    // overwrites the earlier file in the cache.
                    File f = new File(getActivity().getApplicationContext().getCacheDir(), DateProcessor.GetCurrentTimeAsShortString());
                    FileOutputStream fOut = new FileOutputStream(f);
                    // JPEG at quality 100, flushed and closed before upload so the file is
                    // complete when putFile reads it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // Upload continues asynchronously; the marker is written only after it
                    // succeeds.
                    SaveFileIntoCurDatePath(f);
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка обработки результата запуска другой активности.");
            FirebaseCrash.report(ioe);
        }
    }

    public void AddListenerToNode(String vDateNode) {
        try {
            // Single-value listener: the node is read once, so markers added later by others
            // appear only after the date is loaded again.
            GetDbRef().child("Markers").child(vDateNode).addListenerForSingleValueEvent(dbListener);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка присвоения слушателя узлу даты в базе данных.");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Adds every child of a date node to the clusters, titled with the node key, and fits the
     * camera to all of them with 100 px padding.
     */
    public ValueEventListener dbListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            try {
                final LatLngBounds.Builder builder = LatLngBounds.builder();
                String mTitleDate = dataSnapshot.getKey();
                SimpleMarker mMarker;

                // Items are not clustered here directly; the camera animation below ends in a
                // camera-idle event, which makes the cluster manager re-cluster.
                for (DataSnapshot markerSnapshot : dataSnapshot.getChildren()) {
                    mMarker = markerSnapshot.getValue(SimpleMarker.class);
                    mClusterManager.addItem(mMarker.AsComplexMarker(mTitleDate, ""));
                    builder.include(mMarker.AsLatLng());
                }
                // For a node with no children the builder has no points and build throws; the
                // catch below logs it and the camera stays on the region bounds.
                final LatLngBounds bounds = builder.build();
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка отработки реакции на изменения в базе данных.");
                FirebaseCrash.report(e);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            databaseError.toException().printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка базы данных.");
            FirebaseCrash.report(databaseError.toException());
            // Besides logging, the user sees a toast when the read is cancelled.
            ShowOnToast("Ошибка базы данных.");
        }
    };

    public void RemoveListenerFromNode(String vDateNode) {
        try {
            // Detaches dbListener from the previous node in case its one read is still pending.
            GetDbRef().child("Markers").child(vDateNode).removeEventListener(dbListener);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка снятия слушателя с узла даты в базе данных.");
            FirebaseCrash.report(e);
        }
    }

    public void ChangeDateNode(String vDateNode) {
        try {
            // Equal keys are ignored, so picking the date already shown does not add duplicate
            // markers.
            if (!mDateNodeName.equals(vDateNode)) {
                // Order matters: old items are cleared and the old listener removed before the new
                // node is read, so two dates never mix on the map.
                mClusterManager.clearItems();
                RemoveListenerFromNode(mDateNodeName);
                AnimateCamera(CHEL_OBL);
                AddListenerToNode(vDateNode);
                // The key is recorded only after the new listener is attached.
                mDateNodeName = vDateNode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка смены узла даты в базе данных.");
            FirebaseCrash.report(e);
        }
    }

    public DatabaseReference GetDbRef() {
        try {
            // Created once; if getInstance throws, the error is logged and null is returned.
            if (mDbRef == null)
                mDbRef = FirebaseDatabase.getInstance().getReference();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка получения ссылки на базу данных.");
            FirebaseCrash.report(e);
        }

        return mDbRef;
    }

    //метод записи маркера в базу данных в ветку текущего дня
    public void WriteSimpleMarker(SimpleMarker vMarker) {
        try {
            String mTodayShort = DateProcessor.GetCurrentDateAsShortString();
            // push() generates a new unique child key on the client, so concurrent reports never
            // share a key.
            String mKey = GetDbRef().child("Markers").child(mTodayShort).push().getKey();
            DatabaseReference mMarkerRef = GetDbRef().child("Markers").child(mTodayShort).child(mKey);
            // Attached to the new child before the write, so its single read picks up the stored
            // marker and adds it to the map.
            mMarkerRef.addListenerForSingleValueEvent(dbNewChildListener);
            mMarkerRef.setValue(vMarker);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка попытки записи маркера в базу.");
            FirebaseCrash.report(e);
        }
    }

    //слушатель добавления пользовательской отметки
    public ValueEventListener dbNewChildListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot markerSnapshot) {
            try {
                SimpleMarker mMarker = markerSnapshot.getValue(SimpleMarker.class);
                mClusterManager.addItem(mMarker.AsComplexMarker("Новый маркер", ""));
                // перерисовка кластеров: при прежнем масштабе камера её не вызовет
                mClusterManager.cluster();
                AnimateCamera(mMarker.AsLatLng());
                mPS.ShowInterstitialAdvert();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка отработки реакции на изменения в базе данных.");
                FirebaseCrash.report(e);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            databaseError.toException().printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка записи маркера в базу данных.");
            FirebaseCrash.report(databaseError.toException());
            ShowOnToast("Ошибка записи маркера в базу данных.");
        }
    };

    //запись файла в облако
    public void SaveFileIntoCloud(String vFilePath, File vFile) {
        try {
            Uri file = Uri.fromFile(vFile);
            StorageReference mRef = mStorageRef.child(vFilePath + "/" + file.getLastPathSegment());
            UploadTask uploadTask = mRef.putFile(file);

            // Register observers to listen for when the upload is done or if it fails
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Handle unsuccessful uploads
                    FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка записи файла в облако.");
                    ShowOnToast("Ошибка записи фото на сервер");
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The marker stores the uploaded file's storage reference in string form as
                    // its photo link.
                    String mLink = taskSnapshot.getStorage().toString();
                    // Location is refreshed just before writing, so the marker uses the position
                    // at upload completion, not at photo time.
                    SetCurrentLatLng(getLastLocation());
                    WriteSimpleMarker(new SimpleMarker(GetCurrentLatLng(), mLink));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка записи файла в облако.");
            FirebaseCrash.report(e);
        }
    }

    //сохраняет файл в каталог текущей даты
    public void SaveFileIntoCurDatePath(File vFile) {
        try {
            SaveFileIntoCloud(DateProcessor.GetCurrentDateAsShortString(), vFile);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка записи файла в облако в каталог с текущей датой в качестве имени.");
            FirebaseCrash.report(e);
        }
    }

    //запуск записи пользовательской отметки на карте
    public void SetUserMarker() {
        try {
            ProcessorAnalyticsNMU.LogComplaintPhotoMarkerEvent(mFirebaseAnalytics);
            // Without a known position no marker can be placed, so the user only gets a toast.
            if (GetCurrentLatLng() != null) {
                TakePhoto();
            } else {
                ShowOnToast("Ваше текущее местоположение пока не определено!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка старта процедуры записи маркера в базу.");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Defers a report until SetSheduledMark runs from onStart or onMapReady.
     */
    public void SheduleUserMark() {
        mUserMarkSheduled = true;
    }

    public void SetSheduledMark() {
        if (mUserMarkSheduled) {
            SetUserMarker();
            // Cleared even when SetUserMarker only showed the no-location toast, so the request is
            // not retried later.
            mUserMarkSheduled = false;
        }
    }

    public void StartCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo comes back to onActivityResult with the MARKER_PHOTO request code.
            startActivityForResult(cameraIntent, MARKER_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка запуска активности камеры.");
            FirebaseCrash.report(e);
        }

    }

    /**
     * Three outcomes: yes opens the camera, no writes a marker with an empty photo link at once,
     * and cancelling only shows a toast.
     */
    public void TakePhoto() {
        try {
            AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
            ad.setTitle("Параметры отметки");
            ad.setMessage("Дополним отметку о смоге фотографией?");
            ad.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    StartCamera();
                }
            });
            ad.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    WriteSimpleMarker(new SimpleMarker(GetCurrentLatLng(), ""));
                }
            });
            ad.setCancelable(true);
            ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ShowOnToast("Запись отметки о смоге прервана пользователем");
                }
            });
            ad.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка метода получения снимка для маркера");
            FirebaseCrash.report(e);
        }
    }

    /**
     * The dialog starts at the date parsed from mDateNodeName, and the chosen date is turned back
     * into a key for ChangeDateNode.
     */
    public void ShowDatePicker(String vShortDate) {
        try {
            // диалог выбора даты
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view,
                                              int year, int monthOfYear,
                                              int dayOfMonth) {
                            String mDay;
                            // Zero-pads the day; dayOfMonth 7 gives "07" and 17 stays "17".
                            if (dayOfMonth < 10)
                                mDay = "0" + dayOfMonth;
                            else
                                mDay = "" + dayOfMonth;
                            String mMonth;
                            // Picker months are zero-based, so one is added; monthOfYear 2 gives
                            // "03", 8 gives "09", and 9 gives "10" without padding.
                            if (monthOfYear < 9)
                                mMonth = "0" + (monthOfYear + 1);
                            else
                                mMonth = monthOfYear + 1 + "";
                            // Keys have the form year-month-day with two-digit month and day,
                            // joined by hyphens.
                            String mDatePicked = year + "-" + mMonth + "-" + mDay;
                            ChangeDateNode(mDatePicked);
                        }
                    }, DateProcessor.GetYearFromShortDate(mDateNodeName), DateProcessor.GetMonthFromShortDate(mDateNodeName),
                    DateProcessor.GetDayFromShortDate(mDateNodeName));
            datePickerDialog.setTitle("Выберите дату для отображения карты смога");
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "Ошибка выбора даты для карты смога.");
            FirebaseCrash.report(e);
        }
    }
}
