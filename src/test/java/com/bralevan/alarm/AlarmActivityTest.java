/*
 * Checks the first screen and adding an alarm from it. Both tests start the launcher activity
 * through the shared base. The second test then goes from the menu item to the time picker and its
 * positive button, and checks three places: the stored row, the list row built by the adapter, and
 * the repeating alarm that the shadowed AlarmManager holds.
 */
package com.bralevan.alarm;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import de.timroes.android.listview.EnhancedListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmActivityTest extends AlarmTestBase {

    @Test
    public void startShowsTheListBetweenTwoBannersAndPopsThatItIsEmpty() throws Exception {
        AlarmActivity activity = startApp();

        assertTrue(alarmList(activity) instanceof EnhancedListView);
        assertEquals(0, alarmList(activity).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.alarm_list_top_adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.alarm_list_bottom_adView) instanceof AdView);
        assertEquals("No Alarm yet.", popupText());
    }

    @Test
    public void addingAnAlarmStoresListsAndArmsItAtTheNextTime() throws Exception {
        AlarmActivity activity = startApp();

        // The add action hangs on the menu item with the action_settings id; clicking it opens the
        // time picker that is fetched next.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // The picker uses a 12-hour clock and opens at the current hour, so only updateTime
        // decides the stored time.
        assertFalse(shadowOf(picker).getIs24HourView());
        assertEquals(now.get(Calendar.HOUR_OF_DAY), shadowOf(picker).getHourOfDay());
        picker.updateTime(19, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Alarm successfully added.", popupText());
        // Stored results arrive only once the main looper runs, so the store and the list are read
        // after idle().
        idle();

        List<AlarmPOJO> stored = storedAlarms();
        assertEquals(1, stored.size());
        assertEquals("7:30 PM", stored.get(0).getAlarmTime());
        assertEquals(1, stored.get(0).getIsAlarmON());
        // Passing a null convertView makes the adapter inflate a fresh row for position 0 from the
        // adapter's current data.
        TextView row = (TextView) alarmList(activity).getAdapter().getView(0, null, alarmList(activity))
                .findViewById(R.id.alarm_list_item_time);
        assertEquals("7:30 PM", row.getText().toString());
        ScheduledAlarm alarm = alarmManager.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // No day is set, so the alarm fires at the next 19:30 on any day: today if 19:30 has not
        // passed yet, otherwise tomorrow.
        assertEquals(next(-1, 19, 30), alarm.getTriggerAtMs());
        // The alarm repeats once a week.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        // The PendingIntent's request code is the stored alarm id, which links the armed alarm to
        // its database row.
        assertEquals(stored.get(0).getAlarmId(), shadowOf(alarm.operation).getRequestCode());
    }
}
