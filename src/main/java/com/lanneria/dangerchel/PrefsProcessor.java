/*
 * Static helpers that save and read string, boolean and long values by key. Every method works on
 * the app's default SharedPreferences obtained from PreferenceManager.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsProcessor {

	// Сохранение значения свойства
	public static void SaveStringPref(String vPrefsFileName, Context vContext, String vPrefName, String vPrefValue){
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences( vContext );
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString( vPrefName, vPrefValue );
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        mEditor.apply();
    }
	// Получение значения свойства
	public static String GetStringPref(String vPrefsFileName, Context vContext, String vPrefName){
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences( vContext );
        // A missing key yields the empty string.
        return mPreferences.getString( vPrefName, "" );
    }
    public static void SaveBooleanPref(String vPrefsFileName, Context vContext, String vPrefName, Boolean vPrefValue){
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences( vContext );
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putBoolean( vPrefName, vPrefValue );
        mEditor.apply();
    }
    // Получение значения свойства
    public static Boolean GetBooleanPref(String vPrefsFileName, Context vContext, String vPrefName){
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences( vContext );
        // A missing boolean key defaults to true, so an unset flag reads as switched on.
        return mPreferences.getBoolean( vPrefName, true );
    }
	public static void SaveLongPref(String vPrefsFileName, Context vContext, String vPrefName, long vPrefValue){
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences( vContext );
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putLong( vPrefName, vPrefValue );
        mEditor.apply();
    }
	// Получение значения свойства
	public static long GetLongPref(String vPrefsFileName, Context vContext, String vPrefName){
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences( vContext );
        // A missing long key defaults to 0.
        return mPreferences.getLong( vPrefName, 0 );
    }
}
