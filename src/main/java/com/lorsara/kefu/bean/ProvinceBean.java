/*
 * Province entry for a picker. p is the displayed text and the source of getNameInitial, p1 feeds
 * getPinyinInitial, and c holds its CitysBean list.
 */
package com.lorsara.kefu.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements IPickerViewData, Serializable {


    private String p;
    private String p1;
    private List<CitysBean> c;

    public String getP() {
        return p;
    }

    public String getP1() {
        return p1;
    }

    /**
     * Returns the first character, or "" when p is null or empty; getPinyinInitial does the same
     * for p1.
     */
    public String getNameInitial() {
        if (p != null && p.length() != 0) {
            return p.substring(0, 1);
        }

        return "";
    }

    public String getPinyinInitial() {
        if (p1 != null && p1.length() != 0) {
            return p1.substring(0, 1);
        }

        return "";
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP(String p) {
        this.p = p;
    }

    public List<CitysBean> getC() {
        return c;
    }

    public void setC(List<CitysBean> c) {
        this.c = c;
    }

    @Override
    public String getPickerViewText() {
        return this.p;
    }

    @Override
    public String toString() {
        // Includes c, so the toString of each city in the list is appended as well.
        return "ProvinceBean{" +
                "p='" + p + '\'' +
                ", p1='" + p1 + '\'' +
                ", c=" + c +
                '}';
    }
}
