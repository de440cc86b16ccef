package com.lanneria.dangerchel;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

/** Класс для работы с уведомлениями о новых НМУ
 *
 */
public class NMUNotifyProcessor extends NotifyProcessor {

    /**
     * A fixed id, so each new NMU notification replaces the previous one instead of stacking.
     */
    public static final int NOTIFICATION_ID = 101;

    /** Вывод оповещения о том, что загружены актуальные данные по НМУ
     *
     * @param vSmallIcon - иконка в шторке оповещения
     * @param vLargeIcon - большая иконка слева
     * @param vTicker - Текст оповещения в скроллере
     * @param vTitle - Заголовок оповещения в шторке
     * @param vMessage - Текст оповещения в шторке
     */
    public static void ShowNMUNotification(Context vContext,
                                           @DrawableRes int vSmallIcon,
                                           @DrawableRes int vLargeIcon,
                                           String vTicker, String vTitle, String vMessage) {
        try {
            // Stays null when vibration is off, so no pattern is passed on.
            long []mVibratePattern = null;
            if (NMUPrefsProcessor.GetVibrateEnabled(vContext)) {
                // Android reads this as alternating wait and vibrate times in milliseconds: a 100
                // ms wait, then 100 on, 100 off, 100 on.
                mVibratePattern = new long[] { 100, 100, 100, 100 };
            }
            // Passed on as stored, including when no ringtone was ever saved.
            String mRingtoneFile = NMUPrefsProcessor.GetNotificationsRingtone(vContext);
            ShowNotification(vContext,
                    GetNMUAppIntent(vContext),
                    vSmallIcon,
                    vLargeIcon,
                    vTicker,
                    System.currentTimeMillis(),
                    true,
                    vTitle,
                    vMessage,
                    NOTIFICATION_ID,
                    mVibratePattern,
                    mRingtoneFile);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "Библиотека работы с уведомлениями о НМУ", "Ошибка показа оповещения о НМУ");
            FirebaseCrash.report(ex);
        }
    }

    /** Получить PendingIntent получения сообщений о новых НМУ
     *
     * @param vPackageContext - Контекст пакета приложения, его можно получить как activity.getApplicationContext()
     * @return - результирующий PendingIntent
     */
    public static PendingIntent GetNMUServicePendingIntent(Context vPackageContext) {
        // Setting and cancelling both build the PendingIntent here, so both refer to the same
        // NMUService intent.
        return GetServicePendingIntent(vPackageContext, NMUService.class);
    }

    /** Получить Intent запуска главной активити
     *
     * @param vPackageContext - Контекст пакета приложения, его можно получить как activity.getApplicationContext()
     * @return - результирующий Intent
     */
    public static Intent GetNMUAppIntent(Context vPackageContext) {
        return GetClassIntent(vPackageContext, MainActivity.class);
    }

    /** Установка будильника в системе Android
     *
     * @param vPackageContext - Контекст пакета приложения, его можно получить как activity.getApplicationContext()
     */
    public static void SetNMUServiceAlarm(Context vPackageContext) {
        try {
            // With notifications off, the alarm is cancelled rather than left running.
            if (NMUPrefsProcessor.GetNotoficationEnabled(vPackageContext)) {
                // GetAlarmInterval throws on a non-numeric stored string. The alarm is then
                // neither set nor cancelled; the error is only logged.
                SetSimpleIntentAlarm(vPackageContext, GetNMUServicePendingIntent(vPackageContext), NMUPrefsProcessor.GetAlarmInterval(vPackageContext));
            } else {
                CancelNMUServiceAlarm(vPackageContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "Библиотека работы с оповещениями о НМУ", "Ошибка установки будильника оповещений о НМУ");
            FirebaseCrash.report(ex);
        }
    }

    /** Снятие будильника получения оповещений о НМУ в системе Android
     *
     * @param vPackageContext - Контекст пакета приложения, его можно получить как activity.getApplicationContext()
     */
    public static void CancelNMUServiceAlarm(Context vPackageContext) {
        try {
            CancelAlarm(vPackageContext, GetNMUServicePendingIntent(vPackageContext));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "Библиотека работы с оповещениями о НМУ", "Ошибка отмены будильника оповещений о НМУ");
            FirebaseCrash.report(ex);
        }
    }

}
