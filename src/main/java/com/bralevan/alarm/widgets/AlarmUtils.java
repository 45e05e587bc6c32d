package com.bralevan.alarm.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.alarm_receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * Alarm Operation Class , deals with different operation of alarm like set alarm , cancel alarm etc.
 */
public class AlarmUtils {

    /**
     * Adds a new alarm, switched on, at the given time with the given ringtone.
     */
    public static void addNewAlarm(final Context context, final int alarmHour, final int alarmMinute, final int mediaId) {

        AlarmPOJO alarmPOJO = new AlarmPOJO();
        alarmPOJO.setIsAlarmON(1);
        alarmPOJO.setAlarmTime(Utils.convertTimeTohhmmaaFormat(alarmHour + ":" + alarmMinute));
        alarmPOJO.setAlarmRingToneMediaId(mediaId);
        addNewAlarm(context, alarmPOJO);
    }

    /**
     * Saves the alarm as it is, switched on or off, on a background thread first, then gives it its
     * row id and, when it is on, schedules it with that id as its request code, so each alarm gets
     * its own pending intent.
     */
    public static void addNewAlarm(final Context context, final AlarmPOJO alarmPOJO) {

        new BackgroundService() {

            AlarmDatabase alarmDatabase;

            @Override
            public void doBefore() {
                alarmDatabase = new AlarmDatabase(context);
            }

            @Override
            public Object doItBg(Object... params) {

                return alarmDatabase.addAlarm(alarmPOJO);
            }

            @Override
            public void doAfter(Object obj) {

                long alarmId = (Long) obj;
                // A negative id means the insert failed, so no system alarm is set.
                if (alarmId >= 0) {
                    alarmPOJO.setAlarmId((int) alarmId);
                    if (alarmPOJO.getIsAlarmON() == 1) {
                        setAlarm(context, alarmPOJO);
                    }
                } else {
                    CustomHelperFragment.alarmActionPopup(context, CustomHelperFragment.ActionNames.Add_Alarm_Failed);
                }
            }
        }.execute();

    }

    /**
     * Arms a stored alarm under its own id, time, days and ringtone.
     */
    public static void setAlarm(Context context, AlarmPOJO alarmPOJO) {

        setAlarm(context, alarmPOJO, alarmPOJO.getAlarmId(), Utils.getAlarmHourFromString(alarmPOJO.getAlarmTime()),
                Utils.getAlarmMinuteFromString(alarmPOJO.getAlarmTime()), alarmPOJO.getAlarmRingToneMediaId());
    }

    /**
     * Set alarm with proper day and time
     */
    private static void setAlarm(Context context, AlarmPOJO alarmPOJO, int alarmId, int alarmHour, int alarmMinute, int mediaId) {

        Calendar alarmCalendar = Calendar.getInstance();
        int weekDay = getSelectedDayForAlarm(alarmPOJO);
        alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmHour);
        alarmCalendar.set(Calendar.MINUTE, alarmMinute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);
        // Moves on a day at a time to the next time still ahead that falls on the first selected
        // weekday; with no day selected (-1) any day will do.
        while (!alarmCalendar.after(Calendar.getInstance())
                || (weekDay != -1 && alarmCalendar.get(Calendar.DAY_OF_WEEK) != weekDay)) {
            alarmCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long when = alarmCalendar.getTimeInMillis();

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("requestCode", alarmId);
        intent.putExtra("alarmCalendar", alarmCalendar);
        intent.putExtra("mediaId", mediaId);
        // Only the last setAction takes effect, so the intent carries the noisy-audio action.
        intent.setAction(Intent.ACTION_BOOT_COMPLETED);
        intent.setAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The request code is the alarm id, so scheduling the same id again replaces the extras of
        // the earlier pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        enableAlarmReceiverAfterBoot(context);

        AlarmManager alarmManager = getAlarmManager(context);

        // Repeats every seven days from the first trigger time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when, AlarmManager.INTERVAL_DAY * 7, pendingIntent);

        Log.d("Alarm Time , hour - ", alarmHour + " , minute- " + alarmMinute + " , " + alarmCalendar);
    }

    /**
     * Get the selected day for the alarm
     *
     * @return the first selected week day, or -1 if none is selected
     */
    private static int getSelectedDayForAlarm(AlarmPOJO alarmPOJO) {

        // Sunday is checked first, so with several days selected only the earliest in
        // Sunday-to-Saturday order is used.
        int weekDay = -1;
        if (alarmPOJO.getIsSunday() == 1) {
            weekDay = Calendar.SUNDAY;
        } else if (alarmPOJO.getIsMonday() == 1) {
            weekDay = Calendar.MONDAY;
        } else if (alarmPOJO.getIsTuesday() == 1) {
            weekDay = Calendar.TUESDAY;
        } else if (alarmPOJO.getIsWednesday() == 1) {
            weekDay = Calendar.WEDNESDAY;
        } else if (alarmPOJO.getIsThursday() == 1) {
            weekDay = Calendar.THURSDAY;
        } else if (alarmPOJO.getIsFriday() == 1) {
            weekDay = Calendar.FRIDAY;
        } else if (alarmPOJO.getIsSaturday() == 1) {
            weekDay = Calendar.SATURDAY;
        }
        return weekDay;
    }


    /**
     * Cancel the alarm with the given id
     */

    public static void cancelAlarm(Context context, int alarmId) {

        // The action must be the one the set intent carries, or the pending intent built here
        // would not match the one that was scheduled.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        AlarmManager alarmManager = getAlarmManager(context);
        intent.putExtra("requestCode", alarmId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Get Alarm Manager Object
     */
    private static AlarmManager getAlarmManager(Context context) {

        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Enable Alarm Receiver to work on device boot
     */
    private static void enableAlarmReceiverAfterBoot(Context context) {

        if (context != null) {
            ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
            PackageManager pm = context.getPackageManager();

            // DONT_KILL_APP keeps the running process alive while the receiver's enabled state
            // changes.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }


    /**
     * Fetch all the media file from the device
     *
     * @return media titles keyed by media id
     */

    public static SparseArray retrieveMediaFromPhone(Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = contentResolver.query(musicUri, null, null, null, null);
        SparseArray contentSparseArray = new SparseArray();
        if (musicCursor == null) {
            Log.d("alarm receiving query failed", "");
        } else if (!musicCursor.moveToFirst()) {
            Log.d("alarm received no music file", "");
        } else {
            int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                Log.d("alarm received with music file size - " + musicCursor.getPosition()
                        , " ID- " + thisId + " ,title- " + thisTitle);
                // Ids are narrowed to int to fit the SparseArray key; duplicate keys keep the last
                // title seen.
                contentSparseArray.put((int) thisId, thisTitle);
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }
        return contentSparseArray;
    }
}
