// Stand-in for com.lljjcoder.Interface.OnCityItemClickListener (CityPicker library): what CityPickerView
// reports when its 确定 (onSelected) or 取消 / back / outside tap (onCancel) ends it.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    public abstract void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    public abstract void onCancel();
}
