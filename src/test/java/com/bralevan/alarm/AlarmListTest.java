/*
 * Drives the alarm list by tapping a row's on/off icon, deleting a row by swipe and undoing the
 * delete. Each step is checked in the row icon, the stored on flag and the alarms scheduled in the
 * shadowed AlarmManager. Helpers read row 0 only, so every test stores exactly one alarm before
 * starting the app.
 */
package com.bralevan.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.widgets.AlarmUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import de.timroes.android.listview.EnhancedListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmListTest extends AlarmTestBase {

    private View row(ListView list) {
        // A fresh view for position 0, built from the adapter's current data, so it reflects state
        // changed by earlier taps.
        return list.getAdapter().getView(0, null, list);
    }

    private void tapIcon(View row, int expectedIcon) {
        ImageView icon = (ImageView) row.findViewById(R.id.alarm_list_item_on_off_image);
        icon.performClick();
        // The drawable's source resource id shows which icon the click left in place.
        assertEquals(expectedIcon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private void swipe(EnhancedListView list) {
        list.delete(0);
        // The library finishes a delete through delayed main-looper work. Moving the looper clock
        // forward one second lets that work run, so the row leaves the store and the alarm is
        // cancelled before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tapUndo() {
        PopupWindow undoPopup = shadowOf(app).getLatestPopupWindow();
        // The undo button lives in the list library's own popup layout, hence its R class rather
        // than the app's.
        undoPopup.getContentView().findViewById(de.timroes.android.listview.R.id.undo).performClick();
        idle();
    }

    @Test
    public void switchingOffCancelsTheAlarmAndOnArmsTheSameOneAgain() throws Exception {
        // a time of day that has just passed, so it next comes tomorrow
        Calendar time = Calendar.getInstance();
        // One minute back puts the time of day just behind now, so next(-1, ...) lands on
        // tomorrow.
        time.add(Calendar.MINUTE, -1);
        AlarmUtils.addNewAlarm(app, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), -1);
        idle();
        ListView list = alarmList(startApp());
        View row = row(list);
        int id = storedAlarms().get(0).getAlarmId();

        // The alarm is stored on, so the first tap turns it off.
        tapIcon(row, R.drawable.alarm_icon_list_item_off);
        assertEquals("Alarm is OFF.", popupText());
        assertEquals(0, storedAlarms().get(0).getIsAlarmON());
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());

        tapIcon(row, R.drawable.alarm_icon_list_item_on);
        idle();
        assertEquals("Alarm is ON.", popupText());
        List<AlarmPOJO> stored = storedAlarms();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getIsAlarmON());
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        // The same request code shows that switching back on re-arms the existing row, not a new
        // alarm.
        assertEquals(id, shadowOf(alarmManager.peekNextScheduledAlarm().operation).getRequestCode());
        assertEquals(next(-1, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)),
                alarmManager.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void swipeDeletesAndUndoRestoresAnAlarmThatThenActsAsAnyOther() throws Exception {
        AlarmPOJO alarm = new AlarmPOJO();
        alarm.setIsAlarmON(1);
        alarm.setAlarmTime("6:15 AM");
        alarm.setIsWednesday(1);
        alarm.setAlarmRingToneMediaId(9);
        AlarmUtils.addNewAlarm(app, alarm);
        idle();
        EnhancedListView list = (EnhancedListView) alarmList(startApp());

        swipe(list);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(storedAlarms().isEmpty());
        // Deleting removes the row from the store and cancels its armed alarm together.
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());

        tapUndo();
        List<AlarmPOJO> stored = storedAlarms();
        assertEquals(1, stored.size());
        assertEquals("6:15 AM", stored.get(0).getAlarmTime());
        assertEquals(1, stored.get(0).getIsWednesday());
        assertEquals(9, stored.get(0).getAlarmRingToneMediaId());
        // The adapter holds the restored alarm under the id the store now gives it, so later taps
        // act on the right row.
        assertEquals(stored.get(0).getAlarmId(), ((AlarmPOJO) list.getAdapter().getItem(0)).getAlarmId());
        // Only Wednesday is set, so the restored alarm is armed for the next Wednesday at 6:15.
        assertEquals(next(Calendar.WEDNESDAY, 6, 15), alarmManager.peekNextScheduledAlarm().getTriggerAtMs());

        // The restored row toggles off like any other alarm.
        tapIcon(row(list), R.drawable.alarm_icon_list_item_off);
        assertEquals(0, storedAlarms().get(0).getIsAlarmON());
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
    }

    @Test
    public void undoKeepsAnAlarmThatWasOffOff() throws Exception {
        AlarmUtils.addNewAlarm(app, 6, 15, -1);
        idle();
        EnhancedListView list = (EnhancedListView) alarmList(startApp());
        // The alarm is switched off before the swipe, so undo must restore it off.
        tapIcon(row(list), R.drawable.alarm_icon_list_item_off);

        swipe(list);
        tapUndo();
        assertEquals(0, storedAlarms().get(0).getIsAlarmON());
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        ImageView icon = (ImageView) row(list).findViewById(R.id.alarm_list_item_on_off_image);
        assertEquals(R.drawable.alarm_icon_list_item_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
