// Stand-in for com.lljjcoder.bean.DistrictBean (CityPicker library): the district picked in CityPickerView.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
