/*
 * Carries one history entry of a bus, with its status, date and time as strings, each with a
 * getter and a setter and no checking of values.
 */
package com.prisarel.emsdriver.models;

/**
 * One ride event of a bus: status "1" started, "0" stopped.
 */
public class DriveHistoryModel {

    private String status, date, time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
