/*
 * Carries a picked place back to the caller: address, city, place name, coordinates, the
 * province-city-district text and a detailed address. It implements Serializable so it can travel
 * inside an Intent, and no field changes after construction.
 */
package com.lorsara.kefu.bean;

import java.io.Serializable;

/**
 * The place SelectionActivity hands back (activity result and sticky event).
 */
public class TencentLocationResult implements Serializable {
    private String address;
    private String city;
    private String name;
    private String longitude;
    private String latitude;
    private String ssq;// 省-市-区
    private String detailsAddress;

    public TencentLocationResult(String address, String city, String name, double longitude,
                                 double latitude, String ssq, String detailsAddress) {
        this.address = address;
        this.city = city;
        this.name = name;
        // Coordinates arrive as doubles but are stored as text through String.valueOf, so 113.26
        // becomes "113.26". Readers get strings and must parse them back.
        this.longitude = String.valueOf(longitude);
        this.latitude = String.valueOf(latitude);
        this.ssq = ssq;
        this.detailsAddress = detailsAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getSsq() {
        return ssq;
    }

    public String getDetailsAddress() {
        return detailsAddress;
    }
}
