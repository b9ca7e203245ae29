/*
 * Holds a year, a month counted from one and a day, and prints them as a date in the default
 * locale's short form.
 */
package com.bravirel.device;

import java.text.DateFormat;
import java.util.GregorianCalendar;

/** The end date of a licensed slot. */
class Band {
    private int year;
    private int month;
    private int day;

    Band(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    int getYear() { return year; }
    int getMonth() { return month; }
    int getDay() { return day; }

    public String toString() {
        // GregorianCalendar counts months from zero, so month 1 is passed as 0 and reads as
        // January.
        return DateFormat.getDateInstance().format(new GregorianCalendar(year, month - 1, day).getTime());
    }
}
