/*
 * Base for the app tests. Before each test it makes AsyncTask work run on the calling thread and
 * keeps a shadow of the AlarmManager for checking armed alarms. After each test it interrupts
 * popup timer threads. The helpers start the launcher activity, pump the main looper, read the
 * latest popup's message, open the store and compute expected trigger times.
 */
package com.bralevan.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.widgets.CustomHelperFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does; background work (BackgroundService) runs inline and its
 * results are delivered when the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AlarmTestBase {

    protected Application app;
    protected ShadowAlarmManager alarmManager;

    @Before
    public void setUpDevice() {
        // With this executor, AsyncTask work runs on the thread that starts it, so only the posted
        // results still wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** A popup's two-second dismiss timer must not outlive the test that showed it. */
    @After
    public void stopPopupTimers() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The class name is matched anywhere in each live thread's current stack. This catches
            // its inner classes too, since their names start with it.
            if (Arrays.toString(thread.getStackTrace()).contains(CustomHelperFragment.class.getName())) {
                thread.interrupt();
            }
        }
    }

    protected AlarmActivity startApp() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity comes from the manifest's launcher entry, as on a device. The cast below
        // fails if that is not AlarmActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        return (AlarmActivity) activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String popupText() {
        // Reads the latest dialog, so call it before any other dialog opens; a dialog without the
        // message view ends in a NullPointerException.
        Dialog popup = ShadowDialog.getLatestDialog();
        return ((TextView) popup.findViewById(R.id.alarm_action_message_txt)).getText().toString();
    }

    protected static ListView alarmList(Activity activity) {
        return (ListView) activity.findViewById(R.id.all_alarm_list);
    }

    protected List<AlarmPOJO> storedAlarms() {
        // A new database handle per call, closed in finally even when the read throws.
        AlarmDatabase database = new AlarmDatabase(app);
        try {
            return database.getAllAlarm();
        } finally {
            database.close();
        }
    }

    /** The next time, from now, that falls on weekDay (any day for -1) at hour:minute. */
    protected static long next(int weekDay, int hour, int minute) {
        // Starts today at hour:minute with seconds and milliseconds cleared, to match an alarm set
        // to the minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Moves ahead a day until the time is in the future and on the weekday. Example: on a
        // Tuesday at 20:00, next(-1, 19, 30) is Wednesday 19:30, and next(Calendar.TUESDAY, 8, 20)
        // is the Tuesday a week later.
        while (calendar.getTimeInMillis() <= System.currentTimeMillis()
                || (weekDay != -1 && calendar.get(Calendar.DAY_OF_WEEK) != weekDay)) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar.getTimeInMillis();
    }
}
