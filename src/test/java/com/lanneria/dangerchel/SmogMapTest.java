/*
 * Robolectric tests of the smog map and of user smog marks, using the Firebase Realtime Database,
 * Google Maps and the clustering library from the test setup. Marks are stored under
 * Markers/<short date>; each test clears today's node, grants fine location and builds
 * MainActivity. The tests open the map from the menu, read private NMUMapFragment fields by
 * reflection and read stored marks back from the database. They cover loading the marks of a day,
 * picking another day, zooming into a cluster, marking the current place with or without a photo,
 * and the DateProcessor date helpers.
 */
package com.lanneria.dangerchel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.maps.android.clustering.ClusterManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmogMapTest {
    /**
     * Fixed when the class loads; it is the node name the app uses for today's marks, and it is
     * the title expected on today's markers.
     */
    private static final String TODAY = DateProcessor.GetCurrentDateAsShortString();
    private MainActivity mActivity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Empties today's node so marks written by earlier tests do not appear in the marker
        // counts.
        Markers(TODAY).setValue(null);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DatabaseReference Markers(String vDate) {
        return FirebaseDatabase.getInstance().getReference().child("Markers").child(vDate);
    }

    private static void Store(String vDate, double vLat, double vLng) {
        // push() gives each mark its own child key, so storing the same place twice makes two
        // marks.
        Markers(vDate).push().setValue(new SimpleMarker(vLat, vLng, ""));
    }

    // Закрытое поле фрагмента карты (до готовности карты - null)
    private Object Field(String vName) {
        try {
            Field mField = NMUMapFragment.class.getDeclaredField(vName);
            mField.setAccessible(true);
            return mField.get(mActivity.mNMUMapFragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ClusterManager<ComplexMarker> Clusters() {
        return (ClusterManager<ComplexMarker>) Field("mClusterManager");
    }

    // Маркеры отдельных отметок; пусто, пока карта не готова
    private Collection<Marker> ItemMarkers() {
        // Returns an empty list while the cluster manager is not built yet, so IdleUntil
        // conditions can poll it safely.
        if (Clusters() == null) return new ArrayList<>();
        return Clusters().getMarkerCollection().getMarkers();
    }

    private void ShowMap() throws Exception {
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_map));
        // Done once mMap is set, that is once the map fragment has received its map.
        FeedServer.IdleUntil(() -> mActivity.mNMUMapFragment.mMap != null);
    }

    private LatLng Camera() {
        return mActivity.mNMUMapFragment.mMap.getCameraPosition().target;
    }

    private static void SetLocation(double vLat, double vLng) {
        Location mLocation = new Location(LocationManager.GPS_PROVIDER);
        mLocation.setLatitude(vLat);
        mLocation.setLongitude(vLng);
        LocationManager mManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known location is set for every provider and then a fix is simulated, so the
        // app gets the place whichever provider it asks and whether it reads the last fix or
        // listens for updates.
        for (String mProvider : mManager.getAllProviders()) {
            shadowOf(mManager).setLastKnownLocation(mProvider, mLocation);
        }
        shadowOf(mManager).simulateLocation(mLocation);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // Разовое чтение узла стенда базы: отметки дня, как их видит приложение
    private static List<SimpleMarker> Read(String vDate) throws Exception {
        List<SimpleMarker> mResult = new ArrayList<>();
        // A single-value read gives the stored marks exactly once; FeedServer.Idle then lets the
        // callback run before the list is returned.
        Markers(vDate).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot vSnapshot) {
                for (DataSnapshot mChild : vSnapshot.getChildren()) mResult.add(mChild.getValue(SimpleMarker.class));
            }

            @Override
            public void onCancelled(DatabaseError vError) {
            }
        });
        FeedServer.Idle();
        return mResult;
    }

    @Test
    public void mapShowsMarkersOfTodayAndOfPickedDay() throws Exception {
        Store(TODAY, 55.16, 61.40);
        Store(TODAY, 53.41, 58.98);
        Store("2026-01-15", 55.05, 60.11);
        ShowMap();
        // Only today's two marks appear; the one stored under another date stays off the map.
        FeedServer.IdleUntil(() -> ItemMarkers().size() == 2);
        assertEquals(2, ItemMarkers().size());
        for (Marker mMarker : ItemMarkers()) assertEquals(TODAY, mMarker.getTitle());
        // The camera centres between today's marks: latitude (55.16 + 53.41) / 2 = 54.285 and
        // longitude (61.40 + 58.98) / 2 = 60.19.
        assertEquals(54.285, Camera().latitude, 0.01);
        assertEquals(60.19, Camera().longitude, 0.01);

        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_pickdate));
        // The picker opens on the current date. Month values are zero-based here, so month 0 is
        // January, and confirming switches the map to the node of that day.
        DatePickerDialog mPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar mNow = Calendar.getInstance();
        assertEquals(mNow.get(Calendar.YEAR), mPicker.getDatePicker().getYear());
        assertEquals(mNow.get(Calendar.MONTH), mPicker.getDatePicker().getMonth());
        assertEquals(mNow.get(Calendar.DAY_OF_MONTH), mPicker.getDatePicker().getDayOfMonth());
        mPicker.updateDate(2026, 0, 15);
        mPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeedServer.IdleUntil(() -> ItemMarkers().size() == 1);
        Marker mMarker = ItemMarkers().iterator().next();
        assertEquals("2026-01-15", mMarker.getTitle());
        assertEquals(new LatLng(55.05, 60.11), mMarker.getPosition());

        // без разрешения на геолокацию карта так же показывает отметки дня
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Without the location permission, a rebuilt map still loads today's two marks.
        ShowMap();
        FeedServer.IdleUntil(() -> ItemMarkers().size() == 2);
        assertEquals(2, ItemMarkers().size());
    }

    @Test
    public void tapOnClusterOfSixZoomsToItsMarkers() throws Exception {
        // Six marks 0.00001° apart are close enough to form one cluster marker and no single
        // markers.
        for (int i = 0; i < 6; i++) Store(TODAY, 55.1600 + i * 0.00001, 61.4000);
        ShowMap();
        FeedServer.IdleUntil(() -> Clusters() != null && Clusters().getClusterMarkerCollection().getMarkers().size() == 1);
        Marker mCluster = Clusters().getClusterMarkerCollection().getMarkers().iterator().next();
        assertEquals(0, ItemMarkers().size());

        GoogleMap mMap = mActivity.mNMUMapFragment.mMap;
        // The camera is first moved far out to zoom 5, so that a click on the cluster must move
        // and zoom it.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(54.0, 60.0), 5));
        FeedServer.Idle();
        assertTrue(Clusters().onMarkerClick(mCluster));
        // After the click the camera centres on the mean of the six latitudes, 55.16 + 0.000025 =
        // 55.160025, and zooms in past level 15.
        assertEquals(55.160025, Camera().latitude, 0.00001);
        assertEquals(61.4, Camera().longitude, 0.00001);
        assertTrue(mMap.getCameraPosition().zoom > 15);
    }

    @Test
    public void markHereWithoutPhotoWritesMarkerAtLocation() throws Exception {
        // Marking before any location is known only shows a toast; it does not open the dialog.
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_mark));
        FeedServer.IdleUntil(() -> mActivity.mNMUMapFragment.mMap != null);
        assertEquals("Ваше текущее местоположение пока не определено!", ShadowToast.getTextOfLatestToast());

        SetLocation(55.17, 61.39);
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_mark));
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        FeedServer.Idle();
        assertEquals("Запись отметки о смоге прервана пользователем", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Read(TODAY).size());

        ShadowLog.clear();
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_mark));
        AlertDialog mDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button saves the mark without a photo. Expected results: the mark is stored
        // with an empty link, it appears on the map, the camera moves to it at zoom 14, an
        // interstitial ad is shown and an analytics event with item_category=photo is logged.
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FeedServer.IdleUntil(() -> ItemMarkers().size() == 1);
        List<SimpleMarker> mStored = Read(TODAY);
        assertEquals(1, mStored.size());
        assertEquals(55.17, mStored.get(0).getLat(), 1e-9);
        assertEquals(61.39, mStored.get(0).getLng(), 1e-9);
        assertEquals("", mStored.get(0).getLink());
        assertEquals(new LatLng(55.17, 61.39), ItemMarkers().iterator().next().getPosition());
        assertEquals(new LatLng(55.17, 61.39), Camera());
        assertEquals(14f, mActivity.mNMUMapFragment.mMap.getCameraPosition().zoom, 0f);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(l -> l.msg.equals("show")));
        assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).stream().anyMatch(l -> l.msg.contains("item_category=photo")));
        // вторая отметка при том же масштабе камеры тоже появляется на карте
        SetLocation(55.20, 61.45);
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_mark));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FeedServer.IdleUntil(() -> ItemMarkers().size() == 2);
        assertEquals(2, Read(TODAY).size());
        assertEquals(2, ItemMarkers().size());
    }

    @Test
    public void markHereWithPhotoUploadsItAndShowsItOnMarker() throws Exception {
        SetLocation(55.17, 61.39);
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_mark));
        FeedServer.IdleUntil(() -> mActivity.mNMUMapFragment.mMap != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeedServer.Idle();
        Intent mCamera = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, mCamera.getAction());

        Bitmap mPhoto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        mPhoto.eraseColor(0xFF808080);
        // The camera result carries the picture as the "data" extra, which is where the fragment
        // takes the thumbnail from.
        shadowOf(mActivity).receiveResult(mCamera, Activity.RESULT_OK, new Intent().putExtra("data", mPhoto));
        FeedServer.IdleUntil(() -> ItemMarkers().size() == 1 && ItemMarkers().iterator().next().getIcon() != null);
        List<SimpleMarker> mStored = Read(TODAY);
        assertEquals(1, mStored.size());
        // The stored link points into storage under a folder named after today's date.
        assertTrue(mStored.get(0).getLink().startsWith("gs://local/" + TODAY + "/"));

        Marker mMarker = ItemMarkers().iterator().next();
        assertNotNull(mMarker.getIcon());
        // The renderer field also serves as the map's info window adapter; for a photo mark its
        // content is an ImageView showing the downloaded bitmap.
        ImageView mInfo = (ImageView) ((GoogleMap.InfoWindowAdapter) Field("mRenderer")).getInfoContents(mMarker);
        assertNotNull(((BitmapDrawable) mInfo.getDrawable()).getBitmap());
    }

    @Test
    public void dateRulesAndSameDateKeepsShownMarkers() throws Exception {
        Calendar mDay = Calendar.getInstance();
        mDay.set(2026, Calendar.MARCH, 5);
        assertEquals("2026/03/05", DateProcessor.GetDateAsShortString(mDay.getTime(), "/"));
        assertEquals(2026, DateProcessor.GetYearFromShortDate("2026-03-05"));
        assertEquals(2, DateProcessor.GetMonthFromShortDate("2026-03-05"));
        assertEquals(5, DateProcessor.GetDayFromShortDate("2026-03-05"));
        assertEquals(-1, DateProcessor.GetMonthFromShortDate("2026-xx-05"));
        assertEquals(0, DateProcessor.GetDayFromShortDate("2026-03-xx"));
        assertEquals(0, DateProcessor.GetYearFromShortDate("yyyy-03-05"));

        Store(TODAY, 55.16, 61.40);
        ShowMap();
        FeedServer.IdleUntil(() -> ItemMarkers().size() == 1);
        Store(TODAY, 54.0, 60.0);
        // Switching to the date already shown does not reload the node: the mark stored after the
        // map opened stays off the map, and the cluster algorithm still holds one item.
        mActivity.mNMUMapFragment.ChangeDateNode(TODAY);
        FeedServer.Idle();
        assertEquals(1, ItemMarkers().size());
        assertEquals(1, Clusters().getAlgorithm().getItems().size());
    }
}
