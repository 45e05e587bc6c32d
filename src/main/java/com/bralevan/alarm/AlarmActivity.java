/*
 * Hosts the alarm list screen and lets the user add alarms. The action-bar settings item opens a
 * time picker preset to the current time. The picked hour and minute are kept in fields, saved as
 * a new alarm with no ringtone, and the list fragment is then told to reload from the database.
 * The fragment is added once on a fresh start and looked up again after recreation, so the reload
 * still reaches it.
 */
package com.bralevan.alarm;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TimePicker;

import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.widgets.AlarmUtils;
import com.bralevan.alarm.widgets.CustomHelperFragment;

import java.util.Calendar;

public class AlarmActivity extends ActionBarActivity implements OnFragmentInteractionListener {
    AlarmFragment alarmFragment;
    private TimePickerDialog timePickerDialog;
    private int alarmHour,alarmMinute;
    private AlarmDatabase alarmDatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // restored it, and adding it again would stack a second list in the container.
        if(savedInstanceState==null)
        {
            alarmFragment=new AlarmFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container,alarmFragment).commit();
        }
        else
        {
            // the fragment was recreated by the fragment manager
            Fragment restored=getSupportFragmentManager().findFragmentById(R.id.container);
            if(restored instanceof AlarmFragment)
            {
                alarmFragment=(AlarmFragment)restored;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alarm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success=false;
        int id = item.getItemId();

        // The settings item opens the time picker for a new alarm and reports the item as handled;
        // every other item goes to the default handling.
        if (id == R.id.action_settings) {
            callTimer();
            success=true;

        }
        else
        {
            success=super.onOptionsItemSelected(item);
        }

        return success;
    }

    @Override
    public void startFragment(Fragment fragment, String tagName) {
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        Fragment frg=fragmentManager.findFragmentByTag(tagName);
        // A fragment is swapped in only when none is stored under the tag or the stored one is not
        // attached; otherwise the call does nothing. The replace goes on the back stack so Back
        // returns to the previous screen.
        if(frg==null)
        {
            fragmentTransaction.replace(R.id.container,fragment,tagName);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if(!frg.isAdded())
        {
            fragmentTransaction.replace(R.id.container,fragment,tagName);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    private void callTimer() {

        Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        // The last argument false shows the picker in 12-hour style; onTimeSet still gets the hour
        // as 0 to 23, so 7 PM arrives as 19.
        timePickerDialog=new TimePickerDialog(this,new PickHour(),hour,minute,false);
        timePickerDialog.show();
    }

    private class PickHour implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // addAlarm reads these fields, so they must be set before it is called.
            alarmHour=hour;
            alarmMinute=minute;
            timePickerDialog.hide();
            addAlarm();
        }
    }

    private void addAlarm() {

        // -1: no ringtone chosen yet, so the ringing screen plays the default alarm tone.
        AlarmUtils.addNewAlarm(this,alarmHour,alarmMinute,-1);
        CustomHelperFragment.alarmActionPopup(this, CustomHelperFragment.ActionNames.Add_Alarm_Success);
        // This is null only when, after recreation, the container held something other than the
        // list fragment; then the list is not refreshed.
        if(alarmFragment!=null)
        {
            alarmFragment.getAllAlarmList();
        }
    }
}
