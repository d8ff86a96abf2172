/*
 * Holds one bus assignment and its driver's details, every value a String filled in through
 * setters. Only the three ids and the bus's name, number and colour have getters, so those six
 * values are all a caller can read back. The other fields are written and kept, but nothing in
 * this class reads them.
 */
package com.prisarel.emsdriver.models;

/**
 * One bus assigned to the driver, with the driver's fields as driverbus/ returns them.
 */
public class BusesModel {

    /**
     * Nothing is parsed or checked here. An id, date or mobile number stays the text it was set
     * to, and a field that is never set stays null.
     */
    private String id, dsId, dbusId, date, time, status, dProfile, dName, dEmail, dMobile, password, joinDate, qualification, mgId, address, countryId, stateId, cityId, pincode, adhaar, liceNmbr, busName, busNumber, busColor;

    public String getId() {
        return id;
    }

    /**
     * Each setter replaces the old value outright, with no merging or trimming.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public String getDbusId() {
        return dbusId;
    }

    public void setDbusId(String dbusId) {
        this.dbusId = dbusId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setdProfile(String dProfile) {
        this.dProfile = dProfile;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public void setdEmail(String dEmail) {
        this.dEmail = dEmail;
    }

    public void setdMobile(String dMobile) {
        this.dMobile = dMobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setMgId(String mgId) {
        this.mgId = mgId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setAdhaar(String adhaar) {
        this.adhaar = adhaar;
    }

    public void setLiceNmbr(String liceNmbr) {
        this.liceNmbr = liceNmbr;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getBusColor() {
        return busColor;
    }

    public void setBusColor(String busColor) {
        this.busColor = busColor;
    }
}
