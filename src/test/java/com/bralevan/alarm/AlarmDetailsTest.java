/*
 * Opens the details dialog of one stored alarm and saves it, then checks the store, the armed
 * alarm and the list row. openDetails must run first, because it stores the alarm, starts the app,
 * taps the first row and sets the list field that rowTime later reads. The second test registers
 * AudioProvider under the MediaStore authority. That way the ringtone picker lists two known
 * titles whose ids can be traced into the store and into the alarm's intent.
 */
package com.bralevan.alarm;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.widgets.AlarmUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlarmDetailsTest extends AlarmTestBase {

    /** The device's audio files, as MediaStore serves them. */
    public static class AudioProvider extends ContentProvider {
        /**
         * Ignores the projection and selection and always returns the same two rows, ids 12 and
         * 31, in that order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE});
            cursor.addRow(new Object[]{12, "Morning Birds"});
            cursor.addRow(new Object[]{31, "Church Bells"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Ordered Sunday to Saturday, so Calendar's day numbers 1 to 7 minus one index this array.
     */
    private static final int[] DAY_BUTTONS = {R.id.alarm_details_sunday_btn, R.id.alarm_details_monday_btn,
            R.id.alarm_details_tuesday_btn, R.id.alarm_details_wednesday_btn, R.id.alarm_details_thursday_btn,
            R.id.alarm_details_friday_btn, R.id.alarm_details_saturday_btn};

    /**
     * Set by openDetails; rowTime reads it.
     */
    private ListView list;

    private Dialog openDetails(String time) throws Exception {
        AlarmPOJO alarm = new AlarmPOJO();
        alarm.setAlarmTime(time);
        alarm.setAlarmRingToneMediaId(12);
        // The ringtone id 12 is stored first, so the first test can check that saving without
        // picking a sound keeps it.
        AlarmUtils.addNewAlarm(app, alarm);
        idle();
        list = alarmList(startApp());
        // Tapping the row's layout opens the details dialog, which becomes the latest dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.single_alarm_item_list_item_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static int color(Dialog dialog, int id) {
        // Day buttons show their state as a plain ColorDrawable background; any other background
        // makes this cast fail.
        return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
    }

    private String rowTime() {
        // getChildAt reads the row the list has actually laid out, not a freshly built view. This
        // checks what the screen shows after the list refreshes.
        return ((TextView) list.getChildAt(0).findViewById(R.id.alarm_list_item_time)).getText().toString();
    }

    @Test
    public void saveKeepsTheAlarmsTimeAndRingtoneAndStoresTheToggledDay() throws Exception {
        Dialog details = openDetails("7:05 AM");
        assertEquals("7:05 AM", ((TextView) details.findViewById(R.id.alarm_details_time_txt)).getText().toString());
        // the day before today, whose time this week has passed
        int yesterday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Calendar numbers days from 1 (Sunday) to 7. From a Monday (2) the formula gives
        // (2+5)%7+1 = 1, Sunday, that is DAY_BUTTONS[0]. From a Sunday (1) it wraps to 7,
        // Saturday.
        int dayButton = DAY_BUTTONS[yesterday - 1];
        // Gray marks a day that is off; the tap below turns it blue, which marks it on.
        assertEquals(Color.GRAY, color(details, dayButton));

        details.findViewById(dayButton).performClick();
        assertEquals(Color.BLUE, color(details, dayButton));
        details.findViewById(R.id.alarm_details_save_alarm_btn).performClick();
        assertEquals("Alarm updated.", popupText());
        idle();

        List<AlarmPOJO> stored = storedAlarms();
        assertEquals(1, stored.size());
        assertEquals("7:05 AM", stored.get(0).getAlarmTime());
        AlarmPOJO saved = stored.get(0);
        int[] days = {saved.getIsSunday(), saved.getIsMonday(), saved.getIsTuesday(), saved.getIsWednesday(),
                saved.getIsThursday(), saved.getIsFriday(), saved.getIsSaturday()};
        assertEquals(1, days[yesterday - 1]);
        assertEquals(12, saved.getAlarmRingToneMediaId());
        // Saving replaces the alarm rather than adding a second one next to it.
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        // Yesterday's 7:05 has passed, so the next one on that weekday is six days ahead.
        assertEquals(next(yesterday, 7, 5), alarmManager.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals("7:05 AM", rowTime());
    }

    @Test
    public void savePicksUpANewTimeAndTheTappedRingtone() throws Exception {
        // Without this registration the media list query gets no rows from AudioProvider.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        Dialog details = openDetails("7:05 AM");

        details.findViewById(R.id.alarm_details_time_txt).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 40);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        details.findViewById(R.id.alarm_details_attach_sound_file_image).performClick();
        // The media list dialog fills its list only after the main looper runs.
        idle();
        ListView media = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.media_list_layout_id);
        // Position 1 is the second row AudioProvider returns, id 31.
        TextView secondTitle = (TextView) media.getAdapter().getView(1, null, media);
        assertEquals("Church Bells", secondTitle.getText().toString());
        secondTitle.performClick();
        details.findViewById(R.id.alarm_details_save_alarm_btn).performClick();
        idle();

        AlarmPOJO stored = storedAlarms().get(0);
        assertEquals("9:40 PM", stored.getAlarmTime());
        assertEquals(31, stored.getAlarmRingToneMediaId());
        // The armed alarm's intent carries the new ringtone id as its mediaId extra, which is what
        // the ringing screen later reads.
        assertEquals(31, shadowOf(alarmManager.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("mediaId", 0));
        // No day button was touched, so the trigger is the next 21:40 on any day.
        assertEquals(next(-1, 21, 40), alarmManager.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals("9:40 PM", rowTime());
    }
}
