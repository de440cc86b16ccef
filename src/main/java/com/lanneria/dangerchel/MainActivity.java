/*
 * Hosts the app's screens in the frame_holder container: the notice list on start, one notice in
 * full, the smog map or the settings. The options menu switches between them through ShowFragment,
 * ShowMap and ShowSettings. onCreate fills default preferences, schedules the background check
 * alarm, starts loading an interstitial ad, asks for fine location if it is not granted and shows
 * the list. Fragments call back through NMUSelectedListener (open or share a notice) and
 * ParentActivityService (ads, activities started for a fragment). The list fragment made in
 * onCreate is reused, while the map is rebuilt on every show; each fragment gets the shared
 * analytics instance before it is shown.
 */
package com.lanneria.dangerchel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Главная активити: держит в frame_holder список оповещений о НМУ, оповещение целиком, карту смога
 * или настройки и раздаёт фрагментам аналитику и свои сервисы.
 */
public class MainActivity extends AppCompatActivity implements NMUSelectedListener, ParentActivityService {

    /**
     * Request code passed with the fine-location request so the permission result can be told
     * apart from other requests.
     */
    static final int LOCATION_PERMISSION = 1;
    static final String FILE_PROVIDER = "com.lanneria.dangerchel.fileprovider";

    /**
     * Public fields are handed to each fragment and read directly by the tests; they are null
     * until onCreate reaches their assignment.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    public NMUListFragment mNMUListFragment;
    public NMUMapFragment mNMUMapFragment;
    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any exception during setup is logged and reported to crash reporting instead of closing
        // the activity; steps after the failing one are skipped, so later fields may stay null.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Настройки по умолчанию из xml/settings, затем будильник проверки оповещений
            PreferenceManager.setDefaultValues(this, R.xml.settings, false);
            // Runs after the defaults are written, so the alarm interval preference already holds
            // its default (one hour, 3600000 ms, in the tests) when the alarm is set.
            NMUNotifyProcessor.SetNMUServiceAlarm(getApplicationContext());

            mInterstitialAd = new InterstitialAd(this);
            // Starts loading the first ad early so ShowInterstitialAdvert can find one already
            // loaded.
            requestNewInterstitial();

            // The permission is only requested, not awaited: the list is shown whatever the answer
            // is.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION);
            }

            // Listener and analytics are set before the fragment is shown, because card clicks
            // call back into OnNMUMessageClick.
            mNMUListFragment = new NMUListFragment();
            mNMUListFragment.mFirebaseAnalytics = mFirebaseAnalytics;
            mNMUListFragment.setNMUSelectedListener(this);
            ShowFragment(mNMUListFragment, false);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка создания главной активити");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_list:
                // Shown without the back stack, so Back from the list does not return to the map
                // or settings.
                ShowFragment(mNMUListFragment, false);
                return true;
            case R.id.action_map:
                ShowMap();
                return true;
            case R.id.action_mark:
                // Отметка запускается, когда карта будет показана, или сразу на уже показанной карте
                if (mNMUMapFragment == null || !mNMUMapFragment.isAdded()) {
                    ShowMap();
                }
                mNMUMapFragment.SheduleUserMark();
                if (mNMUMapFragment.isResumed()) {
                    mNMUMapFragment.SetSheduledMark();
                }
                return true;
            case R.id.action_settings:
                ShowSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Показ фрагмента в frame_holder вместо текущего (и вместо настроек)
    public void ShowFragment(Fragment vFragment, boolean vAddToBackStack) {
        android.app.Fragment mSettings = getFragmentManager().findFragmentById(R.id.frame_holder);
        if (mSettings != null) {
            getFragmentManager().beginTransaction().remove(mSettings).commit();
        }
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_holder, vFragment);
        if (vAddToBackStack) {
            mTransaction.addToBackStack(null);
        }
        mTransaction.commit();
    }

    // Карта смога создаётся заново при каждом показе
    public void ShowMap() {
        mNMUMapFragment = new NMUMapFragment();
        mNMUMapFragment.mFirebaseAnalytics = mFirebaseAnalytics;
        // Gives the map access to interstitial ads and to StartActivityForChild.
        mNMUMapFragment.RegisterParentActivityService(this);
        ShowFragment(mNMUMapFragment, false);
    }

    // Настройки - фрагмент android.app, поэтому текущий фрагмент поддержки убирается
    public void ShowSettings() {
        Fragment mCurrent = getSupportFragmentManager().findFragmentById(R.id.frame_holder);
        if (mCurrent != null) {
            getSupportFragmentManager().beginTransaction().remove(mCurrent).commit();
        }
        getFragmentManager().beginTransaction().replace(R.id.frame_holder, new SettingsFragment()).commit();
    }

    @Override
    public void OnNMUMessageClick(NMUMessageData vSelectedMessage, View view) {
        ProcessorAnalyticsNMU.LogSelectMessageEvent(mFirebaseAnalytics, vSelectedMessage.PubDateAsString);
        NMUMessageFragment mMessageFragment = new NMUMessageFragment();
        mMessageFragment.mFirebaseAnalytics = mFirebaseAnalytics;
        mMessageFragment.setNMUMessage(vSelectedMessage);
        ShowFragment(mMessageFragment, true);
    }

    // Поделиться карточкой сообщения как картинкой
    @Override
    public void OnShareMessageCardClick(NMUMessageData vSelectedMessage, View view) {
        try {
            // The picture has the card's own size; a card with zero width or height makes
            // createBitmap throw, and the catch below handles it.
            Bitmap mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(mBitmap));
            // Every share writes the same cache file cards/nmu_card.png, so the previous picture
            // is overwritten.
            File mFolder = new File(getCacheDir(), "cards");
            mFolder.mkdirs();
            File mFile = new File(mFolder, "nmu_card.png");
            FileOutputStream mOut = new FileOutputStream(mFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mOut);
            mOut.close();
            Uri mUri = FileProvider.getUriForFile(this, FILE_PROVIDER, mFile);

            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            mShareIntent.setType("image/png");
            mShareIntent.putExtra(Intent.EXTRA_STREAM, mUri);
            // Lets the receiving app read the content URI without any storage permission.
            mShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(mShareIntent, getString(R.string.email_chooser_title)));
            // Logged only after the chooser has started, so a failed write or URI lookup produces
            // no share event.
            ProcessorAnalyticsNMU.LogShareCardEvent(mFirebaseAnalytics, vSelectedMessage.PubDateAsString);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка попытки поделиться карточкой сообщения о НМУ");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void StartActivityForChild(Fragment vFragment, Intent vIntent, int vRequestCode) {
        // The support library routes the result to vFragment's onActivityResult with vRequestCode,
        // not to this activity.
        startActivityFromFragment(vFragment, vIntent, vRequestCode);
    }

    @Override
    public void ShowInterstitialAdvert() {
        // When no ad has loaded yet nothing is shown, but a new load is still requested.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        requestNewInterstitial();
    }

    @Override
    public void requestNewInterstitial() {
        // Each call builds a fresh default AdRequest for the single InterstitialAd created in
        // onCreate.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
