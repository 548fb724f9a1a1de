/*
 * City entry for a picker. n is the displayed text and the source of getNameInitial, a is its area
 * list, and pinyin drives the index section returned by getSection.
 */
package com.lorsara.kefu.bean;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CitysBean implements IPickerViewData, Serializable {


    private List<AreaBean> a;
    private String n;
    private String p;
    private String pinyin;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getN() {
        return n;
    }

    public String getNameInitial() {
        if (n != null && n.length() > 0) {
            return n.substring(0, 1);
        }
        return "";
    }

    public void setN(String n) {
        this.n = n;
    }

    public List<AreaBean> getA() {
        // A null a yields a fresh empty list that is not stored, so adding to it does not change
        // the bean.
        return a == null ? new ArrayList<>() : a;
    }

    public void setA(List<AreaBean> a) {
        this.a = a;
    }

    @Override
    public String getPickerViewText() {
        return this.n;
    }


    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Maps pinyin to an index header. Empty pinyin gives "#", and a leading letter gives that
     * letter in upper case ("shanghai" gives "S"). A leading 热 gives the whole pinyin string, and
     * anything else gives "#".
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }

        String s = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches()) {
            return s.toUpperCase();
        } else if (TextUtils.equals(s, "热")) {
            return pinyin;
        } else {
            return "#";
        }
    }

}
