/*
 * Downloads and parses the NMU feed off the main thread and hands the result to a listener.
 * doInBackground reads the XML at the first URL passed to execute and collects the "item" elements
 * by the three tags whose names come from string resources. It wraps those elements in an
 * NMUParsedList. onPostExecute delivers that list, or null after any failure, to the listener on
 * the main thread.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

public class TaskGetNMUList extends AsyncTask<String, Void, NMUParsedList> {
	
	// Выкидываемое событие
	public interface NMUListParsedListener { 
		void OnNMUListParsed( NMUParsedList vNMUList );
	}
	private Context mContext;
	
	private NMUListParsedListener mListener;
	
	// Если вдруг захотим установить еще и после создания
	public void SetOnNMUListParsedListener( NMUListParsedListener vListener) {
		mListener = vListener;
	}

	// Конструктор задачи, принимающий контекст и слушателя результата
	public TaskGetNMUList(Context vContext, NMUListParsedListener vListener) {
		super();
		mContext = vContext;
		SetOnNMUListParsedListener(vListener);
	}
	
	@Override
	protected NMUParsedList doInBackground(String... urls) {
		NMUParsedList mNMUList = null;
		try {
			ArrayList<String> TagsList = new ArrayList<String>();

			TagsList.add( mContext.getString(R.string.eco_pubDate)
					);
			TagsList.add( mContext.getString(R.string.eco_description) );
			TagsList.add( mContext.getString(R.string.eco_link) );
			
			// Only urls[0] is read; calling execute with no URL throws here, and the catch turns
			// that into a null result.
			WebXMLReader mWXR = new WebXMLReader(urls[0], "item", TagsList);

			if(mWXR != null) {
				mNMUList = new NMUParsedList( mContext, mWXR.ContentList );
			}	
		}
		catch (Exception e) {
			e.printStackTrace();
			FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка фоновой задачи построения списка сообщений о НМУ");
            FirebaseCrash.report(e);
			mNMUList = null;
		}
		return mNMUList;
	}
	
	// Вызывается после завершения фоновой задачи, передает список слушателю
	@Override
	protected void onPostExecute(NMUParsedList result) {
		try {
			// Also reached with a null result; a missing listener, or an exception thrown by the
			// listener, is logged here instead of crashing the main thread.
			mListener.OnNMUListParsed(result);
		}
		catch (Exception e) {
			e.printStackTrace();
			FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка фоновой задачи по отработке реакции на завершение выполнения");
            FirebaseCrash.report(e);
		}
	}

}
