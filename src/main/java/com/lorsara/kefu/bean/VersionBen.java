/*
 * Holds the latest Android and iOS version data, each with its download URLs. Android's version is
 * an int that can be compared numerically, while iOS's version is kept as a String.
 */
package com.lorsara.kefu.bean;

public class VersionBen {
    private int android_version;
    private String android_down_url;
    private String android_file_url;
    private String ios_version;
    private String ios_down_url;


    public int getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(int android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_down_url() {
        return android_down_url;
    }

    public void setAndroid_down_url(String android_down_url) {
        this.android_down_url = android_down_url;
    }

    /**
     * This getter and its setter read and write the android_file_url field despite their different
     * name.
     */
    public String getDown_file_android() {
        return android_file_url;
    }

    public void setDown_file_android(String android_file_url) {
        this.android_file_url = android_file_url;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public String getIos_down_url() {
        return ios_down_url;
    }

    public void setIos_down_url(String ios_down_url) {
        this.ios_down_url = ios_down_url;
    }
}
