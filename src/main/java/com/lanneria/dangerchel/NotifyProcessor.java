package com.lanneria.dangerchel;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

/**
 * Static helpers for component state, notifications and repeating alarms.
 */
public class NotifyProcessor {

    // Включаем или выключаем Receiver
    public static void SwitchReceiverEnabled( Context vContext, Boolean vState, Class vClass ){
        ComponentName mReceiver = new ComponentName(vContext, vClass);
        PackageManager mPackManager = vContext.getPackageManager();
        if ( vState ) {
            // The enabled state persists across restarts; DONT_KILL_APP keeps the running process
            // alive when it changes.
            mPackManager.setComponentEnabledSetting(mReceiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackManager.setComponentEnabledSetting(mReceiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    // Показываем уведомление (на входе должны быть все настройки)
    // ATTENTION! для более ранней версии, чем в 16 нужно использовать builder.getNotification
    public static void ShowNotification(Context vPackageContext, Intent vNotificationIntent, @DrawableRes int vSmallIcon, @DrawableRes int vLargeIcon, String vTicker, long vWhenTime, Boolean vAutoCancel, String vTitle, String vMessage, int vNotificationId, @Nullable long[] vVibratePattern, @Nullable String vRingtoneFile) {
        // Подготавливаем PendingIntent
        PendingIntent mContentIntent = PendingIntent.getActivity( vPackageContext, 0, vNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT );

        // Получаем ресурсы
        Resources mRes = vPackageContext.getResources();

        // Собираем сообщение
        Notification.Builder mBuilder = new Notification.Builder(vPackageContext);
        // Задаем свойства для сборки сообщения
        mBuilder.setContentIntent(mContentIntent) // Идентификатор данных для контента
                .setSmallIcon(vSmallIcon).setLargeIcon(BitmapFactory.decodeResource(mRes, vLargeIcon)) // маленькая иконка в строке статуса и большая в шторке
                .setTicker(vTicker) // Надпись, которая появится в строке статуса
                .setWhen(vWhenTime) // Время отображения
                .setAutoCancel(vAutoCancel) // Закрыть по нажатию
                // Содержимое уведомления
                .setContentTitle(vTitle).setContentText(vMessage);

        // A null pattern leaves the builder's own vibration setting.
        if ( vVibratePattern != null ) mBuilder.setVibrate( vVibratePattern );

        // При этом нельзя вводить пустую строку, иначе она не создает звук уведомления по умолчанию!!
        if ( vRingtoneFile != null ) mBuilder.setSound( Uri.parse( vRingtoneFile ) ); // путь к файлу звука

        // Notification.Builder.build() needs API 16.
        Notification mNotification = mBuilder.build(); // только с 16 версии

        // Посылаем нотификацию
        NotificationManager mNotificationManager = (NotificationManager) vPackageContext.getSystemService( Context.NOTIFICATION_SERVICE );
        // Reusing a vNotificationId replaces the notification already shown with that id instead
        // of adding another.
        mNotificationManager.notify( vNotificationId, mNotification );
    }

    // Возвращаем Интент для указанного класса
    public static Intent GetClassIntent(Context vPackageContext, Class vIntentClass ) {
        return new Intent( vPackageContext, vIntentClass );
    }
    // Возвращаем PendingIntent для указанного класса
    public static PendingIntent GetServicePendingIntent(Context vPackageContext, Class vIntentClass ) {
        // Задаем намерение
        Intent mIntent = GetClassIntent(vPackageContext, vIntentClass);
        // Request code 0 and no flags return the existing PendingIntent for the same class, so one
        // built later can be passed to CancelAlarm to cancel an alarm set earlier.
        PendingIntent mPendingIntent = PendingIntent.getService( vPackageContext, 0, mIntent, 0 );
        return mPendingIntent;
    }

    // Создаем Alarm для указанного интента
    // RTC_WAKEUP  - некая измеренная точка времени, счетчик не сбрасывается при перезагрузке - значит, после нее придется сначала рассчитать время установки
    // ELAPSED_REALTIME_WAKEUP - Таймер от последней перезагрузки, сбрасывается при каждой последующей - подходит для простых задач
    public static void SetInexactIntentAlarm(Context vPackageContext, int vAlarmType, PendingIntent vPendingIntent, long vWhenTime, long vInterval){
        // Назначаем повторяющийся Alarm
        AlarmManager mAlarmMgr = (AlarmManager) vPackageContext.getSystemService( Context.ALARM_SERVICE );

        // Менее точное время на всегда
        mAlarmMgr.setInexactRepeating(vAlarmType, vWhenTime, vInterval, vPendingIntent);
    }
    // Создаем Alarm для указанного интента
    public static void SetInexactIntentAlarmNow(Context vPackageContext, int vAlarmType, PendingIntent vPendingIntent, long vInterval ){
        // The start time is SystemClock.elapsedRealtime(), so vAlarmType must be ELAPSED_REALTIME
        // or ELAPSED_REALTIME_WAKEUP; the first run is due at once.
        SetInexactIntentAlarm(vPackageContext, vAlarmType, vPendingIntent, SystemClock.elapsedRealtime(), vInterval);
    }
    // Создаем Alarm для указанного интента простейший вариант
    // vInterval в милисекундах
    public static void SetSimpleIntentAlarm(Context vPackageContext, PendingIntent vPendingIntent, long vInterval) {
        // ELAPSED_REALTIME does not wake a sleeping device; a due alarm fires on the next wake.
        // Example: vInterval 3600000 repeats roughly every hour.
        SetInexactIntentAlarmNow( vPackageContext, AlarmManager.ELAPSED_REALTIME, vPendingIntent, vInterval );
    }
    // Простой способ отменить Alarm
    public static void CancelAlarm(Context vPackageContext, PendingIntent vPendingIntent) {
        AlarmManager mAlarmMgr = (AlarmManager) vPackageContext.getSystemService( Context.ALARM_SERVICE );
        // Cancels only alarms whose PendingIntent matches this one, so build it the same way as
        // when the alarm was set.
        mAlarmMgr.cancel(vPendingIntent);
    }
}
