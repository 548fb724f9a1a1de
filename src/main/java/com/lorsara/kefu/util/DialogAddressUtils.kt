/*
 * Wraps a wheel picker for choosing a province, city and district. The constructor builds and
 * configures the picker once, preselecting the address held in the UserData singleton. showDialog
 * then attaches a listener and opens the picker. A confirmed choice goes to the callback as one
 * string and is written back to UserData, so a picker built later preselects it.
 */
package com.lorsara.kefu.util

import android.app.Activity
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.lorsara.kefu.bean.UserData

class DialogAddressUtils {
    var activity: Activity
    var mPicker: CityPickerView
    /**
     * Needs an activity for init. The default address is read from UserData only here and not in
     * showDialog.
     */
    constructor(activity: Activity){
        this.activity=activity
        mPicker= CityPickerView()
        mPicker.init(activity)
        //配置地址选择器
        val cityConfig = CityConfig.Builder().build()
        cityConfig.setVisibleItems(7)
        //需要根据地址选择器回显地址的  需要把此处替换为地址信息
        cityConfig.setDefaultProvinceName(UserData.getInstance().province)
        cityConfig.setDefaultCityName(UserData.getInstance().city)
        cityConfig.setDefaultDistrict(UserData.getInstance().district)
        cityConfig.setProvinceCyclic(false)
        cityConfig.setCityCyclic(false)
        cityConfig.setDistrictCyclic(false)
        cityConfig.setShowGAT(true)//港澳台功能
        mPicker.setConfig(cityConfig)
    }


    /**
     * The listener is set before the picker is shown. The callback gets the three names joined by
     * hyphens, so province P, city C and district D arrive as "P-C-D".
     */
    fun showDialog(onSelected:(String)->Unit){
        /**
         * 设置监听事件
         * 监听地址选择反馈
         */
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean,
                city: CityBean,
                district: DistrictBean) {
                // onSelected runs before UserData is updated, so code inside it still reads the old
                // province, city and district.
                onSelected(province.name+"-"+city.name+"-"+district.name)
                UserData.getInstance().province=province.name
                UserData.getInstance().city=city.name
                UserData.getInstance().district=district.name
            }

            // Cancelling leaves UserData unchanged and never calls onSelected.
            override fun onCancel() {

            }
        })
        mPicker.showCityPicker()
    }

}
