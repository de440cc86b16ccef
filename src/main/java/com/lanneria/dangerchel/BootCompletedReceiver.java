/*
 * Broadcast receiver that schedules the NMU service alarm through NMUNotifyProcessor once the
 * device reports boot completed.
 */
package com.lanneria.dangerchel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Класс, который при перезагрузке устройства стартует системный алармный
 * планировщик, который, в свою очередь, - однократно запускает сервис обработки
 * сообщений о НМУ
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    public BootCompletedReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            // Any other action is ignored.
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)){
                NMUNotifyProcessor.SetNMUServiceAlarm(context);
            }
        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
            Toast toast = Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.boot_error), Toast.LENGTH_LONG);
            toast.show();

            FirebaseCrash.log("Ошибка старта сервиса во время автозагрузки.");
            FirebaseCrash.report(e);

        }

    }
}
