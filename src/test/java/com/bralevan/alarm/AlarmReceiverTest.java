/*
 * Sends the alarm broadcast by hand and checks when it starts the ringing screen, then checks that
 * boot re-arms the stored alarms. fire copies the intent saved in the armed PendingIntent and adds
 * an alarmCalendar extra that says how long ago the alarm was due. It returns the next activity
 * started, or null when the broadcast started none.
 */
package com.bralevan.alarm;

import android.app.PendingIntent;
import android.content.Intent;

import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.alarm_receiver.AlarmReceivedActivity;
import com.bralevan.alarm.widgets.AlarmUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AlarmReceiverTest extends AlarmTestBase {

    /** Sends the armed alarm's broadcast as if its first time had been due the given time ago. */
    private Intent fire(PendingIntent alarm, long dueMillisAgo) {
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(System.currentTimeMillis() - dueMillisAgo);
        // A copy of the saved intent is sent, so the extra added here never changes the intent
        // held by the PendingIntent.
        app.sendBroadcast(new Intent(shadowOf(alarm).getSavedIntent()).putExtra("alarmCalendar", due));
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anAlarmRingsWithinAMinuteOfEachWeeksTimeAndNotLater() {
        // The last argument comes back as the mediaId extra of the ringing intent, 42 here.
        AlarmUtils.addNewAlarm(app, 6, 0, 42);
        idle();
        PendingIntent alarm = alarmManager.peekNextScheduledAlarm().operation;
        int id = storedAlarms().get(0).getAlarmId();

        // Due 20 seconds ago is inside the one-minute window, so the ringing screen starts and a
        // toast names the alarm id.
        Intent ringing = fire(alarm, 20_000);
        assertEquals(AlarmReceivedActivity.class.getName(), ringing.getComponent().getClassName());
        assertEquals(42, ringing.getIntExtra("mediaId", 0));
        assertEquals("Alarm Started" + id, ShadowToast.getTextOfLatestToast());

        // Due two minutes ago is too late, so nothing starts.
        assertNull(fire(alarm, 2 * 60_000));
        long week = 7 * 24 * 3600_000L;
        // A week plus 20 seconds counts as that week's time and rings; a week plus two minutes
        // does not.
        assertEquals(42, fire(alarm, week + 20_000).getIntExtra("mediaId", 0));
        assertNull(fire(alarm, week + 2 * 60_000));
    }

    @Test
    public void bootArmsAgainOnlyTheStoredAlarmsThatAreOn() {
        AlarmDatabase database = new AlarmDatabase(app);
        AlarmPOJO on = new AlarmPOJO();
        on.setIsAlarmON(1);
        on.setAlarmTime("8:20 AM");
        on.setIsTuesday(1);
        on.setAlarmRingToneMediaId(7);
        // addAlarm returns the new row id, which the boot handler must use as the request code.
        long onId = database.addAlarm(on);
        AlarmPOJO off = new AlarmPOJO();
        off.setAlarmTime("9:00 AM");
        database.addAlarm(off);

        // Only the alarm stored with its on flag set is armed, for the next Tuesday at 8:20 with
        // its ringtone id.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertEquals(1, alarmManager.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarmManager.peekNextScheduledAlarm();
        assertEquals(onId, shadowOf(alarm.operation).getRequestCode());
        assertEquals(next(Calendar.TUESDAY, 8, 20), alarm.getTriggerAtMs());
        assertEquals(7, shadowOf(alarm.operation).getSavedIntent().getIntExtra("mediaId", 0));
        // Boot only re-arms alarms; it never starts the ringing screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
