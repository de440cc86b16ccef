/*
 * Runs one check of the NMU feed per start. onStartCommand launches TaskGetNMUList with the feed
 * URL and registers itself as the listener. OnNMUListParsed then compares the newest publication
 * date in the parsed list with the one stored on the device, and raises a notification only when
 * they differ. The service stops itself on every path: at once when there is no network, otherwise
 * in the finally block after the result is handled.
 */
package com.lanneria.dangerchel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Started service that checks the NMU feed once per start and calls stopSelf once the parsed
 * result has been handled, or at once when there is no network.
 */
public class NMUService extends Service implements TaskGetNMUList.NMUListParsedListener {

    /**
     * Holds the last list delivered by the task; it is set only in OnNMUListParsed.
     */
    NMUParsedList mNMUList;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if( NetworkProcessor.CheckNetworkConnected( getApplicationContext() ) ) {
            new TaskGetNMUList(getApplicationContext(), this).execute(getString(R.string.eco_nmulist_url));
        } else {
            stopSelf();     // без сети проверять нечего
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // runs again only on the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Он нам не нужен
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void OnNMUListParsed( NMUParsedList vNMUList) {
        mNMUList = vNMUList;
        try {
            // A null list from a failed download makes this call throw; the catch reports it, and
            // finally still stops the service.
            String mLastPubDateFromWeb = mNMUList.GetLastNMUPubDate();
            String mCities = mNMUList.get(0).CitiesAsString();

            String mLastPubDateFromDevice = NMUPrefsProcessor.GetLastNMUPubDate( getApplicationContext() );

            // Any difference between the two date strings counts as a new message, not only a
            // later date.
            if( !mLastPubDateFromDevice.equals(mLastPubDateFromWeb) ) {
                ShowNotification(
                        mNMUList.GetLastNMUPubDateRus() + ". " + mCities
                );
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка отработки реакции сервиса на завершение построения списка сообщений о НМУ");
            FirebaseCrash.report(e);
        }
        finally {
            stopSelf();// Убиваем службу - свое дело она сделала
        }
    }

    public void ShowNotification( String vMessage ) {
        try{
            NMUNotifyProcessor.ShowNMUNotification(
                    getApplicationContext()
                    , R.drawable.ic_gasmask_notification
                    , R.mipmap.ic_app_gasmask
                    , getString( R.string.notification_title )
                    , getString(R.string.notification_text)
                    , vMessage
            );
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка отображения сервисом оповещения о НМУ");
            FirebaseCrash.report(e);
        }
    }
}
