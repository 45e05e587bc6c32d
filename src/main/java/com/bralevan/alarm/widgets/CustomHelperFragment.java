/*
 * Provides helpers for the alarm screens: alert dialogs with an OK button and an optional Cancel
 * button, a status popup that closes itself, and a dialog for editing one alarm. The edit dialog
 * runs on static state. showAlarmDetailsDialog seeds alarmHour, alarmMinute and mediaId from the
 * alarm, initDetailDialog stores the time label in alarmTimeTxt, and the time picker (PickHour)
 * and the media list later overwrite those fields. Save reads them back, deletes the old alarm by
 * id and adds the edited copy switched on. Because the fields are static, they always hold the
 * values of the most recently opened edit dialog.
 */
package com.bralevan.alarm.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralevan.alarm.R;
import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.alarm_pojo.AlarmPOJO;

import java.util.Calendar;
import java.util.HashMap;

public class CustomHelperFragment extends Fragment
{

    private static String TAG = "CustomHelperFragment";

    /**
     * flag to check alarm info.
     */
    public static enum ActionNames
    {
        /**
         * Each constant is a key into getActionMessages and getActionIconStatus, which choose the
         * popup's text and icon.
         */
        Add_Alarm_Success,
        Add_Alarm_Failed,
        Alarm_Off_Success,
        Alarm_On_Success,
        Alarm_List_Empty,
        Alarm_Update_Success
    }

    /**
     * Interface to handle click on media files.
     */
    public interface MediaFileClickListener
    {
        /**
         * Receives the SparseArray key of the clicked row, not its list position.
         */
        public void mediaFileClicked(int item);
    }

    /**
     * class to manage the view holder approach
     */
    private static class AlarmDetailsViewHolder
    {
        /**
         * There is one button per weekday, shown blue when that day is set and gray when it is
         * not.
         */
        TextView alarmSundayBtn, alarmMondayBtn, alarmTuesdayBtn, alarmWednesdayBtn,
                alarmThursdayBtn, alarmFridayBtn, alarmSaturdayBtn;
        ImageView attachRingTone;
        TextView alarmSaveBtn;
    }

    /**
     * Static so that PickHour can hide it after a time is chosen; callTimer replaces it on every
     * tap of the time label.
     */
    private static TimePickerDialog timePickerDialog;
    /**
     * Taken from the alarm when its dialog opens, set by the time picker and media list, and read
     * when Save is pressed.
     */
    private static int alarmHour, alarmMinute, mediaId;
    /**
     * Caches the media list loaded on the first ring tone tap. It is shared by every dialog and
     * reloaded only when it is null or empty.
     */
    private static SparseArray mediaSparseArray;
    /**
     * Holds the time label of the most recently built edit dialog. initDetailDialog must set it
     * before assignValuesToView, fillUpDetails or PickHour read it.
     */
    private static TextView alarmTimeTxt;


    /**
     * Shows the message in an alert dialog with an empty title and a single OK button.
     */
    protected void showToast(String message)
    {
        showDialog("", message, null);
    }

    public void showToast(String title, String msg)
    {
        showDialog(title, msg, null);

    }


    /**
     * With a non-null listener the dialog gets both Cancel and OK, and only OK runs the listener.
     */
    protected void showToast(String title, String msg, DialogInterface.OnClickListener onClickListener)
    {
        showDialog(title, msg, onClickListener);
    }

    private void showDialog(String title, String msg, DialogInterface.OnClickListener onClickListener)
    {
        // A fragment not attached to an activity has no context for the builder, so nothing is
        // shown.
        if (getActivity() == null)
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);

        // The OK handler is empty, but AlertDialog buttons close the dialog on their own, so OK
        // still dismisses it.
        if (onClickListener == null)
            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });
        else
        {
            // A null listener makes Cancel just close the dialog.
            alertDialog.setNegativeButton("Cancel", null);
            alertDialog.setNeutralButton("OK ", onClickListener);
        }


        alertDialog.show();
    }

    /**
     * Method to toast simple messages
     *
     * @param context
     * @param actionName
     */
    public static void alarmActionPopup(Context context, ActionNames actionName)
    {
        // Shows nothing when there is no context.
        if (context == null)
            return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alarm_actionview, null, false);
        CustomTextView message_txt = (CustomTextView) layout.findViewById(R.id.alarm_action_message_txt);
        final Dialog popupDialog = new Dialog(context, R.style.ThemeDialogCustom);
        ImageView imageView = (ImageView) layout.findViewById(R.id.toast_image);
        // A true flag picks the coloured icon and a false flag the black-and-white one. For
        // example, Alarm_Off_Success maps to false, so it shows the black-and-white icon.
        imageView.setImageResource(getActionIconStatus().get(actionName) ? R.drawable.alarm_icon : R.drawable.alarm_icon_black_white);
        message_txt.setText(getActionMessages().get(actionName));
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(layout);
        popupDialog.show();

        // The Handler binds to the calling thread's Looper. This method must therefore run on a
        // thread that has one, such as the main thread, and the dismiss is posted back to that
        // thread.
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The popup stays up for 2000 ms, then the dismiss is posted through the
                    // handler instead of being called from this worker thread.
                    Thread.sleep(2000);
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            popupDialog.dismiss();
                        }
                    });
                }
                catch (Exception e)
                {
                    // If the sleep or the post throws, the trace is printed and this thread never
                    // dismisses the popup.
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * The map is rebuilt on every call. It maps each action to the text the popup shows.
     */
    private static HashMap<ActionNames, String> getActionMessages()
    {
        HashMap<ActionNames, String> actionNames = new HashMap<ActionNames, String>();
        actionNames.put(ActionNames.Add_Alarm_Success, "Alarm successfully added.");
        actionNames.put(ActionNames.Alarm_Off_Success, "Alarm is OFF.");
        actionNames.put(ActionNames.Alarm_On_Success, "Alarm is ON.");
        actionNames.put(ActionNames.Alarm_List_Empty, "No Alarm yet.");
        actionNames.put(ActionNames.Alarm_Update_Success, "Alarm updated.");
        return actionNames;
    }

    /**
     * Rebuilt on every call. True selects the coloured icon in alarmActionPopup.
     */
    private static HashMap<ActionNames, Boolean> getActionIconStatus()
    {
        HashMap<ActionNames, Boolean> actionIconStatus = new HashMap<ActionNames, Boolean>();
        actionIconStatus.put(ActionNames.Add_Alarm_Success, true);
        actionIconStatus.put(ActionNames.Alarm_Off_Success, false);
        actionIconStatus.put(ActionNames.Alarm_On_Success, true);
        actionIconStatus.put(ActionNames.Alarm_List_Empty, false);
        actionIconStatus.put(ActionNames.Alarm_Update_Success, true);
        return actionIconStatus;
    }

    /**
     * Shows the alarm, lets the user toggle days, time and ringtone, and on Save replaces the
     * stored alarm with the edited one. Returns the dialog so the caller can act on its dismissal.
     */
    public static Dialog showAlarmDetailsDialog(final Context context, final AlarmPOJO alarmPOJO, final AlarmDatabase alarmDatabase)
    {
        // Seeds the shared fields from the stored "h:mm aa" time and the ringtone, so Save keeps
        // them when the user changes neither. For example, "7:05 PM" gives 19 and 5, and a time
        // that won't parse gives 0 and 0.
        alarmHour = Utils.getAlarmHourFromString(alarmPOJO.getAlarmTime());
        alarmMinute = Utils.getAlarmMinuteFromString(alarmPOJO.getAlarmTime());
        mediaId = alarmPOJO.getAlarmRingToneMediaId();

        // The transparent window background leaves only the layout's own shape visible.
        final Dialog detailsDialog = new Dialog(context, R.style.MyCustomCentreTheme);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailsDialog.setContentView(R.layout.alarm_details_dialog);


        // This call must come first, because it assigns alarmTimeTxt, which the next two calls
        // use.
        AlarmDetailsViewHolder detailsViewHolder = initDetailDialog(detailsDialog);
        assignValuesToView(detailsViewHolder, alarmPOJO);
        // fillUpDetails returns the same object it was given, so day toggles change the caller's
        // AlarmPOJO directly, even if Save is never pressed.
        final AlarmPOJO pojo = fillUpDetails(detailsViewHolder, alarmPOJO, context);

        detailsViewHolder.alarmSaveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the media key picked here, or the alarm's own if none was picked.
                pojo.setAlarmRingToneMediaId(mediaId);
                // An edit is applied as delete-then-add. The stored row and the scheduled alarm
                // for the old id are removed, then addAlarm stores and schedules the edited copy.
                cancelAlarm(context, pojo.getAlarmId(), alarmDatabase);
                addAlarm(context, pojo);
                alarmActionPopup(context, ActionNames.Alarm_Update_Success);
                detailsDialog.dismiss();
            }
        });
        detailsDialog.show();
        // The dialog is returned already showing.
        return detailsDialog;
    }

    private static void addAlarm(Context context, AlarmPOJO alarmPOJO)
    {
        // Hour and minute come from the static picker fields: the picked time, else the alarm's own.
        // A saved alarm is stored switched on.
        alarmPOJO.setAlarmTime(Utils.convertTimeTohhmmaaFormat(alarmHour + ":" + alarmMinute));
        alarmPOJO.setIsAlarmON(1);
        AlarmUtils.addNewAlarm(context, alarmPOJO);
    }

    /**
     * Deletes the stored row by id and cancels the scheduled alarm with that same id.
     */
    private static void cancelAlarm(Context context, int alarmId, AlarmDatabase alarmDatabase)
    {
        alarmDatabase.deleteAlarm(alarmId);
        AlarmUtils.cancelAlarm(context, alarmId);
    }


    /**
     * Looks up the dialog's views. The time label goes into the static alarmTimeTxt, not the
     * holder, so PickHour can reach it later.
     */
    private static AlarmDetailsViewHolder initDetailDialog(Dialog dialog)
    {

        AlarmDetailsViewHolder detailsViewHolder = new AlarmDetailsViewHolder();

        alarmTimeTxt = (TextView) dialog.findViewById(R.id.alarm_details_time_txt);
        detailsViewHolder.alarmSundayBtn = (TextView) dialog.findViewById(R.id.alarm_details_sunday_btn);
        detailsViewHolder.alarmMondayBtn = (TextView) dialog.findViewById(R.id.alarm_details_monday_btn);
        detailsViewHolder.alarmTuesdayBtn = (TextView) dialog.findViewById(R.id.alarm_details_tuesday_btn);
        detailsViewHolder.alarmWednesdayBtn = (TextView) dialog.findViewById(R.id.alarm_details_wednesday_btn);
        detailsViewHolder.alarmThursdayBtn = (TextView) dialog.findViewById(R.id.alarm_details_thursday_btn);
        detailsViewHolder.alarmFridayBtn = (TextView) dialog.findViewById(R.id.alarm_details_friday_btn);
        detailsViewHolder.alarmSaturdayBtn = (TextView) dialog.findViewById(R.id.alarm_details_saturday_btn);
        detailsViewHolder.attachRingTone = (ImageView) dialog.findViewById(R.id.alarm_details_attach_sound_file_image);

        detailsViewHolder.alarmSaveBtn = (TextView) dialog.findViewById(R.id.alarm_details_save_alarm_btn);

        return detailsViewHolder;
    }

    private static void assignValuesToView(AlarmDetailsViewHolder detailsViewHolder, AlarmPOJO alarmPOJO)
    {
        // The stored time string is shown exactly as saved.
        alarmTimeTxt.setText(alarmPOJO.getAlarmTime());
        // For each day, a flag of 1 gives blue and any other value gives gray.
        if (alarmPOJO.getIsSunday() == 1)
            detailsViewHolder.alarmSundayBtn.setBackgroundColor(Color.BLUE);
        else detailsViewHolder.alarmSundayBtn.setBackgroundColor(Color.GRAY);
        if (alarmPOJO.getIsMonday() == 1)
            detailsViewHolder.alarmMondayBtn.setBackgroundColor(Color.BLUE);
        else detailsViewHolder.alarmMondayBtn.setBackgroundColor(Color.GRAY);
        if (alarmPOJO.getIsTuesday() == 1)
            detailsViewHolder.alarmTuesdayBtn.setBackgroundColor(Color.BLUE);
        else detailsViewHolder.alarmTuesdayBtn.setBackgroundColor(Color.GRAY);
        if (alarmPOJO.getIsWednesday() == 1)
            detailsViewHolder.alarmWednesdayBtn.setBackgroundColor(Color.BLUE);
        else detailsViewHolder.alarmWednesdayBtn.setBackgroundColor(Color.GRAY);
        if (alarmPOJO.getIsThursday() == 1)
            detailsViewHolder.alarmThursdayBtn.setBackgroundColor(Color.BLUE);
        else detailsViewHolder.alarmThursdayBtn.setBackgroundColor(Color.GRAY);
        if (alarmPOJO.getIsFriday() == 1)
            detailsViewHolder.alarmFridayBtn.setBackgroundColor(Color.BLUE);
        else detailsViewHolder.alarmFridayBtn.setBackgroundColor(Color.GRAY);
        if (alarmPOJO.getIsSaturday() == 1)
            detailsViewHolder.alarmSaturdayBtn.setBackgroundColor(Color.BLUE);
        else detailsViewHolder.alarmSaturdayBtn.setBackgroundColor(Color.GRAY);
    }

    private static AlarmPOJO fillUpDetails(final AlarmDetailsViewHolder detailsViewHolder, final AlarmPOJO alarmPOJO, final Context context)
    {

        // Tapping the time opens a new time picker through callTimer.
        alarmTimeTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callTimer(context);
            }
        });

        // Each day button toggles its flag. A flag of 0 becomes 1 and turns blue; any other value
        // becomes 0 and turns gray.
        detailsViewHolder.alarmSundayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmPOJO.getIsSunday() == 0)
                {
                    detailsViewHolder.alarmSundayBtn.setBackgroundColor(Color.BLUE);
                    alarmPOJO.setIsSunday(1);
                }
                else
                {
                    detailsViewHolder.alarmSundayBtn.setBackgroundColor(Color.GRAY);
                    alarmPOJO.setIsSunday(0);
                }
            }
        });
        detailsViewHolder.alarmMondayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmPOJO.getIsMonday() == 0)
                {
                    detailsViewHolder.alarmMondayBtn.setBackgroundColor(Color.BLUE);
                    alarmPOJO.setIsMonday(1);
                }
                else
                {
                    detailsViewHolder.alarmMondayBtn.setBackgroundColor(Color.GRAY);
                    alarmPOJO.setIsMonday(0);
                }
            }
        });
        detailsViewHolder.alarmTuesdayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmPOJO.getIsTuesday() == 0)
                {
                    detailsViewHolder.alarmTuesdayBtn.setBackgroundColor(Color.BLUE);
                    alarmPOJO.setIsTuesday(1);
                }
                else
                {
                    detailsViewHolder.alarmTuesdayBtn.setBackgroundColor(Color.GRAY);
                    alarmPOJO.setIsTuesday(0);
                }
            }
        });
        detailsViewHolder.alarmWednesdayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmPOJO.getIsWednesday() == 0)
                {
                    detailsViewHolder.alarmWednesdayBtn.setBackgroundColor(Color.BLUE);
                    alarmPOJO.setIsWednesday(1);
                }
                else
                {
                    detailsViewHolder.alarmWednesdayBtn.setBackgroundColor(Color.GRAY);
                    alarmPOJO.setIsWednesday(0);
                }
            }
        });
        detailsViewHolder.alarmThursdayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmPOJO.getIsThursday() == 0)
                {
                    detailsViewHolder.alarmThursdayBtn.setBackgroundColor(Color.BLUE);
                    alarmPOJO.setIsThursday(1);
                }
                else
                {
                    detailsViewHolder.alarmThursdayBtn.setBackgroundColor(Color.GRAY);
                    alarmPOJO.setIsThursday(0);
                }
            }
        });
        detailsViewHolder.alarmFridayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmPOJO.getIsFriday() == 0)
                {
                    detailsViewHolder.alarmFridayBtn.setBackgroundColor(Color.BLUE);
                    alarmPOJO.setIsFriday(1);
                }
                else
                {
                    detailsViewHolder.alarmFridayBtn.setBackgroundColor(Color.GRAY);
                    alarmPOJO.setIsFriday(0);
                }
            }
        });
        detailsViewHolder.alarmSaturdayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmPOJO.getIsSaturday() == 0)
                {
                    detailsViewHolder.alarmSaturdayBtn.setBackgroundColor(Color.BLUE);
                    alarmPOJO.setIsSaturday(1);
                }
                else
                {
                    detailsViewHolder.alarmSaturdayBtn.setBackgroundColor(Color.GRAY);
                    alarmPOJO.setIsSaturday(0);
                }
            }
        });

        // Tapping the ringtone icon loads the media list and then shows it to pick from.
        detailsViewHolder.attachRingTone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getMediaList(context);
            }
        });
        // Returns the same instance that was passed in, now wired to the listeners.
        return alarmPOJO;
    }

    /**
     * Runs when the user confirms a time in the picker and writes it into the shared static
     * fields.
     */
    private static class PickHour implements TimePickerDialog.OnTimeSetListener
    {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // For example, hourOfDay 19 and minute 5 form "19:5", which is shown as "7:05 PM" in
            // an English locale.
            alarmTimeTxt.setText(Utils.convertTimeTohhmmaaFormat(hourOfDay + ":" + minute));
            alarmHour = hourOfDay;
            alarmMinute = minute;
            // The dialog is hidden, not dismissed; the next tap on the time label builds a fresh
            // one anyway.
            timePickerDialog.hide();
        }
    }

    private static void callTimer(Context context)
    {

        // The picker opens at the device's current time, not the alarm's, and false selects
        // 12-hour display. alarmHour and alarmMinute change only when a time is set.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(context, new PickHour(), mHour,
                mMinute, false);
        timePickerDialog.show();
    }


    private static void getMediaList(final Context context)
    {
        new BackgroundService()
        {
            @Override
            public Object doItBg(Object... obj)
            {
                // The media list is loaded once and reused; it is fetched again only when missing
                // or empty.
                if (mediaSparseArray == null || mediaSparseArray.size() < 1)
                    mediaSparseArray = AlarmUtils.retrieveMediaFromPhone(context);
                return mediaSparseArray;
            }

            @Override
            public void doAfter(Object result)
            {
                // A null result shows no list.
                if (result != null)
                    showMediaListDialog(context, (SparseArray) result);
            }
        }.execute();
    }

    /**
     * Builds a list dialog of the media entries. Picking a row only records its key.
     */
    private static void showMediaListDialog(Context context, SparseArray mediaSparseArray)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.media_list_layout, null);

        ListView mediaListView = (ListView) dialogView.findViewById(R.id.media_list_layout_id);

        // Nothing closes the dialog on a pick, so it stays open until the user cancels it with
        // back or an outside touch.
        builder.setCancelable(true);
        mediaListView.setAdapter(new MediaListAdapter(context, mediaSparseArray, new MediaFileClickListener()
        {
            @Override
            public void mediaFileClicked(int item)
            {
                // Stores the picked SparseArray key. Save later writes it to the alarm.
                mediaId = item;
            }
        }));
        builder.setView(dialogView);
        builder.show();


    }

}
