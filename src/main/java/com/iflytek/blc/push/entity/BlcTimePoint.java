/*
 * Represents a time of day as hour, minute and second, compared field by field so points can be
 * sorted or used as keys. Both constructors set second to 0, so points built here differ only by
 * hour and minute.
 */
package com.iflytek.blc.push.entity;

import java.util.Date;

public class BlcTimePoint implements Comparable<BlcTimePoint> {

    private int hour;

    private int minute;

    private int second;

    public BlcTimePoint(int hour, int minute) {
        super();
        this.hour = hour;
        this.minute = minute;
        second = 0;
    }

    @SuppressWarnings("deprecation")
    public BlcTimePoint(long timeStamp) {
        Date date = new Date(timeStamp);
        this.hour = date.getHours();
        this.minute = date.getMinutes();
        this.second = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BlcTimePoint other = (BlcTimePoint) obj;
        if (hour != other.hour) {
            return false;
        }
        if (minute != other.minute) {
            return false;
        }
        if (second != other.second) {
            return false;
        }
        return true;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /**
     * Combines the same three fields that equals compares, so equal points get equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + hour;
        result = prime * result + minute;
        result = prime * result + second;
        return result;
    }

    @Override
    public String toString() {
        // No zero padding: 9 hours 5 minutes prints as 9:5:0.
        return hour + ":" + minute + ":" + second;
    }

    /**
     * Compares hour first, then minute, then second; e.g. 10:00 is greater than 9:59 because the
     * hour decides before the minutes are looked at. A null argument sorts below any point.
     */
    public int compareTo(BlcTimePoint other) {
        if (other == null) {
            return 1;
        }
        if (this.hour > other.hour) {
            return 1;
        }
        if (this.hour < other.hour) {
            return -1;
        }
        if (this.minute > other.minute) {
            return 1;
        }
        if (this.minute < other.minute) {
            return -1;
        }
        if (this.second > other.second) {
            return 1;
        }
        if (this.second < other.second) {
            return -1;
        }
        return 0;
    }
}
