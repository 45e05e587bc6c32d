package com.bralevan.alarm.alarm_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Both action checks have empty bodies, so every broadcast falls through to the time check
        // below.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

        }

        if (intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {

        }

        Calendar currentCalendar = Calendar.getInstance();
        Calendar alarmCalendar = (Calendar) intent.getSerializableExtra("alarmCalendar");
        int mediaId = intent.getIntExtra("mediaId", -1);
        // Pushes the scheduled time one minute later, so a broadcast that arrives within a minute
        // of the set time still counts as on time; later ones, such as those from the weekly
        // repeat, are ignored.
        alarmCalendar.set(Calendar.MINUTE, alarmCalendar.get(Calendar.MINUTE) + 1);

        Log.d("alarm receiver calendar ", alarmCalendar.after(currentCalendar) + "  ,alarm calendar-  "
                + alarmCalendar + "\n" + currentCalendar);
        if (alarmCalendar.after(currentCalendar)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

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
