package com.bralevan.alarm.alarm_receiver;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.widgets.AlarmUtils;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // On boot the system has dropped every alarm, so the stored ones that are on are armed
        // again; the alarm broadcasts themselves fall through to the time check below.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            for (AlarmPOJO alarmPOJO : new AlarmDatabase(context).getAllAlarm()) {
                if (alarmPOJO.getIsAlarmON() == 1) {
                    AlarmUtils.setAlarm(context, alarmPOJO);
                }
            }
            return;
        }

        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {

        }

        Calendar currentCalendar = Calendar.getInstance();
        Calendar alarmCalendar = (Calendar) intent.getSerializableExtra("alarmCalendar");
        int mediaId = intent.getIntExtra("mediaId", -1);
        // Every weekly repeat carries the first week's time, so it is moved on by whole weeks to
        // the occurrence now due.
        while (currentCalendar.getTimeInMillis() - alarmCalendar.getTimeInMillis() >= AlarmManager.INTERVAL_DAY * 7) {
            alarmCalendar.setTimeInMillis(alarmCalendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7);
        }
        // Pushes that time one minute later, so a broadcast that arrives within a minute of it
        // still counts as on time; later ones are ignored.
        alarmCalendar.set(Calendar.MINUTE, alarmCalendar.get(Calendar.MINUTE) + 1);

        Log.d("alarm receiver calendar ", alarmCalendar.after(currentCalendar) + "  ,alarm calendar-  "
                + alarmCalendar + "\n" + currentCalendar);
        if (alarmCalendar.after(currentCalendar)) {
            Toast.makeText(context, "Alarm Started" + intent.getIntExtra("requestCode", 0),
                    Toast.LENGTH_LONG).show();

            Intent alarmReceivedIntent = new Intent(context, AlarmReceivedActivity.class);
            // A receiver has no task of its own, so starting an activity from it needs a new task.
            alarmReceivedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmReceivedIntent.putExtra("mediaId", mediaId);
            context.startActivity(alarmReceivedIntent);
        }

    }
}
