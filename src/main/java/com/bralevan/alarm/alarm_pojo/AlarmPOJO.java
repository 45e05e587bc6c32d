/*
 * Holds one alarm's data in plain fields with getters and setters, and lets it travel between
 * Android components in a Parcel. writeToParcel writes ten ints and then four strings in a fixed
 * order. readFromParcel, reached through CREATOR and the Parcel constructor, reads them back in
 * that same order, so the two lists must always change together. The on/off flag and the day flags
 * are ints, not booleans, which matches the INTEGER columns AlarmDatabase stores them in.
 */
package com.bralevan.alarm.alarm_pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmPOJO implements Parcelable {

    /**
     * Stays 0 until it is set, for example from the database row id when AlarmDatabase reads the
     * alarms back.
     */
    private int alarmId;

    private int alarmRingToneMediaId;
    /**
     * Set to 0 explicitly, but that is also the default every other int field here gets.
     */
    private int isAlarmON = 0;
    private int isSunday;
    private int isMonday;
    private int isTuesday;
    private int isWednesday;
    private int isThursday;
    private int isFriday;
    private int isSaturday;


    private String alarmBackGroundImage;
    private String alarmTime;
    private String alarmName;
    private String description;


    /**
     * Leaves every int at 0 and every string null until the setters fill them in.
     */
    public AlarmPOJO() {
    }


    /**
     * Used only through CREATOR to rebuild an alarm from a Parcel written by writeToParcel.
     */
    public AlarmPOJO(Parcel in) {
        readFromParcel(in);
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmBackGroundImage() {
        return alarmBackGroundImage;
    }

    public void setAlarmBackGroundImage(String alarmBackGroundImage) {
        this.alarmBackGroundImage = alarmBackGroundImage;
    }

    public int getAlarmRingToneMediaId() {
        return alarmRingToneMediaId;
    }

    public void setAlarmRingToneMediaId(int alarmRingToneMediaId) {
        this.alarmRingToneMediaId = alarmRingToneMediaId;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public int getIsAlarmON() {
        return isAlarmON;
    }

    public void setIsAlarmON(int isAlarmON) {
        this.isAlarmON = isAlarmON;
    }

    public int getIsSunday() {
        return isSunday;
    }

    public void setIsSunday(int isSunday) {
        this.isSunday = isSunday;
    }

    public int getIsMonday() {
        return isMonday;
    }

    public void setIsMonday(int isMonday) {
        this.isMonday = isMonday;
    }

    public int getIsTuesday() {
        return isTuesday;
    }

    public void setIsTuesday(int isTuesday) {
        this.isTuesday = isTuesday;
    }

    public int getIsWednesday() {
        return isWednesday;
    }

    public void setIsWednesday(int isWednesday) {
        this.isWednesday = isWednesday;
    }

    public int getIsThursday() {
        return isThursday;
    }

    public void setIsThursday(int isThursday) {
        this.isThursday = isThursday;
    }

    public int getIsFriday() {
        return isFriday;
    }

    public void setIsFriday(int isFriday) {
        this.isFriday = isFriday;
    }

    public int getIsSaturday() {
        return isSaturday;
    }

    public void setIsSaturday(int isSaturday) {
        this.isSaturday = isSaturday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 0 means the parcel holds no special objects, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The ints go first, in this order, and readFromParcel must read them in exactly the same
        // sequence.
        dest.writeInt(alarmId);
        dest.writeInt(isAlarmON);
        dest.writeInt(isSunday);
        dest.writeInt(isMonday);
        dest.writeInt(isTuesday);
        dest.writeInt(isWednesday);
        dest.writeInt(isThursday);
        dest.writeInt(isFriday);
        dest.writeInt(isSaturday);
        dest.writeInt(alarmRingToneMediaId);

        // writeString accepts null, and readString then returns null, so alarms with unset strings
        // survive the round trip.
        dest.writeString(alarmBackGroundImage);
        dest.writeString(alarmTime);
        dest.writeString(alarmName);
        dest.writeString(description);

    }


    /**
     * A Parcel keeps no field names, so values are matched purely by position. Swapping two reads,
     * for example isSunday and isMonday, would quietly swap those flags with no error.
     */
    private void readFromParcel(Parcel in) {
        alarmId = in.readInt();
        isAlarmON = in.readInt();
        isSunday = in.readInt();
        isMonday = in.readInt();
        isTuesday = in.readInt();
        isWednesday = in.readInt();
        isThursday = in.readInt();
        isFriday = in.readInt();
        isSaturday = in.readInt();
        alarmRingToneMediaId = in.readInt();

        alarmBackGroundImage = in.readString();
        alarmTime = in.readString();
        alarmName = in.readString();
        description = in.readString();

    }

    /**
     * Parcelable requires this static CREATOR: createFromParcel rebuilds one alarm from a Parcel,
     * and newArray makes an empty typed array of the size asked for.
     */
    public static  final Parcelable.Creator<AlarmPOJO> CREATOR=new Parcelable.Creator<AlarmPOJO>() {
        @Override
        public AlarmPOJO createFromParcel(Parcel source) {
            return new AlarmPOJO(source);
        }

        @Override
        public AlarmPOJO[] newArray(int size) {
            return new AlarmPOJO[size];
        }
    };
}
