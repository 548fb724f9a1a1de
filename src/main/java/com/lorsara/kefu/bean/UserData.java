/*
 * Keeps the signed-in user's token, profile, address and login fields in one private
 * SharedPreferences file, and turns stored image paths into full URLs. Every accessor reads or
 * writes the static sharedPreferences handle that getInstance assigns, so callers must go through
 * getInstance() first. Setters use apply(), so a later getter sees the new value at once while the
 * disk write finishes in the background.
 */
package com.lorsara.kefu.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsara.kefu.base.BaseApplication;
import com.lorsara.kefu.retrofit.ApiStores;

public class UserData {
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_AVATAR = "USER_AVATAR";
    private static final String USER_PHONE = "USER_PHONE";
    private static final String USER_ADDRESS = "USER_ADDRESS";
    private static final String PROVINCE = "province";
    private static final String CITY = "city";
    private static final String DISTRICT = "DISTRICT";
    private static final String REALNAME = "realname";
    private static final String PASSWORD = "PASSWPRD";
    private static final String TOKEN = "TOKEN";
    private static final String FIRST = "FIRST";
    /**
     * Shared by every accessor; it is null until getInstance has run at least once.
     */
    static SharedPreferences sharedPreferences;
    private static UserData mInstance = null;

    /**
     * Creates the single instance lazily on first use, but reassigns the preferences handle on
     * every call, so the handle always comes from the current BaseApplication instance.
     */
    public static UserData getInstance() {
        if (mInstance == null) {
            mInstance = new UserData();
        }
        sharedPreferences = BaseApplication.getInstance().getSharedPreferences("baizu", Context.MODE_PRIVATE);
        return mInstance;
    }


    /**
     * Returns an empty string when no token has been stored, for example before the first login.
     */
    public String getToken() {
        return sharedPreferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        sharedPreferences.edit().putString(TOKEN, token).apply();
    }

    public void setUserName(String username) {
        sharedPreferences.edit().putString(USER_NAME, username).apply();
    }


    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, "");
    }

    public void setUserAvatar(String avatar) {
        sharedPreferences.edit().putString(USER_AVATAR, avatar).apply();
    }

    public String getUserAvatar() {
        return sharedPreferences.getString(USER_AVATAR, "");
    }

    public void setUserPhone(String phone) {
        sharedPreferences.edit().putString(USER_PHONE, phone).apply();
    }

    public String getUserPhone() {
        return sharedPreferences.getString(USER_PHONE, "");
    }

    public void setUserAddress(String address) {
        sharedPreferences.edit().putString(USER_ADDRESS, address).apply();
    }

    public void setProvince(String province) {
        sharedPreferences.edit().putString(PROVINCE, province).apply();
    }

    public void setCity(String city) {
        sharedPreferences.edit().putString(CITY, city).apply();
    }


    public void setDistrict(String district) {
        sharedPreferences.edit().putString(DISTRICT, district).apply();
    }


    public String getUserAddress() {
        return sharedPreferences.getString(USER_ADDRESS, "");
    }

    /**
     * Unlike the other string getters, the province, city and district getters fall back to fixed
     * place names instead of an empty string when nothing is stored.
     */
    public String getProvince() {
        return sharedPreferences.getString(PROVINCE, "福建");
    }

    public String getCity() {
        return sharedPreferences.getString(CITY, "厦门");
    }

    public String getDistrict() {
        return sharedPreferences.getString(DISTRICT, "思明");
    }

    public String getRealname() {
        return sharedPreferences.getString(REALNAME, "");
    }


    public void setRealname(String realname) {
        sharedPreferences.edit().putString(REALNAME, realname).apply();
    }


    public String getPassword() {
        return sharedPreferences.getString(PASSWORD, "");
    }

    public void setPassword(String password) {
        sharedPreferences.edit().putString(PASSWORD, password).apply();
    }


    public void setFirst(boolean first) {
        sharedPreferences.edit().putBoolean(FIRST, first).apply();
    }

    /**
     * Defaults to false, so a fresh install reads as false until setFirst(true) is called.
     */
    public boolean getFirst() {
        return sharedPreferences.getBoolean(FIRST, false);
    }

    /**
     * Null or empty paths give an empty string, and any path containing "http" anywhere is
     * returned unchanged; otherwise the path is appended to ApiStores' IMAGE_URL, so "a/b.png"
     * becomes IMAGE_URL + "a/b.png" with no separator added.
     */
    public String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            if (path.contains("http")) {
                return path;
            } else {
                return ApiStores.Companion.getIMAGE_URL() + path;
            }
        }
    }
}
