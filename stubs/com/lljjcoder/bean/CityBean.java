// Stand-in for com.lljjcoder.bean.CityBean (CityPicker library): the city picked in CityPickerView.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
