// Stand-in for com.lljjcoder.bean.ProvinceBean (CityPicker library): the province picked in CityPickerView.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
