/*
 * Declares an empty class with no fields or methods.
 */
package com.bralevan.alarm.alarm_functions;

public class AlarmDetails {
}
