/*
 * Stores alarms in one SQLite table, one row per alarm, with a column for each AlarmPOJO field.
 * Android's SQLiteOpenHelper calls onCreate the first time the database is opened, to build the
 * table. It calls onUpgrade when DATABASE_VERSION goes up, which drops the table and rebuilds it
 * empty. addAlarm and updateAlarm copy the same fields from an AlarmPOJO into ContentValues, and
 * getAllAlarm turns every row back into a new AlarmPOJO. addAlarm, deleteAlarm and updateAlarm all
 * store their writable handle in the shared sqLiteDatabase field, so each call replaces the one
 * before.
 */
package com.bralevan.alarm.alarm_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bralevan.alarm.alarm_pojo.AlarmPOJO;

import java.util.ArrayList;

public class AlarmDatabase extends SQLiteOpenHelper {

    /**
     * Holds the handle from the latest getWritableDatabase call; addAlarm closes it once its
     * insert is done.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which deletes every stored alarm.
     */
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="AlarmManager";
    private static final String TABLE_ALARM="ALARM";
    /**
     * Declared as INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns it itself when
     * an insert leaves it out, as addAlarm does.
     */
    private static final String KEY_ID="alarmId";
    /**
     * The seven day columns hold int flags taken straight from the AlarmPOJO getters; getAllAlarm
     * parses them back into ints.
     */
    private static final String KEY_ALARM_IS_SUNDAY="isSunday";
    private static final String KEY_ALARM_IS_MONDAY="isMonday";
    private static final String KEY_ALARM_IS_TUESDAY="isTuesday";
    private static final String KEY_ALARM_IS_WEDNESDAY="isWednesday";
    private static final String KEY_ALARM_IS_THURSDAY="isThursday";
    private static final String KEY_ALARM_IS_FRIDAY="isFriday";
    private static final String KEY_ALARM_IS_SATURDAY="isSaturday";
    /**
     * Stored as TEXT exactly as the caller formatted it; this class never parses the time.
     */
    private static final String KEY_ALARM_TIME="alarmTime";
    private static final String KEY_ALARM_IMAGE_PATH_STRING ="alarmImagePath";
    private static final String KEY_ALARM_TONE_MEDIA_ID="alarmToneId";
    private static final String KEY_IS_ALARM_ON="isAlarmON";
    private static final String KEY_ALARM_NAME="name";
    private static final String KEY_ALARM_DESCRIPTION="description";

    /**
     * Only records the name and version; the file is opened or created later, on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public AlarmDatabase(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db){
        // Column order here does not matter to reads, because getAllAlarm finds each column by
        // name.
        String CREATE_ALARM_TABLE="CREATE TABLE "+TABLE_ALARM+
                "("+KEY_ID+" INTEGER PRIMARY KEY ,"+
                KEY_ALARM_IMAGE_PATH_STRING+" TEXT, "+
                KEY_ALARM_TONE_MEDIA_ID+" INTEGER, "+
                KEY_ALARM_NAME+" TEXT,"+
                KEY_ALARM_TIME+" TEXT,"+
                KEY_IS_ALARM_ON +" INTEGER,"+
                KEY_ALARM_IS_SUNDAY+" INTEGER,"+
                KEY_ALARM_IS_MONDAY+" INTEGER,"+
                KEY_ALARM_IS_TUESDAY +" INTEGER,"+
                KEY_ALARM_IS_WEDNESDAY +" INTEGER,"+
                KEY_ALARM_IS_THURSDAY +" INTEGER,"+
                KEY_ALARM_IS_FRIDAY +" INTEGER,"+
                KEY_ALARM_IS_SATURDAY +" INTEGER,"+
                KEY_ALARM_DESCRIPTION+" TEXT"+")";
        db.execSQL(CREATE_ALARM_TABLE);
        Log.d("CONFIRM :","TableALARMcreated");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        // Upgrading keeps no data: the old table is dropped and onCreate makes an empty one.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_ALARM);
        onCreate(db);
    }

    /**
     * Returns the new row's id, which SQLite assigns because the alarm's own alarmId is never put
     * into the values; insert returns -1 if the row cannot be written.
     */
    public long addAlarm(AlarmPOJO alarm){
        Log.d("LEVEL :" ,"1 line");
        sqLiteDatabase=this.getWritableDatabase();

        ContentValues values=new ContentValues();

        values.put(KEY_ALARM_NAME,alarm.getAlarmName());
        values.put(KEY_ALARM_IMAGE_PATH_STRING,alarm.getAlarmBackGroundImage());
        values.put(KEY_ALARM_TONE_MEDIA_ID,alarm.getAlarmRingToneMediaId());
        values.put(KEY_ALARM_TIME,alarm.getAlarmTime());
        values.put(KEY_IS_ALARM_ON,alarm.getIsAlarmON());
        values.put(KEY_ALARM_IS_SUNDAY,alarm.getIsSunday());
        values.put(KEY_ALARM_IS_MONDAY,alarm.getIsMonday());
        values.put(KEY_ALARM_IS_TUESDAY,alarm.getIsTuesday());
        values.put(KEY_ALARM_IS_WEDNESDAY,alarm.getIsWednesday());
        values.put(KEY_ALARM_IS_THURSDAY,alarm.getIsThursday());
        values.put(KEY_ALARM_IS_FRIDAY,alarm.getIsFriday());
        values.put(KEY_ALARM_IS_SATURDAY,alarm.getIsSaturday());
        values.put(KEY_ALARM_DESCRIPTION,alarm.getDescription());

        System.out.println(values.size()+" "+values.get(KEY_ALARM_NAME));

        Log.d("LEVEL : insert","add alarm-desc-"+values.get(KEY_ALARM_DESCRIPTION)+" image path- "+values.get(KEY_ALARM_IMAGE_PATH_STRING));
        Log.d("LEVEL :","add alarm time-"+values.get(KEY_ALARM_TIME));

        // A null second argument is accepted here because values always holds thirteen columns, so
        // the insert is never empty.
        long insertResponse=sqLiteDatabase.insert(TABLE_ALARM,null,values);
        Log.d("LEVEL 1:","add alarm result- "+insertResponse);
        // Closes the handle that was just opened, so the next call must reopen it with
        // getWritableDatabase.
        sqLiteDatabase.close();

        return insertResponse;
    }
    /**
     * Reads every row with no ORDER BY, so the list follows whatever order SQLite returns; an
     * empty table gives an empty list, not null.
     */
    public ArrayList<AlarmPOJO> getAllAlarm(){
        Log.d("LEVEL :","get all");
        ArrayList<AlarmPOJO> alarmPOJOArrayList=new ArrayList<AlarmPOJO>();
        String selectQuery="SELECT  * FROM "+TABLE_ALARM;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(selectQuery,null);

        // Only prints whether rows exist; the loop below works the same either way.
        if(cursor.getCount() > 0)
            System.out.println("True");
        else
            System.out.println("False");
        // A new cursor starts before the first row, so moveToNext visits each row once and returns
        // false at once when there are none.
        while(cursor.moveToNext()) {
                AlarmPOJO alarm = new AlarmPOJO();
                // Int columns are read as text and parsed back, so a stored 1 comes back as "1"
                // and then as the int 1.
                alarm.setAlarmId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID))));
                alarm.setIsAlarmON(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_IS_ALARM_ON))));

                alarm.setAlarmBackGroundImage(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IMAGE_PATH_STRING)));
                alarm.setAlarmName(cursor.getString(cursor.getColumnIndex(KEY_ALARM_NAME)));
                alarm.setAlarmRingToneMediaId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_TONE_MEDIA_ID))));
                alarm.setAlarmTime(cursor.getString(cursor.getColumnIndex(KEY_ALARM_TIME)));
                alarm.setIsSunday(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IS_SUNDAY))));
                alarm.setIsMonday(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IS_MONDAY))));
                alarm.setIsTuesday(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IS_TUESDAY))));
                alarm.setIsWednesday(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IS_WEDNESDAY))));
                alarm.setIsThursday(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IS_THURSDAY))));
                alarm.setIsFriday(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IS_FRIDAY))));
                alarm.setIsSaturday(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ALARM_IS_SATURDAY))));
                alarm.setDescription(cursor.getString(cursor.getColumnIndex(KEY_ALARM_DESCRIPTION)));

                Log.d("while", "Inside while,  ID- "+alarm.getAlarmId());

                alarmPOJOArrayList.add(alarm);
            }
        // The cursor is closed once every row has been copied into the list.
        cursor.close();
        Log.d("ALARM LIST :",""+alarmPOJOArrayList.size());
        return alarmPOJOArrayList;
    }
    /**
     * Deletes the row whose alarmId equals itemId; if no row matches, nothing changes and no error
     * is raised. The int is added to the WHERE clause as plain digits, for example alarmId=5.
     */
    public void deleteAlarm(int itemId){

        sqLiteDatabase=this.getWritableDatabase();
        Log.d("INSIDE DELETE","before-"+itemId);
        sqLiteDatabase.delete(TABLE_ALARM,KEY_ID+"="+itemId,null);
        Log.d("AFTER DELETE:",""+itemId);
    }
    /**
     * Rewrites every column except the id in the row whose alarmId equals alarm.getAlarmId(), and
     * returns how many rows changed. Since the id is the primary key, that is 1 on a match and 0
     * when no row has that id.
     */
    public int updateAlarm(AlarmPOJO alarm){
        sqLiteDatabase=this.getWritableDatabase();

        Log.d("BEFORE UPDATE","ID :"+alarm.getAlarmId()+alarm.getAlarmName());

        ContentValues values=new ContentValues();

        values.put(KEY_ALARM_NAME,alarm.getAlarmName());

        values.put(KEY_ALARM_TIME,alarm.getAlarmTime());
        values.put(KEY_ALARM_IMAGE_PATH_STRING,alarm.getAlarmBackGroundImage());
        values.put(KEY_ALARM_TONE_MEDIA_ID,alarm.getAlarmRingToneMediaId());
        values.put(KEY_IS_ALARM_ON,alarm.getIsAlarmON());
        values.put(KEY_ALARM_IS_SUNDAY,alarm.getIsSunday());
        values.put(KEY_ALARM_IS_MONDAY,alarm.getIsMonday());
        values.put(KEY_ALARM_IS_TUESDAY,alarm.getIsTuesday());
        values.put(KEY_ALARM_IS_WEDNESDAY,alarm.getIsWednesday());
        values.put(KEY_ALARM_IS_THURSDAY,alarm.getIsThursday());
        values.put(KEY_ALARM_IS_FRIDAY,alarm.getIsFriday());
        values.put(KEY_ALARM_IS_SATURDAY,alarm.getIsSaturday());

        values.put(KEY_ALARM_DESCRIPTION,alarm.getDescription());

        // The row is chosen by the id from the POJO, so an alarm that was never given an id from
        // the database (it stays 0 by default) matches no row, because SQLite assigns rowids from
        // 1.
        int updateStatus = sqLiteDatabase.update(TABLE_ALARM, values, KEY_ID + "=" + alarm.getAlarmId(), null);

        Log.d("AFTER UPDATE","ID :"+alarm.getAlarmId()+" ,status "+updateStatus);

        return updateStatus;
    }
}
