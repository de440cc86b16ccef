/*
 * Reports whether the device has an active, connected network, falling back to false when the
 * check itself throws.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

public class NetworkProcessor {

	public static boolean CheckNetworkConnected(Context vContext) {
		boolean mIsConnected = false;
		try {
	        ConnectivityManager mConnMgr = (ConnectivityManager) vContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();
	        // getActiveNetworkInfo returns null when no network is active, so that case stays
	        // false.
	        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
	            mIsConnected = true;
	        }
		} catch (Exception e) {
	        // Выводим информацию об ошибке
	        e.printStackTrace();
			FirebaseCrash.logcat(Log.ERROR, "Библиотека работы с сетью", "Не удалось определить, подключена ли передача данных");
            FirebaseCrash.report(e);
		}
        // Any exception is reported to crash logging and leaves the result false.
        return mIsConnected;
    }
}
