// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one fix, made from an Android Location.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null when Geocoder gave no address. */
    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    void setCountry(String country) {
        this.country = country;
    }

    void setProvince(String province) {
        this.province = province;
    }

    void setCity(String city) {
        this.city = city;
    }
}
