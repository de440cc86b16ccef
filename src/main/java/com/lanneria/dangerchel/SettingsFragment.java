package com.lanneria.dangerchel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings screen built from R.xml.settings; it listens for preference changes only between
 * onResume and onPause.
 */
public class SettingsFragment extends PreferenceFragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	// Для реагирования на изменение настроек
	SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String vKey) {
        // Only the interval key refreshes its own summary, but every changed key reschedules the
        // NMU service alarm below.
        if ( vKey.equals(NMUPrefsProcessor.ALARM_INTERVAL_STRING)) {
            // Отображаем текущее значение интервала
            // Получаем свойство по ключу
            Preference connectionPref = findPreference(vKey);
            // Устанавливаем в качестве его summary текущее значение настроек
            String mSummary = getResources().getString(R.string.alarm_interval_summary) + "\n" + getResources().getString(R.string.current_value);
            mSummary = mSummary + " " + GetSettedAlarmIntervalTitle(sharedPreferences);
            connectionPref.setSummary(mSummary);
        }
        // Перезапускаем Alarm с учетом новых настроек
        NMUNotifyProcessor.SetNMUServiceAlarm(getActivity());
	}

	public void SetAlarmIntervalSummary () {
        Preference connectionPref = findPreference(NMUPrefsProcessor.ALARM_INTERVAL_STRING);
        // Устанавливаем в качестве его summary текущее значение настроек
        String mSummary = getResources().getString(R.string.alarm_interval_summary) + "\n" + getResources().getString(R.string.current_value);
        mSummary = mSummary + " " + GetSettedAlarmIntervalTitle(PreferenceManager.getDefaultSharedPreferences(getActivity()));
        connectionPref.setSummary(mSummary);
	}

    public void SetRingtoneSummary() {
        Preference connectionPref = findPreference(NMUPrefsProcessor.NOTIFICATIONS_RINGTONE);
        // Устанавливаем в качестве его summary текущее значение настроек
        String mSummary = getResources().getString(R.string.current_value) + NMUPrefsProcessor.GetNotificationsRingtone(getActivity());
        connectionPref.setSummary(mSummary);
    }

	// Получаем текущее значение интервала
	public String GetSettedAlarmIntervalTitle( SharedPreferences vSharedPreferences ){
		// В переводе
		ArrayList<String> mTitles = new ArrayList<String>(Arrays.asList( getResources().getStringArray(R.array.alarm_interval_titles)) );
		// Исходные
		ArrayList<String> mValues = new ArrayList<String>(Arrays.asList( getResources().getStringArray(R.array.alarm_interval)) );

		// The title is taken at the position of the stored value in R.array.alarm_interval, so
		// both arrays must keep the same order and length; a stored value missing from the array
		// gives index -1 and get throws.
		return mTitles.get( mValues.indexOf(vSharedPreferences.getString(NMUPrefsProcessor.ALARM_INTERVAL_STRING, "")) );
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Из XML
		addPreferencesFromResource( R.xml.settings );
	}

	@Override
	public void onResume() {
		// Changes made while paused are not heard, so the summary is rebuilt here on every resume.
		super.onResume();
		// При возврате в наше активити, назначаем обработчик на изменения настроек
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Назначаем summary
        SetAlarmIntervalSummary();
        SetRingtoneSummary();
	}	
	
	@Override
	public void onPause() {
		// Unregistering here pairs with registration in onResume, so the listener is never added
		// twice.
		super.onPause();
		// При уходе из своего активити - удаляем обработчик прослушки
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}	

}
