/*
 * Holds one student's location report: a user id, longitude and latitude kept as strings, a
 * free-text address, and a version string. Every constructor sets App to "Android". Getters and
 * setters expose each field, and toString prints only the id, the coordinates and the address.
 */
package com.sytador.jxnrecruit.bean;

public class StudentLocationInfo {

    private  int user_id;

    private String longitude;

    private String latitude;

    private String address;

    private String App;

    private String Version;


    /**
     * App is set here as well, so a bean filled only through setters still reports "Android"
     * unless setApp changes it. Version stays null.
     */
    public StudentLocationInfo() {
        App = "Android";
    }

    public StudentLocationInfo(int user_id, String longitude, String latitude, String address) {
        this.user_id = user_id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        App = "Android";
    }

    /**
     * Only this constructor fills Version. The other two leave it null.
     */
    public StudentLocationInfo(int user_id, String longitude, String latitude, String address,String Version) {
        this.user_id = user_id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.Version = Version;
        App = "Android";
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApp() {
        return App;
    }

    public void setApp(String app) {
        App = app;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * App and Version are left out, so two beans that differ only in those fields print the same
     * text.
     */
    @Override
    public String toString() {
        return "StudentLocationInfo{" +
                "user_id=" + user_id +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
