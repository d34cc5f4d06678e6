package com.torreza.tapcrm.model;

import java.util.ArrayList;

/**
 * One day cell of the calendar with the record counts per activity module and, for the
 * selected day, the list positions of its records.
 */
public class CalendarItem {
    public int day;
    public int month;
    public int year;
    public boolean isToday;
    public boolean setSelected;
    public int callsCount;
    public int meetingsCount;
    public int taskCount;
    public int followUpsCount;
    public ArrayList<Integer> callsMapIndex;
    public ArrayList<Integer> meetingMapIndex;
    public ArrayList<Integer> taskMapIndex;
    public ArrayList<Integer> followUpMapIndex;
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

}
