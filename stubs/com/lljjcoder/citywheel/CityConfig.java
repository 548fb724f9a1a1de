// Stand-in for com.lljjcoder.citywheel.CityConfig (CityPicker library): the settings of CityPickerView.
package com.lljjcoder.citywheel;

public class CityConfig {
    private String defaultProvinceName;
    private String defaultCityName;
    private String defaultDistrict;
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private boolean districtCyclic = true;
    private boolean showGAT = true;

    public static class Builder {
        /**
         * Unlike the library's Builder, this one has no chained setters, so build() always gives a
         * config with the field defaults, to be changed afterwards through the config's own
         * setters.
         */
        public CityConfig build() {
            return new CityConfig();
        }
    }

    /** No effect: the picker's NumberPickers always show three rows. */
    public void setVisibleItems(int visibleItems) {
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String defaultDistrict) {
        this.defaultDistrict = defaultDistrict;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public void setProvinceCyclic(boolean provinceCyclic) {
        this.provinceCyclic = provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public void setCityCyclic(boolean cityCyclic) {
        this.cityCyclic = cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public void setDistrictCyclic(boolean districtCyclic) {
        this.districtCyclic = districtCyclic;
    }

    /** Whether Hong Kong, Macao and Taiwan (港澳台) are offered. */
    public boolean isShowGAT() {
        return showGAT;
    }

    public void setShowGAT(boolean showGAT) {
        this.showGAT = showGAT;
    }
}
