/*
 * Holds one pickup location as thirteen strings set through setters, of which only the route id,
 * address, city, latitude and longitude have getters. HomeDriverFragment joins address and city
 * into an entry's name and takes lat and longi as its coordinates.
 */
package com.prisarel.emsdriver.models;

import java.io.Serializable;

/**
 * One pickup location of a bus route. Serializable, since the whole list goes into a Bundle.
 */
public class LocationDataModel implements Serializable {

    /**
     * Coordinates stay strings, so they reach the route list and the street view extras exactly as
     * received, e.g. "18.5074" and "73.8077", with no rounding.
     */
    private String dRouteId, dsId, dbusId, address, city, state, pincode, country, longi, lat, fees, ddate, dtime;

    public String getdRouteId() {
        return dRouteId;
    }

    public void setdRouteId(String dRouteId) {
        this.dRouteId = dRouteId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public void setDbusId(String dbusId) {
        this.dbusId = dbusId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }
}
