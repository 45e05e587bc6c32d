/*
 * Converts between 24-hour "HH:mm" and 12-hour "h:mm aa" time strings, and parses 12-hour strings
 * into a Date. The AM/PM marker follows the default locale. Each method prints a parse error and
 * falls back to an empty string, 0, or the current time.
 */
package com.bralevan.alarm.widgets;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils
{
    /**
     * Turns a 24-hour "H:m" string into a 12-hour one, for example "19:5" into "7:05 PM". It
     * returns an empty string when parsing fails.
     */
    public static String convertTimeTohhmmaaFormat(String time)
    {
        String str = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm aa");
        Date appDate;
        try
        {
            appDate = inputFormat.parse(time);
            str = outputFormat.format(appDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the hour of a 12-hour string as 0 to 23, for example 19 from "7:05 PM". It returns 0
     * when parsing fails.
     */
    public static int getAlarmHourFromString(String time)
    {
        int hour = 0;
        SimpleDateFormat inputFormat = new SimpleDateFormat("h:mm aa");
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH");
        Date appDate;
        try
        {
            appDate = inputFormat.parse(time);
            hour = Integer.parseInt(outputFormat.format(appDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Reads the minute of a 12-hour string, for example 5 from "7:05 PM". It returns 0 when
     * parsing fails.
     */
    public static int getAlarmMinuteFromString(String time)
    {
        int minute = 0;
        SimpleDateFormat inputFormat = new SimpleDateFormat("h:mm aa");
        SimpleDateFormat outputFormat = new SimpleDateFormat("mm");
        Date appDate;
        try
        {
            appDate = inputFormat.parse(time);
            minute = Integer.parseInt(outputFormat.format(appDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return minute;
    }

    /**
     * Parses "hh:mm aa". With no date fields the result falls on 1 January 1970, and when parsing
     * fails it stays the current time.
     */
    public static Date convertStringToDate(String time)
    {
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm aa");
        Date appDate = new Date();
        try
        {
            appDate = inputFormat.parse(time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return appDate;
    }
}
